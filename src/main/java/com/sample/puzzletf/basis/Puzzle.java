/*
 * Cuts a bitmap into a CC by CR grid of jigsaw pieces, keeps the whole picture as a scaled
 * reference image centred at X,Y, and lays the pieces out in a strip along the bottom of the
 * screen. The constructor cuts, links neighbours, shuffles and then lays out, in that order, using
 * static state (Elements, FW/FH, strip bounds). Each onDraw draws everything, recomputes the strip
 * bounds and, once every piece is stuck on all four sides, plays a sound and hands the assembled
 * image to the fold listener once.
 */
package com.sample.puzzletf.basis;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.sample.puzzletf.ActivityStart;
import com.sample.puzzletf.game.GameView;
import com.sample.puzzletf.game.Point;
import com.sample.puzzletf.game.Texture;
import com.sample.puzzletf.sound.SoundMusic;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Puzzle {
	/**
	 * Recomputed each frame in onDraw; stays true only if every piece is stuck on all four sides.
	 */
	private boolean Fold = true;
	/**
	 * Set when the fold is detected, so the sound and listener fire once and the strip overlay
	 * stops drawing.
	 */
	private boolean GameEnd = false;

	public static List<PuzzleElement> Elements;
	public float BH = 0 , BW = 0;
	public float X = 0 , Y = 0;
	public int R = 0;
	/**
	 * PostS is the zoom of the reference image, kept between 0.5 and 1 by setScale; S is the view
	 * scale read at construction.
	 */
	public float PostS = 0.5f , S;
	public Bitmap B;

	private int CC , CR;
	static Canvas WorkCanva = new Canvas();
	static Path WorkPath1 = new Path() , WorkPath2 = new Path();
	public static Paint PMarket = new Paint();
	static Random Ran = new Random();
	/**
	 * Horizontal extent of piece X positions, used to size the strip scroll indicator.
	 */
	public static float MarkMinX = 0.0f , MarkMaxX = 0.0f;
	/**
	 * One third of a grid cell in pixels; piece sizes and offsets are measured in these units.
	 */
	public static int FH = 0 , FW = 0;

	public Puzzle(Bitmap B , int CC , int CR){
		BH = B.getHeight();
		BW = B.getWidth();
		this.CC = CC;
		this.CR = CR;
		S = GameView.Scale;
		// Hit tests clip on these canvases, and a clip is bounded by the canvas's bitmap.
		WorkCanva = PuzzleElement.WorkCanva = new Canvas(Bitmap.createBitmap(ActivityStart.Width, ActivityStart.Heigh, Bitmap.Config.ALPHA_8));
		BitmapCut(B);
		this.B = Texture.addBorder(B, true);
		MarketMixed();
		MarketConstruct();
		// X and Y are still zero here, so this puts the image's top-left corner at the origin.
		setPosition( X + BW/2 * S * PostS , Y + BH/2 * S * PostS );
		PMarket.setColor(Color.DKGRAY);
		PMarket.setAlpha(150);
	}

	public void Recycle(){
		B.recycle();
		B = null;
		for (PuzzleElement P : Elements)
			P.Recycle();
		Elements.clear();
		Elements = null;
	}

	public void onDraw(Canvas Canva) {
		Canva.save();
		Canva.translate(X - BW/2 * S * PostS , Y - BH/2 * S * PostS);
		Canva.scale(S * PostS , S * PostS);
		Canva.drawBitmap(B, 0 , 0 , null);
		Canva.restore();

		if (MarkMinX < 0 || MarkMaxX > ActivityStart.Width){
			// Prop is how many screen widths the strip spans: MarkMinX -1000, MarkMaxX 2000, width
			// 1000 gives Prop 3 and an indicator from x 333 to 666.
			float Prop = (MarkMaxX - MarkMinX) / ActivityStart.Width;
			Canva.drawRoundRect(new RectF(-MarkMinX/Prop, ActivityStart.Heigh - GameView.MH*1/10 ,
										  -MarkMinX/Prop + ActivityStart.Width/Prop, ActivityStart.Heigh ), GameView.MH / 20  , GameView.MH / 20, PuzzleElement.PaintHelp);
		}

		if (!GameEnd)
			Canva.drawRect(0, GameView.WH, ActivityStart.Width, ActivityStart.Heigh, PMarket);

		// Starting from the screen bounds makes the indicator appear only when some piece lies
		// outside the screen.
		Fold = true;
		MarkMinX = 0;
		MarkMaxX = ActivityStart.Width;

		synchronized(Elements) {
		for (PuzzleElement P : Elements) {
			P.onDraw(Canva);
			if (!P.PNative.StickT || !P.PNative.StickL || !P.PNative.StickR || !P.PNative.StickB)
				Fold = false;
			if (P.X < MarkMinX)
				MarkMinX = P.X;
			else if (P.X > MarkMaxX)
				MarkMaxX = P.X;
		}
		}

		if (Fold && !GameEnd){
			SoundMusic.Sound.play(SoundMusic.Fold , SoundMusic.volume , SoundMusic.volume , 1 , 0 , 1);
			GameEnd = true;
			if (Listener != null)
				Listener.OnFold(DrawPuzzle());
		}
	}

	private Bitmap DrawPuzzle(){
		// Each cell is 3 units square, so pieces go at their grid position minus their tab
		// offsets; the border remainder pixels are not included.
		Bitmap B = Bitmap.createBitmap(CC * FW * 3 , CR * FH * 3 , Bitmap.Config.ARGB_8888);
		Canvas WorkCanva = new Canvas(B);
		for (PuzzleElement P : Elements)
			WorkCanva.drawBitmap(P.B , P.j*FW*3 - P.LOffset , P.i*FH*3 - P.TOffset , null);
		return B;
	}

//////////////////////////	Set Properties:

	public void setPosition(float X, float Y){
		this.X = X;
		this.Y = Y;
	}

	public void setRotation(int R){
		this.R = R;
	}

	public void setScale(float PS){
		// Results outside (0.5, 1) are ignored: from 0.5, a factor 1.5 gives 0.75, but 0.9 would
		// give 0.45 and is dropped.
		if (PostS * PS < 1 && PostS * PS > 0.5)
			PostS = PostS * PS;
	}

//////////////////////////	Cut Elements:

	private void BitmapCut(Bitmap B){
		Lock LL , LR , LT , LB;
		LL = LR = LT = LB = Lock.None;
		int CWF ,  CHF;

		Elements = new ArrayList<PuzzleElement>(CC*CR);

		FH = B.getHeight()/CR/3;
		FW = B.getWidth()/CC/3;
		Bitmap BP;
		for (int i = 0 ; i < CR ; i++)
			for (int j = 0 ; j < CC ; j++) {
 	//				Build Array Element:
				if ((i - j) % 2 == 0){
					CHF = 3	;
					CWF = 5;
					LL = Lock.Outside	;
					LR = Lock.Outside	;
					LT = Lock.Inside	;
					LB = Lock.Inside	;
				}
				else{
					CHF = 5	;
					CWF = 3;
					LL = Lock.Inside	;
					LR = Lock.Inside	;
					LT = Lock.Outside	;
					LB = Lock.Outside	;
				}
	///			Repair Edge:
				if (j == 0){
					if (CWF > 3)
						CWF--;
					else CWF = 3;
					LL = Lock.None	;
				}
				else if (j == CC - 1) {
					if (CWF > 3)
						CWF--;
					else CWF = 3;
					LR = Lock.None	;
				}

				if (i == 0){
					if (CHF > 3)
						CHF--;
					else CHF = 3;
					LT = Lock.None	;
				}
				else if (i == CR - 1) {
					if (CHF > 3)
						CHF--;
					else CHF = 3;
					LB = Lock.None	;
				}
	///			Cut Image:
				BP = Bitmap.createBitmap(B ,
							FW*j*3 - FW*OverlapOutLock(LL) ,
							FH*i*3 - FH*OverlapOutLock(LT) ,
							FW * CWF , FH * CHF);
				// The id is the 1-based row-major position.
				Elements.add(new PuzzleElement(this , BP , LL , LT , LR , LB ,
											  0 , 0 , 0 , j+1+CC*i , i , j));
			}
	
//		Append Cross -->

		for (PuzzleElement P : Elements) {
			// Elements is still in row-major order here, so neighbours follow from the index; this
			// must run before MarketMixed shuffles the list.
			int i = Elements.indexOf(P);
			P.PNative.PaslL = (i) % CC != 0       ?    Elements.get(i - 1)	: null;
			P.PNative.PaslR = (i+1) % CC != 0     ?    Elements.get(i + 1)	: null;
			P.PNative.PaslT = (i - CC) >= 0		  ?    Elements.get(i - CC): null;
			P.PNative.PaslB = (CC + i) < CC*CR    ?    Elements.get(CC + i)	: null;
		}

		// Pixels lost to the integer division of FW/FH: width 1000 with CC 4 gives FW 83 and R 4.
		Texture.BorderOffset.R = (int) (BW - FW*3*CC);
		Texture.BorderOffset.B = (int) (BH - FH*3*CR);
	}

	public int OverlapOutLock(Lock L){
		return (L == Lock.Outside ? 1 : 0);
	}

	public int OverlapInLock(Lock L){
		return (L == Lock.Inside ? 1 : 0);
	}

//////////////////////////	Market Function

	public void MarketMixed(){
		synchronized (Elements) {
		for (int i = 0 ; i < CC*CR ; i++)
			Elements.set(i , Elements.set(Ran.nextInt(CC*CR) , Elements.get(i)));
		}
	}

	public void MarketConstruct(){
		for (PuzzleElement Elem : Elements){
			// Pieces are spaced 5.5 units apart, centred vertically in the band below WH.
			Elem.setPosition((float) (Elements.indexOf(Elem) * FW * 5.5 * S) , GameView.WH + GameView.MH / 2);
			Elem.MarketPos = Elements.indexOf(Elem) + 1;
			Elem.setRotation(0);
		}

		MarkMinX = 0;
		MarkMaxX = (float) ((Elements.size() - 1) * FW * 5.5 * S);
	}

	public static void MarkPolsMove(float Distance){
		// Shifts the strip bounds as the strip scrolls; onDraw recomputes them next frame.
		MarkMinX += Distance;
		MarkMaxX += Distance;
	}


//////////////////////////	Event Listener:

	public boolean PointDown(Point PointWork , int R){
		// R here is the touch radius, not the rotation field.
		boolean Ret = false;
		WorkPath1.addCircle(PointWork.X , PointWork.Y , R , Path.Direction.CCW);
		WorkPath2.addRect(X - BW/2 * S * PostS , Y - BH/2 * S * PostS ,
						  X + BW/2 * S * PostS , Y + BH/2 * S * PostS , Path.Direction.CCW);
		WorkCanva.save();
		WorkCanva.clipRect(0 , 0 , ActivityStart.Width , ActivityStart.Heigh);
		WorkCanva.clipPath(WorkPath1 , Region.Op.INTERSECT);
		// clipPath returns whether the clip is non-empty, i.e. the touch circle overlaps the
		// reference image rectangle.
		if (WorkCanva.clipPath(WorkPath2))
			Ret = true;
		// The paths and canvas are static and reused, so they are reset and restored before
		// returning.
		WorkPath1.reset();
		WorkPath2.reset();
		WorkCanva.restore();
		return Ret;
	}

//////////////////////////	Foldable Listener:

	private PuzzleFoldListener Listener;

	public interface PuzzleFoldListener {
		/**
		 * Receives the assembled image built by DrawPuzzle.
		 */
		public void OnFold(Bitmap BM);
	}

	public void setPuzzleFoldListener(PuzzleFoldListener Listener){
		this.Listener = Listener;
	}

}
