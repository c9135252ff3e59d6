/*
 * Scrolls the market strip with decaying speed after a fling, on a thread that the constructor
 * starts. Fling halves the initial velocity, then reduces its size by 400 units per second per
 * second. It passes each frame's displacement, with the sign inverted, to GameView.MarketMove.
 * Scrolling stops when the speed falls to 10 or below, when Stoped is called, or when MarketMove
 * reports no movement.
 */
package com.sample.puzzletf.anim;

import com.sample.puzzletf.game.GameView;

/** 
 * Класс анимации для быстрой прокрутки Market'а
 */
public class AnimMarketFling extends Thread {
	private GameView GV;
	private boolean On=false;  
	private float Velocity;
	
			  public AnimMarketFling(GameView GV,  float Velocity) {
				   this.GV = GV;
				   On = true;	
				   this.Velocity=Velocity;
				   
			       start(); 
			  }

	public void run() {
		super.run();
		Fling();

	}

		public void Stoped(){
			On = false;
		}

	private void Fling(){
		// Example: a fling of 600 starts at 300 and needs (300-10)/400 = 0.725 s to stop.
		Velocity=Velocity/2f;
		long TimePrev = System.currentTimeMillis();
		if(Velocity< -10f){
			while(Velocity< -10f && On ){
				long TimeNew=System.currentTimeMillis();
				float TimeInterval = (TimeNew - TimePrev)/1000f;
				
				Velocity=Velocity+400f*TimeInterval;
				float Distance=Velocity*TimeInterval;

			    if(Velocity < -10f && On ){
			    	 // прокрутка прекращается, если Market больше не сдвигается
			    	 if(!GV.MarketMove(-Distance, null)) break;
			    }
			    else break;		  	
			    TimePrev=TimeNew;
			    try {
					sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}  			
		else if(Velocity> 10f){
			while(Velocity> 10f && On ){
			    long TimeNew=System.currentTimeMillis();
				float TimeInterval = (TimeNew - TimePrev)/1000f;
				
				Velocity=Velocity-400f*TimeInterval;
				float Distance=Velocity*TimeInterval;
				if(Velocity> 10f && On ){
				     if(!GV.MarketMove(-Distance, null)) break;
			    }
			    else break;		  	
			    TimePrev=TimeNew;
			    try {
					sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		    }
		}
	}   
}
