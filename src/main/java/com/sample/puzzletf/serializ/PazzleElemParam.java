/*
 * Serializable snapshot of one puzzle piece. The constructor copies a PuzzleElement's position, R,
 * serial and sync numbers and market state, plus the five stick flags held on its PNative.
 * RecoveryPaslElem writes the same values back into a given element.
 */
package com.sample.puzzletf.serializ;

import com.sample.puzzletf.basis.PuzzleElement;

import java.io.Serializable;

public class PazzleElemParam implements Serializable 
{
	/**
	 * A fixed version id lets saved files still be read after recompiling, as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -2692579605867593438L;
	public float X, Y;
	public int R = 0;
    public int NSerial, NSynhr;
    public boolean InMarket;
    public double MarketPos; 
    public boolean Stick = false, StickT = false, StickB = false, StickL = false, StickR = false;   	
    
    public PazzleElemParam(PuzzleElement Elem)
    {
    	X = Elem.X;
    	Y = Elem.Y;
    	R = Elem.R;	
        NSerial = Elem.NSerial;
        NSynhr = Elem.NSynhr;        
        InMarket = Elem.InMarket;
        MarketPos = Elem.MarketPos;
        Stick =  Elem.PNative.Stick;
        StickB = Elem.PNative.StickB;
        StickT = Elem.PNative.StickT;
        StickL = Elem.PNative.StickL;
        StickR = Elem.PNative.StickR;   
       	
    }  
    /**
     * Overwrites the target's fields rather than merging them; Elem.PNative must be non-null.
     */
    public void RecoveryPaslElem(PuzzleElement Elem)
    {
    	Elem.X = X;
    	Elem.Y = Y;
    	Elem.R = R;
    	Elem.NSerial = NSerial;
        Elem.NSynhr = NSynhr;
        Elem.InMarket = InMarket;
        Elem.MarketPos = MarketPos;
        Elem.PNative.Stick = Stick;    
        Elem.PNative.StickB = StickB;
        Elem.PNative.StickT = StickT;
        Elem.PNative.StickL = StickL;
        Elem.PNative.StickR = StickR;            
    }  
    
}
