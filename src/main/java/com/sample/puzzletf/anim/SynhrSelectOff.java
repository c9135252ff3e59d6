/*
 * Deselects a whole composite figure at construction by clearing Selected on every element in
 * Puzzle.Elements that shares the given piece's NSynhr.
 */
package com.sample.puzzletf.anim;

import com.sample.puzzletf.basis.Puzzle;
import com.sample.puzzletf.basis.PuzzleElement;

/**
 * Класс синхронизации снятия выделения составных фигур
 */
public class SynhrSelectOff extends Thread{
	PuzzleElement PEC;

	public SynhrSelectOff(PuzzleElement PE){
    	this.PEC=PE;
    	setSelect();	
	}

    public void setSelect()
    {
       for(PuzzleElement P : Puzzle.Elements)
       {
    	 if(P.NSynhr==PEC.NSynhr){    		 
    	  P.Selected=false;
    	 }  
       }
    }	
}
