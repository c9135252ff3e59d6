/*
 * Models one jigsaw piece: it cuts an outline from the four side lock types, bakes the picture
 * into that outline with an embossed rim, draws it around a centre point (X, Y), and answers the
 * overlap questions used for joining pieces and for touch. The constructor must run PasleCut
 * before DravPasle, because the baking masks with the path P and relies on the offsets that
 * PasleCut sets. Position changes either write X and Y directly or, once PNative reports Stick, go
 * through a SynhrPosition made under the Puzzle.Elements lock. Every hit test shares the static
 * WorkCanva, WorkPath1 and WorkPath2.
 */
package com.sample.puzzletf.basis;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;

import com.sample.puzzletf.ActivityStart;
import com.sample.puzzletf.anim.SynhrPosition;
import com.sample.puzzletf.game.GameView;
import com.sample.puzzletf.game.Point;
import com.sample.puzzletf.game.Texture;
import com.sample.puzzletf.setings.ActivitySetings;

public class PuzzleElement
{
	/**
	 * Scratch objects shared by all elements for the clip-based hit tests; each test leaves both
	 * paths empty when it returns.
	 */
	static Canvas WorkCanva =	new Canvas();
	static Path WorkPath1 		= new Path();
	static Path WorkPath2 		= new Path();

	private static Paint PaintBack = new Paint();
	private static Paint PaintEmbo = new Paint();
	private static Paint PaintBord = new Paint();
	public static Paint PaintHelp = new Paint();
	private static Paint PaintPict = new Paint();

	/**
	 * SRC_IN keeps the source only where the destination already has alpha, which is how DravPasle
	 * masks both the emboss and the picture.
	 */
	private static PorterDuffXfermode TargetBitmap = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	
	
	public double MarketPos;

	/**
	 * Centre of the piece's 3*FW by 3*FH body in screen coordinates, not the bitmap corner; onDraw
	 * and the hit tests measure outward from it.
	 */
	public float X;
	public float Y;

	/**
	 * Base scale copied from GameView.Scale at construction; drawing multiplies it by PostS.
	 */
	public float S;

	/**
	 * Each offset is FW or FH when that side's tab sticks out, else 0; PasleCut sets them, and
	 * they widen the drawn area and the hit rectangles on that side.
	 */
	public float LOffset = 0;
	public float TOffset = 0;
	public float ROffset = 0;
	public float BOffset = 0;
	
	public int BW;
	public int BH;
	public Bitmap B;
	/**
	 * P is the closed outline; PT, PR, PB and PL hold the same sides as separate open paths, so
	 * onDraw can stroke only the sides that are not joined.
	 */
	public Path P;
	public Path PT;
	public Path PR;
	public Path PB;
	public Path PL;
	
	public Lock LL;
	public Lock LT;
	public Lock LR;
	public Lock LB;
	
	/**
	 * Row i and column j of the piece's home slot; the help overlay places the outline at j*3*FW
	 * and i*3*FH inside the puzzle.
	 */
	public int j;
	public int i;
	
	/**
	 * A third of the body width and height; a tab reaches one FW or FH beyond the body.
	 */
	public int FW;
	public int FH;
	public boolean InMarket = true;
	public int R = 0;
	public float PostS = 1;
	
	public boolean Selected = false;
	public boolean Upper = false;
	/**
	 * Replaced by each synchronized move, and only ever written under the Puzzle.Elements lock.
	 */
	SynhrPosition AnimPosSyn = null;
	
	private Puzzle Puzz;
	/**
	 * NSerial and NSynhr both start as the serial passed in.
	 */
	public int NSerial;
	public int NSynhr;

	public PuzzleNative PNative;

	
	
	
	
	public PuzzleElement(Puzzle P,Bitmap B, Lock L, Lock T, Lock R, Lock Bo, float X, float Y,int r, int Serial, int I, int J)
	{
		this.Puzz = P;
		
		this.NSerial = Serial;
		this.NSynhr = Serial;

		this.i = I;
		this.j = J;
		
		this.LL = L;
		this.LT = T;
		this.LR = R;
		this.LB = Bo;

		// PNative must exist before the Stick flags below are set on it.
		this.PNative = new PuzzleNative(this);

		// A flat side has no neighbour to join, so it starts out stuck.
		if (L == Lock.None)
			PNative.StickL = true;
		if (T == Lock.None)
			PNative.StickT = true;
		if (R == Lock.None)
			PNative.StickR = true;
		if (Bo == Lock.None)
			PNative.StickB = true;
		
		this.X = X;
		this.Y = Y;
		this.R = r;
		this.S = GameView.Scale;

		// FW and FH must be set before PasleCut, which builds every coordinate from them.
		this.FW = Puzzle.FW;
		this.FH = Puzzle.FH;

		// Read here because DravPasle recycles the passed bitmap.
		this.BW = B.getWidth();
		this.BH = B.getHeight();

		PT = new Path();
		PR = new Path();
		PB = new Path();
		PL = new Path();
		
		this.P = PasleCut(BW, BH, 0, 0,PL,PT,PR,PB);

		// These paints are static and shared by every element, so each new element sets them again
		// to the same values. PaintPict (TargetBitmap, SRC_IN) draws only where the PaintBack
		// fill has painted.
		PaintBack.setColor(Color.argb(255, 135, 125, 125));
	    PaintBack.setStyle(Paint.Style.FILL_AND_STROKE);
	    PaintBack.setStrokeWidth(0);
	    PaintBack.setAntiAlias(true);
	    PaintBack.setPathEffect(new CornerPathEffect(1));

	    PaintPict.setXfermode(TargetBitmap);

	    PaintEmbo.setColor(Color.DKGRAY);
	    PaintEmbo.setAlpha(80);
	    PaintEmbo.setStyle(Paint.Style.STROKE);
	    PaintEmbo.setStrokeWidth(2);
	    PaintEmbo.setAntiAlias(true);
	    PaintEmbo.setPathEffect(new CornerPathEffect(1));
	    PaintEmbo.setMaskFilter(new BlurMaskFilter(1,BlurMaskFilter.Blur.NORMAL));

	    PaintBord.setColor(Color.BLACK);
	    PaintBord.setStyle(Paint.Style.STROKE);
	    PaintBord.setStrokeWidth(1);
	    PaintBord.setAntiAlias(true);
	    
	    PaintHelp.setColor(Color.WHITE);
	    PaintHelp.setAlpha(200);
	    PaintHelp.setStyle(Paint.Style.FILL);
	    PaintHelp.setStrokeWidth(1);
	    PaintHelp.setAntiAlias(true);

	    // The passed bitmap is consumed by DravPasle; B keeps the masked copy it returns.
	    this.B = DravPasle(B);
	    
	}

	
	
	
	
	
	/**
	 * Frees the baked bitmap and drops the paths and PNative; onDraw and the position setters read
	 * these, so none of them may run afterwards.
	 */
	public void Recycle()
	{
	    B.recycle();
	    B = null;
	    
	    P = null;
	    
		PL = null;
		PT = null;
		PR = null;
		PB =null;
		
		PNative = null;
	}
    


	
	/**
	 * The picture ends up only inside the piece shape, because PaintPict draws only where the
	 * target pixel is painted, which is what the PaintBack path fill leaves behind.
	 */
	public Bitmap DravPasle(Bitmap B)
	{
		// All three buffers take the input's size, so P, including its tabs, must fit inside it.
		Bitmap BM1 = Bitmap.createBitmap(B.getWidth(), B.getHeight(), Bitmap.Config.ARGB_8888);
		Bitmap BM2 = Bitmap.createBitmap(B.getWidth(), B.getHeight(), Bitmap.Config.ARGB_8888);
		Bitmap BM3 = Bitmap.createBitmap(B.getWidth(), B.getHeight(), Bitmap.Config.ARGB_8888);

		// A canvas of its own, so the static hit-test canvas keeps its screen-sized bitmap.
		Canvas WorkCanva = new Canvas(BM1);
		// BM1 holds only the 2-pixel blurred emboss stroke along the outline.
		WorkCanva.drawPath(P,PaintEmbo);
		
		WorkCanva = new Canvas(BM2);
		// The fill is drawn without antialiasing, so the emboss is keyed to its hard edge.
		PaintBack.setAntiAlias(false);
		WorkCanva.drawPath(P, PaintBack);
		
		// SRC_IN swaps the grey fill for the emboss, so BM2 ends up with only the half of the
		// stroke that lies inside the shape.
		WorkCanva.drawBitmap(BM1, 0, 0,PaintPict);
		
		WorkCanva = new Canvas(BM3);
		PaintBack.setAntiAlias(true);
		WorkCanva.drawPath(P, PaintBack);
		
		WorkCanva.drawBitmap(B, 0, 0,PaintPict);
		// The inner emboss is laid over the masked picture with default source-over blending.
		WorkCanva.drawBitmap(BM2, 0, 0,null);
		
		// Only BM3 survives; the input is recycled too, so callers must not touch it afterwards.
		B.recycle();
		BM1.recycle();
		BM2.recycle();
		return BM3;		
	}
	
	
	
	public void onDraw(Canvas Canva)
	{
		// With help on, a selected piece also shows its outline filled white at its home slot,
		// placed from the puzzle's own centre, scale and texture border offset; LOffset is
		// subtracted because the body starts LOffset into P.
		if(ActivitySetings.Help && Selected)
		{
			Canva.save();
			Canva.translate(	(Puzz.X - 0.5f*Puzz.BW*Puzz.S*Puzz.PostS + (j*3*Puzzle.FW - LOffset + Texture.BorderOffset.L)*Puzz.S*Puzz.PostS),
								(Puzz.Y - 0.5f*Puzz.BH*Puzz.S*Puzz.PostS + (i*3*Puzzle.FH - TOffset + Texture.BorderOffset.T)*Puzz.S*Puzz.PostS )  );
			Canva.scale(Puzz.S*Puzz.PostS, Puzz.S*Puzz.PostS);
			Canva.drawPath(P, PaintHelp);
			Canva.drawPath(P, PaintBord);
			Canva.restore();
		}


		Canva.save();
		// If BW equals 3*FW plus both offsets, this shift is the body centre, so (X, Y) lands on
		// it; e.g. FW 20, LOffset 20, ROffset 0, BW 80 gives 0.5*(80+20) = 50 = 20 + 30.
		Canva.translate(X - 0.5f*(BW + LOffset - ROffset)*S*PostS,
						Y - 0.5f*(BH + TOffset - BOffset)*S*PostS	);
		Canva.scale(S*PostS , S*PostS);
		
		Canva.drawBitmap(B, 0, 0,null);

		// A side is stroked unless it is stuck to a neighbour that PNative records; a stuck side
		// with no recorded neighbour still gets its line.
		if(!PNative.StickT || PNative.PaslT==null)
			Canva.drawPath(PT, PaintBord);
		if(!PNative.StickR || PNative.PaslR==null)
			Canva.drawPath(PR, PaintBord);
		if(!PNative.StickB || PNative.PaslB==null)
			Canva.drawPath(PB, PaintBord);
		if(!PNative.StickL || PNative.PaslL==null)
			Canva.drawPath(PL, PaintBord);
		Canva.restore();
	}

		
	
	
	
	
	public void setPosition(float X, float Y)
	{
		// Once Stick is set, moves go through a SynhrPosition created under the lock on
		// Puzzle.Elements, the same lock setOffset takes.
		if(PNative.Stick)
		{
			synchronized (Puzzle.Elements) 
			{	AnimPosSyn = new SynhrPosition(this,X,Y);	}
		}
		else
		{
			this.X = X;
			this.Y = Y;
		}
	}
	
	
	
	public void setOffset(float X, float Y)
	{
		// Unlike setPosition, this goes through a new SynhrPosition whether or not the piece is
		// stuck.
		synchronized (Puzzle.Elements)
		{	AnimPosSyn = new SynhrPosition(this,X,Y);	}
	}
	
	
	
	public void setPositionUp(float X, float Y)
	{
		// Lifts the piece above the finger by half its scaled height plus 30; e.g. BH 100, S 1
		// turns Y 500 into 420.
		Y = Y - (0.5f*BH*S + 30);
		
		// The move is dropped, not clamped, when the lifted point leaves the screen or the piece
		// is stuck; Upper changes either way.
		if(X>0 && X<ActivityStart.Width && Y>0 && Y<ActivityStart.Heigh && !PNative.Stick)
			this.setPosition(X,Y);
		
		Upper = true;
	}
	
	
	
	
	public void setPositionDown(float X, float Y)
	{
		// Same as setPositionUp without the 30-pixel lift, and it clears Upper.
		Y = Y - (0.5f*BH*S + 0);
		
		if(X>0 && X<ActivityStart.Width && Y>0 && Y<ActivityStart.Heigh && !PNative.Stick)
			this.setPosition(X,Y);
		
		Upper = false;
	}
	
	
	
	
	
	public void setRotation(int R)
	{
		this.R = R;
	}
	
	
	
	public void setScale(float PS)
	{
		// Scale changes are ignored once Stick is set.
		if(!PNative.Stick)
			this.PostS = PS;
	}
	
	
	
	
	
	
	
	/**
	 * SX and SY are the body's top-left; a tab sticking out left or up pushes that corner right or
	 * down by FW or FH so the tab stays at non-negative coordinates. Example: FW = FH = 20, left
	 * Outside, top Inside gives LOffset 20, SX 20, SY 0, a body from x 20 to 80 and a left tab
	 * reaching x 0.
	 */
	public Path PasleCut(float BW, float BH, float SX, float SY, Path PL, Path PT, Path PR, Path PB)
	{
		if(LL == Lock.Outside)
		{
			LOffset = FW;
			SX = SX + FW;
		}
		
		if(LT == Lock.Outside)
		{
			TOffset = FH;
			SY = SY + FH;
		}

		if(LR == Lock.Outside)
			ROffset = FW;

		if(LB == Lock.Outside)
			BOffset = FH;
		
		
		// Each side path starts with its own moveTo.
		BorderTop(true, SX, SY,PT);
		BorderRight(true, SX, SY,PR);
		BorderBottom(true, SX, SY,PB);
		BorderLeft(true, SX, SY,PL);

		Path P = new Path();
	
		// Only the top side moves to the start; each later side continues from where the previous
		// one ended, going clockwise: top left to right, right downward, bottom right to left,
		// left upward.
		BorderTop(true, SX, SY,P);
		BorderRight(false, SX, SY,P);
		BorderBottom(false, SX, SY,P);
		BorderLeft(false, SX, SY,P);
		
		P.close();
		return P;
	}

	
	/**
	 * Runs up the left edge from the bottom corner; a tab sits in the middle third, between SY+FH
	 * and SY+2FH, with small arcs forming the neck and the large arc the round head. Outside
	 * bulges left to SX-FW; Inside cuts right to SX+FW.
	 */
	private void BorderLeft(boolean New, float SX, float SY, Path P)
	{
		if(New)
			P.moveTo(SX, SY + FH*3);

		if(LL == Lock.None)
		{
			P.lineTo(SX, SY);
		}

		else if(LL == Lock.Outside)
		{
			P.lineTo(SX, (float)(SY + FH*1.85));
			P.arcTo(new RectF((float)(SX - FW*0.30),(float)(SY + FH*1.70),SX,SY + FH*2),0, -180);
			P.arcTo(new RectF(SX - FW, (float)(SY + FH*0.8), (float)(SX - FW*0.25), (float)(SY + FH*2.2)), 30, 300);
			P.arcTo(new RectF((float)(SX - FW*0.30),SY + FH*1,SX, (float)(SY + FH*1.3)), -180, -180);
			P.lineTo(SX, SY);
		}

		else if(LL == Lock.Inside)
		{
			P.lineTo(SX, (float)(SY + FH*1.85));
			P.arcTo(new RectF(SX, (float)(SY + FH*1.70) ,(float)(SX + FW*0.3), SY + FH*2 ),-180, 180);
			P.arcTo(new RectF((float)(SX + FW*0.25),(float)(SY + FH*0.8),SX + FW,(float)(SY + FH*2.2)),  150, -300);
			P.arcTo(new RectF(SX,  SY + FH*1 ,(float)(SX + FW*0.3), (float)(SY + FH*1.3) ), 0, 180);
			P.lineTo(SX, SY);
		}
	}

	/**
	 * Runs right to left along SY+3FH; an Outside tab hangs down to SY+4FH, an Inside one rises to
	 * SY+2FH.
	 */
	private void BorderBottom(boolean New, float SX, float SY, Path P)
	{
		if(New)
			P.moveTo(SX + FW*3, SY + FH*3);
			// Only the moveTo above depends on New; the side itself is always added.
			if(LB == Lock.None)
			{
				P.lineTo(SX, SY + FH*3);
			}

			else if(LB == Lock.Outside)
			{
				P.lineTo((float)(SX + FW*1.85),SY + FH*3);
				P.arcTo(new RectF((float)(SX + FW*1.7),SY + FH*3, SX + FW*2, (float)(SY + FH*3.3)),  -90, -180);
				P.arcTo(new RectF((float)(SX + FW*0.8),(float)(SY + FH*3.25),(float)(SX + FW*2.2), SY + FH*4),  -60, 300);
				P.arcTo(new RectF(SX + FW*1,SY + FH*3,(float)(SX + FW*1.3), (float)(SY + FH*3.3)),  90, -180);
				P.lineTo(SX, SY + FH*3); 
			}

			else if(LB == Lock.Inside)
			{
				P.lineTo((float)(SX + FW*1.85), SY + FH*3);
				P.arcTo(new RectF((float)(SX + FW*1.7),(float)(SY + FH*2.7) ,SX + FW*2, SY + FH*3), 90, 180);
				P.arcTo(new RectF((float)(SX + FW*0.8), SY + FH*2, (float)(SX + FW*2.2) ,  (float)(SY + FH*2.75)),  60, -300);
				P.arcTo(new RectF(SX + FW*1,  (float)(SY + FH*2.7) , (float)(SX + FW*1.3), SY + FH*3), -90, 180);
				P.lineTo(SX, SY + FH*3); 
			}
	}

	/**
	 * Runs down along SX+3FW; an Outside tab reaches SX+4FW, an Inside one SX+2FW.
	 */
	private void BorderRight(boolean New, float SX, float SY, Path P)
	{
		if(New)
			P.moveTo(SX + FW*3, SY);
			if(LR == Lock.None)
			{
				P.lineTo(SX + FW*3, SY + FH*3);
			}

			else if(LR == Lock.Outside)
			{
				P.lineTo(SX + FW*3, (float)(SY + FH*1.15)); 
				P.arcTo(new RectF(SX + FW*3, SY + FH*1, (float)(SX + FW*3.3),  (float)(SY + FH*1.3) ), -180, -180);
				P.arcTo(new RectF((float)(SX + FW*3.25),  (float)(SY + FH*0.8) , SX + FW*4, (float)(SY + FH*2.2)), -150, 300);
				P.arcTo(new RectF(SX + FW*3, (float)(SY + FH*1.7), (float)(SX + FW*3.3), SY + FH*2 ), 0, -180);
				P.lineTo(SX + FW*3, SY + FH*3);
			}

			else if(LR == Lock.Inside)
			{
				P.lineTo(SX + FW*3, (float)(SY + FH*1.15)); 
				P.arcTo(new RectF((float)(SX + FW*2.7), SY + FH*1, SX + FW*3,  (float)(SY + FH*1.3) ), 0, 180);
				P.arcTo(new RectF(SX + FW*2,  (float)(SY + FH*0.8), (float)(SX + FW*2.75) ,  (float)(SY + FH*2.2)), -30, -300);
				P.arcTo(new RectF((float)(SX + FW*2.7),  (float)(SY + FH*1.7) , SX + FW*3, SY + FH*2 ), -180, 180);
				P.lineTo(SX + FW*3, SY + FH*3);
			}
	}

	/**
	 * Runs left to right along SY; an Outside tab rises to SY-FH, an Inside one dips to SY+FH.
	 */
	private void BorderTop(boolean New, float SX, float SY, Path P)
	{
		if(New)
			P.moveTo(SX, SY);
			if(LT == Lock.None)
			{
				P.lineTo(SX + FW*3, SY);
			}

			else if(LT == Lock.Outside)
			{
				P.lineTo((float)(SX + FW*1.15), SY); 
				P.arcTo(new RectF(SX + FW*1,(float)(SY - FH*0.3),(float)(SX + FW*1.3), SY), 90, -180);
				P.arcTo(new RectF((float)(SX + FW*0.8), SY - FH, (float)(SX + FW*2.2) ,  (float)(SY - FH*0.25)),  120, 300);
				P.arcTo(new RectF((float)(SX + FW*1.7),(float)(SY - FH*0.3), SX + FW*2, SY), -90, -180);
				P.lineTo(SX + FW*3, SY); 
			}

			else if(LT == Lock.Inside)
			{
				P.lineTo((float)(SX + FW*1.15), SY); 
				P.arcTo(new RectF(SX + FW*1, SY, (float)(SX + FW*1.3), (float)(SY + FH*0.3)), -90, 180);
				P.arcTo(new RectF((float)(SX + FW*0.8), (float)(SY + FH*0.25), (float)(SX + FW*2.2) ,  SY + FH*1), -120, -300);
				P.arcTo(new RectF((float)(SX + FW*1.7), SY, SX + FW*2, (float)(SY + FH*0.3)), 90, 180);
				P.lineTo(SX + FW*3, SY); 
			}
	}
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Tests whether the bounding boxes of the two pieces, body plus any outward tabs, overlap on
	 * screen. Example: FW = FH = 20, S 1, no tabs, E at (100,100) and this at (150,100) give x
	 * ranges 70..130 and 120..180, which overlap, so the result is true.
	 */
	public boolean Intersect(PuzzleElement E)
	{
		boolean Ret = false;
		// The test works through the clip of the shared WorkCanva. It clips it to the whole
		// screen, intersects it with the first rectangle, and clipPath reports whether anything is
		// left. WorkCanva and the work paths are static, so these tests must not run at the same
		// time, and each one resets the paths so the next starts empty.
		WorkPath1.addRect(	E.X - ((float)(1.5*E.FW*E.S + E.LOffset*E.S)), 
							E.Y - ((float)(1.5*E.FH*E.S + E.TOffset*E.S)), 
							E.X + ((float)(1.5*E.FW*E.S + E.ROffset*E.S)), 
							E.Y + ((float)(1.5*E.FH*E.S + E.BOffset*E.S)), 
							Path.Direction.CCW);
		
		WorkPath2.addRect(	X - ((float)(1.5*FW*E.S + LOffset*S)), 
							Y - ((float)(1.5*FH*E.S + TOffset*S)), 
							X + ((float)(1.5*FW*E.S + ROffset*S)), 
							Y + ((float)(1.5*FH*E.S + BOffset*S)), 
							Path.Direction.CCW);


		WorkCanva.save();
		WorkCanva.clipRect(0, 0, ActivityStart.Width, ActivityStart.Heigh);
		WorkCanva.clipPath(WorkPath1, Region.Op.INTERSECT);

		// clipPath reports false when nothing is left; overlap off screen does not count because
		// of the screen clipRect.
		if (WorkCanva.clipPath(WorkPath2))
	    {   Ret = true;  }

		WorkPath1.reset();
		WorkPath2.reset();

		WorkCanva.restore();
		return Ret;
	}

	
	
	
	
	/**
	 * True when ET's lower strip, one FW wide and running from FH below its centre to its bottom
	 * edge plus tab, meets this piece's matching upper strip. Example: FH 20, S 1, no tabs, ET at
	 * (100,45) and this at (100,100) give y ranges 65..75 and 70..80, so true.
	 */
	public boolean IntersectT(PuzzleElement ET)
	{
		boolean Ret = false;
		
		WorkPath1.addRect(	ET.X - ((float)(0.5*ET.FW*ET.S)), 
							ET.Y + ET.FH*1*ET.S, 
							ET.X + ((float)(0.5*ET.FW*ET.S)), 
							ET.Y + ((float)(1.5*ET.FH*ET.S + ET.BOffset*ET.S)), 
							Path.Direction.CCW);

		WorkPath2.addRect(	X - ((float)(0.5*FW*S)), 
							Y - ((float)(1.5*FH*S + TOffset*S)), 
							X + ((float)(0.5*FW*S)), 
							Y - FH*1*S, 
							Path.Direction.CCW);

		
		WorkCanva.save();
		WorkCanva.clipRect(0, 0, ActivityStart.Width, ActivityStart.Heigh);
		WorkCanva.clipPath(WorkPath1, Region.Op.INTERSECT);

		if (WorkCanva.clipPath(WorkPath2))
	    {   Ret = true;    }

		WorkPath1.reset();
		WorkPath2.reset();

		WorkCanva.restore();
		return Ret;
	}
	
	
	
	
	
	/**
	 * Mirror of IntersectT: EB's upper strip is tested against this piece's lower strip.
	 */
	public boolean IntersectB(PuzzleElement EB)
	{
		boolean Ret = false;

		WorkPath1.addRect(	EB.X - ((float)(0.5*EB.FW*EB.S)), 
							EB.Y - ((float)(1.5*EB.FH*EB.S + EB.TOffset*S)), 
							EB.X + ((float)(0.5*EB.FW*EB.S)), 
							EB.Y - EB.FH*1*EB.S, 
							Path.Direction.CCW);

		WorkPath2.addRect(	X - ((float)(0.5*FW*S)), 
							Y + FH*1*S, 
							X + ((float)(0.5*FW*S)), 
							Y + ((float)(1.5*FH*S + BOffset*S)), 
							Path.Direction.CCW);


		WorkCanva.save();
		WorkCanva.clipRect(0, 0, ActivityStart.Width, ActivityStart.Heigh);
		WorkCanva.clipPath(WorkPath1, Region.Op.INTERSECT);

		if (WorkCanva.clipPath(WorkPath2))
	    {   Ret = true;    }

		WorkPath1.reset();
		WorkPath2.reset();

		WorkCanva.restore();
		return Ret;
	}	
	
	
	
	/**
	 * EL's right strip, from FW right of its centre to its right edge plus tab, is tested against
	 * this piece's left strip of the same shape.
	 */
	public boolean IntersectL(PuzzleElement EL)
	{
		boolean Ret = false;
		
		WorkPath1.addRect(	EL.X + EL.FW*1*EL.S, 
							EL.Y - ((float)(0.5*EL.FH*EL.S )), 
							EL.X + ((float)(1.5*EL.FW*EL.S + EL.ROffset*EL.S)), 
							EL.Y + ((float)(0.5*EL.FH*EL.S)), 
							Path.Direction.CCW);

		WorkPath2.addRect(	X - ((float)(1.5*FW*S + LOffset*S)), 
							Y - ((float)(0.5*FH*S)), 
							X - FW*1*S, 
							Y + ((float)(0.5*FH*S)), 
							Path.Direction.CCW);

		
		WorkCanva.save();
		WorkCanva.clipRect(0, 0, ActivityStart.Width, ActivityStart.Heigh);
		WorkCanva.clipPath(WorkPath1, Region.Op.INTERSECT);

		if (WorkCanva.clipPath(WorkPath2))
	    {    Ret = true; }

		WorkPath1.reset();
		WorkPath2.reset();

		WorkCanva.restore();
		return Ret;
	}
	
	
	
	
	/**
	 * Mirror of IntersectL: ER's left strip is tested against this piece's right strip.
	 */
	public boolean IntersectR(PuzzleElement ER)
	{
		boolean Ret = false;
		
		WorkPath1.addRect(	ER.X - ((float)(1.5*ER.FW*ER.S + ER.LOffset*ER.S)), 
							ER.Y - ((float)(0.5*ER.FH*ER.S)), 
							ER.X - ER.FW*1*ER.S, 
							ER.Y + ((float)(0.5*ER.FH*ER.S)), 
							Path.Direction.CCW );

		WorkPath2.addRect(	X + FW*1*S, 
							Y - ((float)(0.5*FH*S)), 
							X + ((float)(1.5*FW*S + ROffset*S)), 
							Y + ((float)(0.5*FH*S)), 
							Path.Direction.CCW );

		WorkCanva.save();
		WorkCanva.clipRect(0, 0, ActivityStart.Width, ActivityStart.Heigh);
		WorkCanva.clipPath(WorkPath1, Region.Op.INTERSECT);

		if (WorkCanva.clipPath(WorkPath2))
	    {    Ret = true; }

		WorkPath1.reset();
		WorkPath2.reset();

		WorkCanva.restore();
		return Ret;
	}
	
	
	
	
	/**
	 * Touch hit test: a circle of radius R around the point against the piece's bounding box; R
	 * here is the radius argument, which hides the rotation field R.
	 */
	public boolean PointDown(Point PointWork, int R)
	{
		boolean Ret = false;
		WorkPath1.addCircle(PointWork.X, PointWork.Y, R, Path.Direction.CCW);
		WorkPath2.addRect(	X - ((float)(1.5*FW*S + LOffset*S)), 
							Y - ((float)(1.5*FH*S + TOffset*S)) , 
							X + ((float)(1.5*FW*S + ROffset*S)), 
							Y + ((float)(1.5*FH*S + BOffset*S)), 
							Path.Direction.CCW);


		WorkCanva.save();
		WorkCanva.clipRect(0, 0, ActivityStart.Width, ActivityStart.Heigh);
		WorkCanva.clipPath(WorkPath1, Region.Op.INTERSECT);

		if (WorkCanva.clipPath(WorkPath2))
	    {   Ret = true;    }

		WorkPath1.reset();
		WorkPath2.reset();

		WorkCanva.restore();
		return Ret;
	}


}
