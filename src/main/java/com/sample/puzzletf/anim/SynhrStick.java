/*
 * Snaps a composite figure to matching neighbours and merges them into one group. The constructor
 * runs setPosition, which calls Stick for every element whose NSynhr equals the given piece's.
 * Stick checks each of the four sides of that element's PNative against the neighbour recorded for
 * that side. A snap happens when the side is not yet stuck, the neighbour is not in the market and
 * the Intersect test passes. The element is then offset and rotated to line up with the neighbour,
 * both facing sides are marked stuck, the neighbour's group takes this group's NSynhr, and a sound
 * plays.
 */
package com.sample.puzzletf.anim;

import com.sample.puzzletf.basis.Puzzle;
import com.sample.puzzletf.basis.PuzzleElement;
import com.sample.puzzletf.basis.Stick;
import com.sample.puzzletf.sound.SoundMusic;

/**
 * Класс синхронизации склейки составных фигур
 */
public class SynhrStick extends Thread{
	float X;
	float Y;
	PuzzleElement PE;

	public SynhrStick(PuzzleElement PE,float X,float Y){
    	this.PE=PE;
    	setPosition(X,Y);	
	}

    public void setPosition(float X,float Y)
    {
       for(PuzzleElement P : Puzzle.Elements)
       {
    	 // Elements that setNSynhr renames into this group and that appear later in the list are
    	 // matched here in the same pass, so a chain of neighbours can snap in one call.
    	 if(P.NSynhr==PE.NSynhr){    
    		 Stick(P);
    	 }  
       }
    }	
    //процесс Stick   
    public void Stick(PuzzleElement PEC)
    {
       if(!PEC.PNative.StickT && PEC.PNative.PaslT!=null && !PEC.PNative.PaslT.InMarket){
		  PuzzleElement P=PEC.PNative.PaslT;
	        if(PEC.IntersectT(P)){
	      	  // The offset is the difference between the element's position and the neighbour's
	      	  // position shifted by FH*3*S in Y; the left and right cases use FW in X instead.
	      	  PEC.setOffset(P.X-PEC.X, P.Y+P.FH*3*P.S-PEC.Y);
	      	  PEC.setRotation(P.R);
	      	  PEC.PNative.SetStick(Stick.Top);
	      	  PEC.PNative.PaslT.PNative.SetStick(Stick.Bottom);
	      	  
	    	  setNSynhr(P.NSynhr, PE.NSynhr);
	      	  SoundMusic.Sound.play(SoundMusic.Stick, SoundMusic.volume, SoundMusic.volume, 1, 0, 1);
	        }
       }          		 
       if(!PEC.PNative.StickL && PEC.PNative.PaslL!=null  && !PEC.PNative.PaslL.InMarket){
		  PuzzleElement P=PEC.PNative.PaslL;
	        if(PEC.IntersectL(P)){
	      	  PEC.setOffset(P.X+P.FW*3*P.S-PEC.X, P.Y-PEC.Y);
	      	  PEC.setRotation(P.R);
	      	  PEC.PNative.SetStick(Stick.Left);
	      	  PEC.PNative.PaslL.PNative.SetStick(Stick.Right);
	      	  
	    	  setNSynhr(P.NSynhr, PE.NSynhr);
	      	  SoundMusic.Sound.play(SoundMusic.Stick, SoundMusic.volume, SoundMusic.volume, 1, 0, 1);
	        }
       }          		 
       if(!PEC.PNative.StickR && PEC.PNative.PaslR!=null  && !PEC.PNative.PaslR.InMarket){
		  PuzzleElement P=PEC.PNative.PaslR;
	        if(PEC.IntersectR(P)){
	      	  PEC.setOffset(P.X-P.FW*3*P.S-PEC.X, P.Y-PEC.Y);
	      	  PEC.setRotation(P.R);
	      	  PEC.PNative.SetStick(Stick.Right);
	      	  PEC.PNative.PaslR.PNative.SetStick(Stick.Left);
	      	  
	    	  setNSynhr(P.NSynhr, PE.NSynhr);
	      	  SoundMusic.Sound.play(SoundMusic.Stick, SoundMusic.volume, SoundMusic.volume, 1, 0, 1);
	        }
       }          		 
       if(!PEC.PNative.StickB && PEC.PNative.PaslB!=null  && !PEC.PNative.PaslB.InMarket){
		  PuzzleElement P=PEC.PNative.PaslB;
	        if(PEC.IntersectB(P)){
	      	  PEC.setOffset(P.X-PEC.X, P.Y-P.FH*3*P.S-PEC.Y);
	      	  PEC.setRotation(P.R);
	      	  PEC.PNative.SetStick(Stick.Bottom);
	      	  PEC.PNative.PaslB.PNative.SetStick(Stick.Top);
	      	  
	    	  setNSynhr(P.NSynhr, PE.NSynhr);
	      	  SoundMusic.Sound.play(SoundMusic.Stick, SoundMusic.volume, SoundMusic.volume, 1, 0, 1);
	        }
       }          		 
    }
    
    /**
     * Relabels every element of group NPrev as NNew. Stick passes the neighbour's group as NPrev,
     * so the whole figure the neighbour belonged to joins this one.
     */
    public void setNSynhr(int NPrev, int NNew)
    {
       for(PuzzleElement P : Puzzle.Elements)
       {
    	 if(P.NSynhr==NPrev){    		 
    		 P.NSynhr=NNew;
    	 }  
       }
    }	
    
    
}
