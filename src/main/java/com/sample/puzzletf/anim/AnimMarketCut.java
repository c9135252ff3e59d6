/*
 * Closes the gap left in the market strip when the piece at a given MarketPos is taken away, using
 * a background thread that the constructor starts. Cut moves the animation at 200 units per
 * second, measured from the wall clock. Each frame, MarketElemCut shifts the market pieces on both
 * sides of the gap toward it while holding the Puzzle.Elements lock. Another thread can call
 * Stoped to end the loop early, and the loop also calls it when it finishes.
 */
package com.sample.puzzletf.anim;

import com.sample.puzzletf.ActivityStart;
import com.sample.puzzletf.basis.Puzzle;
import com.sample.puzzletf.basis.PuzzleElement;
import com.sample.puzzletf.game.GameView;

/** 
 * Класс анимации сдвига Market'а с пустой позицией, возникшей вследствие переноса фигуры с этой позиции на игровое поле
 */
public class AnimMarketCut extends Thread {
	private boolean On=false;  	
	private double MarketPos;
	private float DistanceTotal;
	
			  public AnimMarketCut(PuzzleElement Elem, float TotalDistance) {
				   On = true;
				   this.MarketPos=Elem.MarketPos;
				   // Halved because each frame moves both sides of the gap by the same amount, so
				   // the gap closes by twice the per-side distance.
				   this.DistanceTotal=TotalDistance/2f;
				   start(); 
			  }

	public void run() {
		super.run();

		Cut();
	}

	public void Stoped(){
		On = false;
	}
	
	private void  Cut(){
		float Velocity=200f;
		long TimePrev = System.currentTimeMillis();
		float Distance=0f;
		float DistanceSum=0f;
		while( (Distance < DistanceTotal) && (On == true) ){
			long TimeNew=System.currentTimeMillis();
			float TimeInterval = (TimeNew - TimePrev)/1000f;

			Distance=Velocity*TimeInterval;
			DistanceSum=DistanceSum+Distance;	
			if( (DistanceSum >= DistanceTotal) && (On == true) ){
				// The last step is clamped to what remains: with DistanceTotal 50, 45 already
				// moved and a step of 10, the sum becomes 55 and only 5 is applied.
				MarketElemCut(MarketPos, DistanceTotal-(DistanceSum-Distance));
				break;
			}
			else {
				MarketElemCut(MarketPos, Distance);				
			}
			TimePrev=TimeNew;
			try {
				sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Stoped();
	}  			
	
	private void MarketElemCut(double MarketPos, float Distance){
		boolean PosEdgeLeft=false;
		boolean PosEdgeRight=false;
		synchronized (Puzzle.Elements){
			for(PuzzleElement ElemCurent : Puzzle.Elements)
				if(ElemCurent.InMarket)
					if(ElemCurent.MarketPos < MarketPos){
						ElemCurent.setPosition(ElemCurent.X+Distance, ElemCurent.Y);					
						if(ElemCurent.X < GameView.Reg/2f) 
							PosEdgeLeft=true;
					}
					else if(ElemCurent.MarketPos > MarketPos){
						ElemCurent.setPosition(ElemCurent.X-Distance, ElemCurent.Y);
						if(ElemCurent.X > ActivityStart.Width-GameView.Reg/2f)
							PosEdgeRight=true;
					}
			// If only the left side ends up within GameView.Reg/2 of the left edge, or only the
			// right side within GameView.Reg/2 of the right edge, every market piece is shifted
			// back by Distance, away from that edge.
			for(PuzzleElement ElemCurent : Puzzle.Elements)
				if(ElemCurent.InMarket){
					if(PosEdgeLeft==false && PosEdgeRight==true)ElemCurent.setPosition(ElemCurent.X-Distance, ElemCurent.Y);
					if(PosEdgeLeft==true && PosEdgeRight==false)ElemCurent.setPosition(ElemCurent.X+Distance, ElemCurent.Y);						
				}
		}
	}
	
}
