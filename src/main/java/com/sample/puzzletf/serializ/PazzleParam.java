/*
 * Serializable snapshot of a whole puzzle. It holds X, Y, R and PostS of the given Puzzle, the
 * three static settings from ActivitySetings, and one PazzleElemParam per entry of the static
 * Puzzle.Elements list. RecoverPasle writes these back into GameView.Puzl and ActivitySetings,
 * then matches saved entries to live elements by NSerial, so the elements must already exist
 * before recovery.
 */
package com.sample.puzzletf.serializ;

import com.sample.puzzletf.basis.Puzzle;
import com.sample.puzzletf.basis.PuzzleElement;
import com.sample.puzzletf.game.GameView;
import com.sample.puzzletf.setings.ActivitySetings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PazzleParam implements Serializable 
{
	private static final long serialVersionUID = -1658625011770816028L;
	public float X, Y, PostS;
	public int R;
	public String ImageName;
    public int Level;
    public boolean Help;
    public List<PazzleElemParam> ElementsParam;
	public PazzleParam(Puzzle Pas)
	{
		X = Pas.X;
		Y = Pas.Y;
		R= Pas.R;
		PostS = Pas.PostS;	
		ImageName = ActivitySetings.ImageName;
	    Level = ActivitySetings.Level;
	    Help = ActivitySetings.Help;
	    // Elements is static, so the list is built from the shared Puzzle.Elements rather than
	    // from Pas.
	    ElementsParam = new ArrayList<PazzleElemParam>(Puzzle.Elements.size());
		for(PuzzleElement Elem: Puzzle.Elements)
		  ElementsParam.add(new PazzleElemParam(Elem));
	}
	public void RecoverPasle()
	{
		GameView.Puzl.X = X;
		GameView.Puzl.Y = Y;
		GameView.Puzl.R = R;
		GameView.Puzl.PostS = PostS;
		ActivitySetings.ImageName = ImageName; 
		ActivitySetings.Level = Level;
		ActivitySetings.Help = Help;								
		// Each live element scans the saved list for its serial, so the cost grows with the square
		// of the piece count. An element with no saved match keeps its current values, and with
		// duplicate serials only the first match is applied.
		for(PuzzleElement Elem: Puzzle.Elements)
		 for(PazzleElemParam ElemParam: ElementsParam)
		 {	
		   if (Elem.NSerial == ElemParam.NSerial)
		   {
			 ElemParam.RecoveryPaslElem(Elem);			 
			 break;
		   }
		 }
	}
}
