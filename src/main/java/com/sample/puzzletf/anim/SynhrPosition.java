/*
 * Moves all pieces of a composite figure together: the constructor adds the X and Y offsets to
 * each element in Puzzle.Elements whose NSynhr equals that of the given piece, including the piece
 * itself.
 */
package com.sample.puzzletf.anim;

import com.sample.puzzletf.basis.Puzzle;
import com.sample.puzzletf.basis.PuzzleElement;

/**
 * Класс синхронизации перемещения составных измерений
 */
public class SynhrPosition extends Thread{
	float X;
	float Y;
	PuzzleElement PEC;

	public SynhrPosition(PuzzleElement PE,float X,float Y){
    	this.PEC=PE;
    	setPosition(X,Y);	
	}

    public void setPosition(float X,float Y)
    {
       for(PuzzleElement P : Puzzle.Elements)
       {
    	 if(P.NSynhr==PEC.NSynhr){    		 
    		 P.X+=X; 
    	     P.Y+=Y;
    	 }  
       }
    }	
	
}
