/*
 * Returns a piece to the market strip while closing the gap at the market position it held before,
 * on a thread that the constructor starts. The constructor saves that old position and sets the
 * piece's own MarketPos to -1 until a new one is assigned. Refresh drives the usual timed 200
 * units-per-second loop with a clamped last step. Each frame, MarketElemRefresh combines the
 * Paste-style opening around the piece's X with the Cut-style closing around the saved position,
 * then re-seats the piece between its nearest neighbours, all under the Puzzle.Elements lock.
 */
package com.sample.puzzletf.anim;

import com.sample.puzzletf.basis.Puzzle;
import com.sample.puzzletf.basis.PuzzleElement;
import com.sample.puzzletf.game.GameView;

/** 
 * Класс анимации для возвращения фигур на Market (направление действия противоположно движению Market'а)
 */
public class AnimMarketRefresh extends Thread {
	private boolean On=false;  	
	private PuzzleElement Elem;
	private double MarketPos;
	private float DistanceTotal;
	
			  public AnimMarketRefresh(PuzzleElement Elem , float TotalDistance) {
				   On = true;
				   this.Elem=Elem;
				   this.MarketPos=Elem.MarketPos;
				   Elem.MarketPos=-1d;				   
				   // Halved because both sides move by the per-frame distance.
				   this.DistanceTotal=TotalDistance/2f;
				   start(); 
			  }

	public void run() {
		super.run();
		Refresh();
	}

		public void Stoped(){
			On = false;
		}

	private void Refresh(){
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
		    	MarketElemRefresh(Elem, MarketPos, DistanceTotal-(DistanceSum-Distance));
		    	break;
		    }		
		    else {
		       MarketElemRefresh(Elem, MarketPos, Distance);			    		
		    }
		    TimePrev=TimeNew;
		    try {
				sleep(5);
			} catch (InterruptedException e) {
				// прерывание игнорируется
			}
		}
	    Stoped();
	}  			
		

	private void MarketElemRefresh(PuzzleElement Elem, double MarketPos, float Distance){
		PuzzleElement LeftElem=null;
		PuzzleElement RightElem=null;
		float DistLeft=1000f;
		float DistRight=1000f;
		synchronized (Puzzle.Elements){
						// Each other market piece first moves away from Elem's X by Distance, then
						// toward the saved position by Distance. A piece on the same side of both
						// points therefore ends the frame where it started, while a piece between
						// the two points moves by twice Distance.
						for(PuzzleElement ElemCurent : Puzzle.Elements){
							if( ElemCurent.InMarket && ElemCurent!=Elem){
								if(ElemCurent.X<=Elem.X){
									ElemCurent.setPosition(ElemCurent.X-Distance, ElemCurent.Y);
									if(Elem.X-ElemCurent.X<DistLeft){
										LeftElem=ElemCurent;
										DistLeft=Elem.X-ElemCurent.X;
									}
								}	
								if(ElemCurent.X>Elem.X){
									ElemCurent.setPosition(ElemCurent.X+Distance, ElemCurent.Y);
									if(ElemCurent.X-Elem.X < DistRight){
										RightElem=ElemCurent;
										DistRight=ElemCurent.X-Elem.X;
									}
								}
							}
						    // This check has no ElemCurent!=Elem test, so the returned piece also
						    // moves here when it is in the market and its MarketPos differs from
						    // the saved one; the placement below then sets its position again.
						    if(ElemCurent.InMarket)
							  if(ElemCurent.MarketPos < MarketPos)ElemCurent.setPosition(ElemCurent.X+Distance, ElemCurent.Y);
							  else if(ElemCurent.MarketPos > MarketPos)ElemCurent.setPosition(ElemCurent.X-Distance, ElemCurent.Y);						
						    }
	
						if( LeftElem!=null && RightElem!=null){
							Elem.MarketPos=( LeftElem.MarketPos + RightElem.MarketPos )/2;
							Elem.setPosition( (LeftElem.X+RightElem.X)/2f, GameView.WH+GameView.MH/2);
						}
						if( LeftElem==null && RightElem==null ){
							// With no neighbours, the piece keeps its X and takes market position
							// 200. Otherwise the rules match AnimMarketPaste: the midpoint of two
							// neighbours, or GameView.Reg and 2 beyond a single one.
							Elem.MarketPos=200d;
							Elem.setPosition( Elem.X , GameView.WH+GameView.MH/2);
						}	
						if( LeftElem==null && RightElem!=null ){
							Elem.MarketPos=RightElem.MarketPos-2d;
							Elem.setPosition( RightElem.X-GameView.Reg , GameView.WH+GameView.MH/2);
						}	
						if( LeftElem!=null && RightElem==null ){
							Elem.MarketPos=LeftElem.MarketPos+2d;
							Elem.setPosition( LeftElem.X+GameView.Reg , GameView.WH+GameView.MH/2);
						}	
		}
   }
 }
