/*
 * This game surface owns the puzzle and turns touch input into moves of the board picture and its
 * pieces. Initialize sizes the grid from the image and level, then builds the static Puzzle. A
 * SurfaceViewManager thread, started when the surface is created and joined when it is destroyed,
 * calls Refresh to draw each frame. Touches go to a multi-touch detector and otherwise to gesture
 * and scale detectors, each constructed with this view. The band below WH is the market: pieces
 * crossing that line start cut or paste animations, and dragging inside it scrolls the other
 * market pieces.
 */
package com.sample.puzzletf.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sample.puzzletf.ActivityStart;
import com.sample.puzzletf.anim.AnimMarketCut;
import com.sample.puzzletf.anim.AnimMarketFling;
import com.sample.puzzletf.anim.AnimMarketPaste;
import com.sample.puzzletf.anim.AnimMarketRefresh;
import com.sample.puzzletf.anim.SynhrSelectOff;
import com.sample.puzzletf.anim.SynhrSelectOn;
import com.sample.puzzletf.anim.SynhrStick;
import com.sample.puzzletf.basis.Puzzle;
import com.sample.puzzletf.basis.PuzzleElement;
import com.sample.puzzletf.interfaces.SurfaceViewRefresh;
import com.sample.puzzletf.serializ.Serializ;
import com.sample.puzzletf.sound.SoundMusic;
import com.sample.puzzletf.toch.MultiTochDetector;
import com.sample.puzzletf.toch.OnGestListener;
import com.sample.puzzletf.toch.OnGestScaleListener;

import java.util.Iterator;

public class GameView extends SurfaceView implements SurfaceViewRefresh {

	public SurfaceViewManager SVM;
	public static Puzzle Puzl;
	/**
	 * MH is the height of the market band and WH the Y of its top edge; ScaleComput sets both.
	 */
	public static int MH, WH;
	/**
	 * Reg is passed to every market animation; Scale fits the image height to 0.8 of the area
	 * above WH.
	 */
	public static float Reg, Scale;
	public static int BW, BH;
	/**
	 * Grid columns and rows start at 1; ScaleComput overwrites them before the Puzzle is built.
	 */
	public static int CC = 1, CR = 1;	
	private Bitmap B;
	private int L;
	/**
	 * PD holds the last touch point tested by ElemSelect or PictSelect.
	 */
	public Point PD = new Point(0, 0);
	public Point PM = new Point(0, 0);
	public Point PP = new Point(0, 0);
	AnimMarketCut AnimMarkCut = null;
	AnimMarketPaste AnimMarkPaste = null;
	AnimMarketRefresh AnimMarkRefr = null;
	public AnimMarketFling AnimMarkFling = null;
	SynhrStick AnimPosStick = null;
	SynhrSelectOn SynSelOn = null;
	SynhrSelectOff SynSelOff = null;
	
	private final MultiTochDetector MulTochDetect; 
	private final GestureDetector GestDetect;
	private final ScaleGestureDetector GestScaleDetect;
	
	public SurfaceHolder SH;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);

		MulTochDetect = new MultiTochDetector(GameView.this);
		GestDetect = new GestureDetector(context, new OnGestListener(GameView.this));
		GestScaleDetect = new ScaleGestureDetector(context, new OnGestScaleListener(GameView.this));
		
		SH = getHolder();
		// Ties the render thread to the surface: a new thread starts each time the surface is
		// created, and the running one is stopped and joined when the surface is destroyed, so no
		// frame is drawn after the surface is gone.
		SH.addCallback(new SurfaceHolder.Callback() {			
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				if (SVM != null)
					Pause();
			}			
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				Resume();			
			}			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {			}
		});
		
	}

	// инициализация и подготовка графических данчых-СТАРТ
	// ///////////////////////////////////////////////////////////////////////////
	public void Initialize(Context context, String ImageName, int Level) {

		// Order matters here: ScaleComput needs B and L, the Puzzle needs the CC and CR it
		// computes, and Reg needs Scale.
		L = Level;

		B = Serializ.BitmapFromName(ImageName);

		ScaleComput();

		Puzl = new Puzzle(B, CC, CR);

		Reg = (float) (Puzzle.FW * 5.5 * Scale);

	}

	// ///////////////////////////////////////////////////////////////////////////
	// инициализация и подготовка графических данчых-ФИНИШ

	// паузы и возобновление работы-СТАРТ
	// ///////////////////////////////////////////////////////////////////////////
	public void Pause() {
		// Stoped joins the thread, so this returns only after the last frame is posted; clearing
		// SVM makes a second call do nothing.
		if (SVM != null)
			SVM.Stoped();
		SVM = null;
	}

	public void Resume() {
		SVM = new SurfaceViewManager(GameView.this);
		SVM.start();
	}

	public void Recycle() {
		
		// The render thread is stopped first, so no frame draws the puzzle while it is being
		// recycled.
		Pause();
		if (AnimMarkFling != null)
			AnimMarkFling.Stoped();
		if (AnimMarkCut != null)
			AnimMarkCut.Stoped();
		if (AnimMarkPaste != null)
			AnimMarkPaste.Stoped();
		if (AnimMarkRefr != null)
			AnimMarkRefr.Stoped();
		
		Puzl.Recycle();
		
	}

	// ///////////////////////////////////////////////////////////////////////////
	// паузы и возобновление работы-ФИНИШ

	// отображение и обновление данных на канвасе-СТАРТ
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	protected void onDraw(Canvas Canva) {

		// The whole screen is filled with the tiled texture paint before the puzzle draws over it.
		Canva.drawRect(0, 0, ActivityStart.Width, ActivityStart.Heigh, Texture.getPaintTexture());

		Puzl.onDraw(Canva);

	}

	@Override
	public void Refresh(Canvas canvas) {

		onDraw(canvas);

	}

	// ///////////////////////////////////////////////////////////////////////////
	// отображение и обновление данных на канвасе-ФИНИШ

	@Override
	public boolean onTouchEvent(MotionEvent event) {

        int action=event.getAction();
        int actionCode=action&MotionEvent.ACTION_MASK;
	    
        // pointer down/up are treated like down/up
        if	(actionCode==MotionEvent.ACTION_POINTER_DOWN || actionCode==MotionEvent.ACTION_POINTER_UP)
		{
        	// ACTION_POINTER_DOWN (5) and ACTION_POINTER_UP (6) minus 5 give ACTION_DOWN (0) and
        	// ACTION_UP (1), so a second finger is handled like the first.
        	actionCode-=5;
		}
		
		switch (actionCode) 
		{
		// ACTION_DOWN falls through: a new touch stops any running fling, and both down and up
		// clear OnGestListener.PictSel.
		case MotionEvent.ACTION_DOWN:
			if (AnimMarkFling!=null) {AnimMarkFling.Stoped();AnimMarkFling=null;}
		case MotionEvent.ACTION_UP:
			OnGestListener.PictSel=false;
			break;
		}
		
		// The gesture and scale detectors see the event only when the multi-touch detector returns
		// false; the view always reports the event as handled.
		if (!MulTochDetect.onTouchEvent(event))
		{
			GestDetect.onTouchEvent(event);
			GestScaleDetect.onTouchEvent(event);
		}
				
		return true;
	}

	/**
	 * Picks the grid from the aspect ratio: the shorter side gets L+1 cells and the longer side
	 * gets that count times the ratio, truncated. For an 800x600 image at level 2, CR=3 and
	 * CC=(int)(3*1.33)=4; on a 1200 px tall screen, PEH=1200/5=240, MH=400, WH=800 and
	 * Scale=0.8*800/600≈1.07.
	 */
	private void ScaleComput() {
		BH = B.getHeight();
		BW = B.getWidth();

		if (BH > BW) {
			float KB = (float) BH / BW;
			CC = L + 1;
			CR = (int) (CC * KB);
		} else if (BH <= BW) {
			float KB = (float) BW / BH;
			CR = L + 1;
			CC = (int) (CR * KB);
		}
		float PEH = ActivityStart.Heigh / (CR + 2);
		MH = (int) (5 * PEH / 3);
		WH = ActivityStart.Heigh - MH;

		Scale = (float) (0.8 * WH) / BH;

	}

	// элементы паззла ////////////////////////////////////////////////////

	public PuzzleElement ElemSelect(float X, float Y) {

		// Replaces PD, then returns the first element in Puzzle.Elements order that PointDown
		// accepts with tolerance 5, playing a click, starting the select sync and enlarging the
		// element to 1.1; returns null when nothing is hit.
		PD = new Point(X, Y);

		PuzzleElement PE;

		for (Iterator<PuzzleElement> iterator = Puzzle.Elements.iterator(); iterator.hasNext();) {

			PE = iterator.next();

			if (PE.PointDown(PD, 5)) {
				SoundMusic.Play(SoundMusic.Click);
				SynSelOn = new SynhrSelectOn(PE);
				ElemScale(PE, 1.1f);
				return PE;
			}
		}

		return null;

	}

	public void ElemUnSel(PuzzleElement PEC) {
		
		// Undoes ElemSelect: starts the deselect sync and sets the scale back to 1.0.
		SynSelOff = new SynhrSelectOff(PEC);		

		ElemScale(PEC, 1.0f);

	}

	public boolean ElemMove(PuzzleElement ElemCurent, float X, float Y,
			float DistanceX, float DistanceY) {

		// A piece outside the market is lifted once a drag moves it more than 1 px (summed over
		// both axes) while it is not already Upper; only its Y follows the touch, and its X is
		// kept.
		if (!ElemCurent.InMarket && !ElemCurent.Upper
				&& Math.abs(DistanceX) + Math.abs(DistanceY) > 1)
			ElemCurent.setPositionUp(ElemCurent.X, Y);

		// A touch within 10 px of the screen bottom calls setPositionDown for a piece outside the
		// market.
		if (!ElemCurent.InMarket && Y > ActivityStart.Heigh - 10)
			ElemCurent.setPositionDown(ElemCurent.X, Y);

		// Dragging a market piece inside the market band scrolls the other market pieces sideways
		// by DistanceX.
		if (ElemCurent.InMarket && Y >= WH)
			MarketMove(DistanceX, ElemCurent);

		// Crossing the WH line switches market membership and starts the cut or paste animation.
		// Elements whose PNative has Stick are not pasted back into the market.
		if (ElemCurent.InMarket && ElemCurent.Y <= WH) {

			ElemCurent.InMarket = false;

			AnimMarkCut = new AnimMarketCut(ElemCurent, Reg);

		} else if (!ElemCurent.InMarket && ElemCurent.Y >= WH
				&& !ElemCurent.PNative.Stick) {

			ElemCurent.InMarket = true;
			synchronized (Puzzle.Elements) {
				AnimMarkPaste = new AnimMarketPaste(ElemCurent, Reg);

			}
			
		}

		// перемещение ///////////////////////////////////////////////////////
		float Xnew = ElemCurent.X - DistanceX;
		float Ynew = ElemCurent.Y - DistanceY;

		// The piece moves by the negated distance only if its new position stays strictly inside
		// the screen; otherwise it stays put for this event. The method always returns true.
		if (Xnew > 0 & Xnew < ActivityStart.Width & Ynew > 0
				& Ynew < ActivityStart.Heigh)
			ElemCurent.setOffset(-DistanceX, -DistanceY);

		return true;

	}

	public boolean ElemMoveMarket(PuzzleElement ElemCurent, float X, float Y) {
		
		boolean Moved = false;
		
		// Starts the refresh animation only for a piece still in the market band; the result tells
		// the caller whether that happened.
		if (ElemCurent.InMarket && ElemCurent.Y >= WH) {
			synchronized (Puzzle.Elements) {
				AnimMarkRefr = new AnimMarketRefresh(ElemCurent, Reg);
				Moved = true;
			}
		}
		
		return Moved;

	}

	public boolean ElemStick(PuzzleElement PEC) {
		
		// Clears Upper and, for a piece outside the market, starts the stick sync at its current
		// position; the method always returns false.
		PEC.Upper = false;

		if (!PEC.InMarket)
			AnimPosStick = new SynhrStick(PEC, PEC.X, PEC.Y);

		return false;

	}

	public void ElemScale(PuzzleElement ElemCurent, float S) {

		ElemCurent.setScale(S);

	}

	// ///////////////////////////////////////////////////////////////////////////
	// картинка (паззл) /////////////////////////////////////////////////////

	public boolean PictSelect(float X, float Y) {

		// Reuses PD instead of creating a Point, then tests the whole puzzle with tolerance 10 and
		// plays a click on a hit.
		PD.X = X;
		PD.Y = Y;

		if (Puzl.PointDown(PD, 10)) {
			SoundMusic.Play(SoundMusic.Click);
			return true;
		}

		return false;
	}

	public void PictMove(float DistanceX, float DistanceY) {

		// Uses the same bounds rule as ElemMove: the board moves by the negated distance only
		// while its new X and Y stay strictly inside the screen.
		float Xnew = Puzl.X - DistanceX;
		float Ynew = Puzl.Y - DistanceY;

		if (Xnew > 0 & Xnew < ActivityStart.Width & Ynew > 0
				& Ynew < ActivityStart.Heigh)
			Puzl.setPosition(Puzl.X - DistanceX, Puzl.Y - DistanceY);

	}

	public void PictScale(float S) {

		Puzl.setScale(S);

	}

	// marketMove ////////////////////////////////////////////////////////////
	public boolean MarketMove(float Distance, PuzzleElement EM) {

		// Scrolls every market piece except EM by -Distance, but only when some market piece lies
		// near the edge the strip moves away from. A negative Distance shifts right and needs a
		// piece with X < 2*FW; a positive one shifts left and needs a piece with X beyond Width -
		// 2*FW. For example, Distance -10 with a piece at X 30 and FW 20 moves every other market
		// piece 10 px right. Zero returns true without moving anything.
		boolean Moved = false;
		
		if (Distance < 0) {

			for (PuzzleElement Elem : Puzzle.Elements) {
				if (Elem.InMarket && Elem.X < Elem.FW * 2)
					Moved = true;
			}
			if (Moved)
			{
				// The moving pass holds the Puzzle.Elements lock, as the paste and refresh
				// animation starts do.
				synchronized (Puzzle.Elements) {
					for (PuzzleElement Elem : Puzzle.Elements) {
						if (Elem.InMarket && Elem!=EM)
							Elem.setPosition(Elem.X - Distance, Elem.Y);
					}
				}
			}
		} else if (Distance > 0) {

			for (PuzzleElement Elem : Puzzle.Elements) {
				if (Elem.InMarket
						&& Elem.X > ActivityStart.Width - Elem.FW * 2)
					Moved = true;
			}
			if (Moved)
			{
				synchronized (Puzzle.Elements) {
					for (PuzzleElement Elem : Puzzle.Elements) {
						if (Elem.InMarket && Elem!=EM)
							Elem.setPosition(Elem.X - Distance, Elem.Y);
					}
				}
			}
		} else if (Distance == 0)
			Moved = true;
		
		return Moved;

	}
	// ///////////////////////////////////////////////////////////////////

}
