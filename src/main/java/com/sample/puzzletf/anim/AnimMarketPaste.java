/*
 * Opens a gap in the market strip for a piece being returned to it, on a thread that the
 * constructor starts. Paste runs the same timed 200 units-per-second loop as Cut, with the same
 * clamped last step. Each frame, MarketElemPaste pushes the other market pieces apart around the
 * returned piece's X and re-seats that piece between its nearest neighbours. All changes happen
 * under the Puzzle.Elements lock.
 */
package com.sample.puzzletf.anim;

import com.sample.puzzletf.basis.Puzzle;
import com.sample.puzzletf.basis.PuzzleElement;
import com.sample.puzzletf.game.GameView;

/** 
 * Класс анимации сдвига Market'а для вставки возвращаемой за борт фигуры
 */
public class AnimMarketPaste extends Thread {
	private boolean On=false;  	
	private PuzzleElement Elem;
	private float DistanceTotal;
	
			  public AnimMarketPaste(PuzzleElement Elem, float TotalDistance) {
				   On = true;
				   this.Elem=Elem;
				   // Halved because pieces on both sides move by the per-frame distance, so the
				   // gap opens by twice that amount.
				   this.DistanceTotal=TotalDistance/2f;
				   start(); 
			  }

	public void run() {
		super.run();
		Paste();
	}

		public void Stoped(){
			On = false;
		}
		
	private void  Paste(){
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
				MarketElemPaste(Elem, DistanceTotal-(DistanceSum-Distance));
				break;
			}
			else {
				MarketElemPaste(Elem, Distance);				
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
	
	private void MarketElemPaste(PuzzleElement Elem, float Distance){
		PuzzleElement LeftElem=null;
		PuzzleElement RightElem=null;
		// Only pieces closer than 1000 on the pushed-apart strip can become neighbours.
		float DistLeft=1000f;
		float DistRight=1000f;
		synchronized (Puzzle.Elements){
						for(PuzzleElement ElemCurent : Puzzle.Elements){
							if( ElemCurent.InMarket  && ElemCurent!=Elem){
								// Distances are measured after the shift, so the nearest neighbour
								// is chosen from the moved positions.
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
						}
						if( LeftElem!=null && RightElem!=null){
							// Averaging neighbours at 4 and 6 gives 5, and a later insertion
							// between 4 and 5 gets 4.5, so the order is kept without renumbering.
							Elem.MarketPos=( LeftElem.MarketPos + RightElem.MarketPos )/2;
							Elem.setPosition( (LeftElem.X+RightElem.X)/2f, GameView.WH+GameView.MH/2);
						}
						if( LeftElem==null && RightElem==null ){
							// With no neighbours, the piece keeps its X and gets 200 as its market
							// position.
							Elem.MarketPos=200d;
							Elem.setPosition( Elem.X , GameView.WH+GameView.MH/2);
						}	
						if( LeftElem==null && RightElem!=null ){
							// A single neighbour places the piece GameView.Reg away from it in X,
							// and 2 past its market position on that side.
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
