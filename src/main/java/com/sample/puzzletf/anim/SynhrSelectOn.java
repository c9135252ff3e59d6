/*
 * On construction, moves all elements sharing the given piece's NSynhr to the end of
 * Puzzle.Elements and marks only that piece as selected; setSelect, which selects the whole group,
 * is left to the caller.
 */
package com.sample.puzzletf.anim;

import com.sample.puzzletf.basis.Puzzle;
import com.sample.puzzletf.basis.PuzzleElement;

/**
 * Класс синхронизации выделения составных фигур
 */
public class SynhrSelectOn extends Thread{
	PuzzleElement PEC;

	public SynhrSelectOn(PuzzleElement PE){
    	this.PEC=PE;
    	Sort();
    	PE.Selected=true;
	}

	// переносит элементы составной фигуры в конец списка
	public void Sort()
    {
		int N=Puzzle.Elements.size();
        synchronized (Puzzle.Elements) {
        for(int i=0;i<N;i++)
        {  
    	  PuzzleElement P=Puzzle.Elements.get(i);
    	  if(P.NSynhr==PEC.NSynhr){    		 
    		 // remove drops the first occurrence, which is the original at i, so the piece ends up
    		 // at the tail. i-- re-checks the element that shifted into i, and N-- keeps the moved
    		 // pieces out of the scan.
    		 Puzzle.Elements.add(P);
    		 Puzzle.Elements.remove(P);
    		 i--;
    		 N--;
    	  }  
        }
        }
    }	

    public void setSelect()
    {
       for(PuzzleElement P : Puzzle.Elements)
       {
    	 if(P.NSynhr==PEC.NSynhr){    		 
    	  P.Selected=true;
    	 }  
       }
    }	
}
