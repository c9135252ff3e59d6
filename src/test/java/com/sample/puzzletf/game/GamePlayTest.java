/*
 * Checks the game screen for p0.jpg at level 3. The tests cover the cut into a 4 x 5 tray, what a
 * drawn frame shows, dragging pieces between tray and board, tray scrolling and flinging, and
 * moving and pinching the board picture and the pieces. Tray, TrayY and Frame are static and are
 * also used by GameJoinTest. Frame draws through GameView.Refresh onto a screen-sized bitmap, so
 * colours are read without the render thread. Positions come from the static Puzzle.Elements list
 * after Flow.Idle lets the app's threads finish.
 */
package com.sample.puzzletf.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.sample.puzzletf.ActivityStart;
import com.sample.puzzletf.Flow;
import com.sample.puzzletf.basis.Lock;
import com.sample.puzzletf.basis.Puzzle;
import com.sample.puzzletf.basis.PuzzleElement;
import com.sample.puzzletf.serializ.Serializ;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The game with p0.jpg (600x800) at level 3, opened from a tap in the settings. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest
{
	GameView GV;
	Puzzle Puzl;

	@Before
	public void Open()
	{
		Flow.Game( "p0.jpg", 3, false );
		GV = ActivityGame.GV;
		Puzl = GameView.Puzl;
	}

	static float TrayY()
	{
		// The tray starts at the board's height WH and is MH tall, so this is its centre line.
		return GameView.WH + GameView.MH / 2;
	}

	/** The tray's pieces from left to right. */
	static List<PuzzleElement> Tray()
	{
		List<PuzzleElement> L = new ArrayList<PuzzleElement>();
		for( PuzzleElement P : Puzzle.Elements )
			if( P.InMarket ) L.add( P );
		Collections.sort( L, new Comparator<PuzzleElement>()
		{
			@Override
			public int compare( PuzzleElement A, PuzzleElement B )
			{
				return Float.compare( A.X, B.X );
			}
		} );
		return L;
	}

	/** A piece dragged from the tray up to (X, Y) on the board. */
	PuzzleElement ToBoard( PuzzleElement P, float X, float Y )
	{
		Flow.Swipe( GV, P.X, P.Y, X, Y, 400 );
		Flow.Idle();
		return P;
	}

	/** A frame drawn as the render thread draws it, on a bitmap of the screen's size. */
	static Bitmap Frame()
	{
		Bitmap Frame = Bitmap.createBitmap( ActivityStart.Width, ActivityStart.Heigh, Bitmap.Config.ARGB_8888 );
		ActivityGame.GV.Refresh( new Canvas( Frame ) );
		return Frame;
	}

	@Test
	public void PuzzleIsCutIntoTheTray()
	{
		// Level 3 on the 600 x 800 picture gives 4 columns and 5 rows.
		assertEquals( 4, GameView.CC );
		assertEquals( 5, GameView.CR );
		assertEquals( 20, Puzzle.Elements.size() );
		List<Double> Pos = new ArrayList<Double>();
		for( PuzzleElement P : Puzzle.Elements )
		{
			assertTrue( P.InMarket );
			assertEquals( TrayY(), P.Y, 0.01 );
			Pos.add( P.MarketPos );
			// Only the pieces on the picture's edge have a flat side, and a flat side is already
			// stuck.
			assertEquals( P.j == 0, P.LL == Lock.None && P.PNative.StickL );
			assertEquals( P.j == 3, P.LR == Lock.None && P.PNative.StickR );
			assertEquals( P.i == 0, P.LT == Lock.None && P.PNative.StickT );
			assertEquals( P.i == 4, P.LB == Lock.None && P.PNative.StickB );
			// Inner sides alternate like a checkerboard: (1, 1) has LL Outside and LT Inside,
			// while (1, 2) has LL Inside and LT Outside.
			if( P.j > 0 && P.j < 3 ) assertEquals( (P.i + P.j) % 2 == 0 ? Lock.Outside : Lock.Inside, P.LL );
			if( P.i > 0 && P.i < 4 ) assertEquals( (P.i + P.j) % 2 == 0 ? Lock.Inside : Lock.Outside, P.LT );
			// Neighbour links run both ways, and only the last column and last row lack a right or
			// bottom neighbour.
			if( P.PNative.PaslR != null ) assertTrue( P.PNative.PaslR.i == P.i && P.PNative.PaslR.j == P.j + 1 && P.PNative.PaslR.PNative.PaslL == P );
			if( P.PNative.PaslB != null ) assertTrue( P.PNative.PaslB.j == P.j && P.PNative.PaslB.i == P.i + 1 && P.PNative.PaslB.PNative.PaslT == P );
			assertEquals( P.j < 3, P.PNative.PaslR != null );
			assertEquals( P.i < 4, P.PNative.PaslB != null );
		}
		Collections.sort( Pos );
		// The tray positions are exactly 1 to 20, each used once.
		for( int n = 0; n < 20; n++ )
			assertEquals( n + 1, Pos.get( n ), 0 );
	}

	@Test
	public void FrameShowsWoodBoardAndTray()
	{
		Bitmap Frame = Frame();
		// The right edge of the board area is the wood colour, and the top-left corner is near
		// white.
		Flow.AssertColor( 0xff8d5a2b, Frame.getPixel( ActivityStart.Width - 10, GameView.WH / 2 ), 12 );
		Flow.AssertColor( 0xfffafafa, Frame.getPixel( 2, 2 ), 12 );
		Bitmap Pict = Serializ.BitmapFromName( "p0.jpg" );
		// The board picture is centred on (Puzl.X, Puzl.Y), so that point shows p0's centre at
		// (300, 400).
		Flow.AssertColor( Pict.getPixel( 300, 400 ), Frame.getPixel( (int)Puzl.X, (int)Puzl.Y ), 12 );
		PuzzleElement P = Tray().get( 1 );
		// A tray piece's centre shows its cell's middle in the picture, at ((3 j + 1.5) FW, (3 i +
		// 1.5) FH).
		Flow.AssertColor( Pict.getPixel( (int)((P.j * 3 + 1.5f) * P.FW ), (int)((P.i * 3 + 1.5f) * P.FH) ), Frame.getPixel( (int)P.X, (int)P.Y ), 12 );
	}

	@Test
	public void DragOutOfTheTrayAndBack()
	{
		float Reg = GameView.Reg;
		List<PuzzleElement> Tray = Tray();
		PuzzleElement L = Tray.get( 1 ), P = Tray.get( 2 ), R = Tray.get( 3 );
		ToBoard( P, 200, 150 );
		assertFalse( P.InMarket );
		// Once P leaves, its two neighbours close the gap to one tray spacing Reg.
		assertEquals( Reg, R.X - L.X, 0.5 );
		// Back below WH: the tray opens a gap around it.
		Flow.Swipe( GV, P.X, P.Y, P.X, ActivityStart.Heigh - 8, 400 );
		Flow.Idle();
		assertTrue( P.InMarket );
		assertEquals( TrayY(), P.Y, 0.5 );
		Tray = Tray();
		int N = Tray.indexOf( P );
		// The gap is opened by exactly Reg on both sides, and MarketPos keeps the left-to-right
		// order.
		assertEquals( Reg, P.X - Tray.get( N - 1 ).X, 0.5 );
		assertEquals( Reg, Tray.get( N + 1 ).X - P.X, 0.5 );
		assertTrue( Tray.get( N - 1 ).MarketPos < P.MarketPos && P.MarketPos < Tray.get( N + 1 ).MarketPos );
	}

	@Test
	public void ReleasedInTheTrayItIsPutBack()
	{
		PuzzleElement P = Tray().get( 2 );
		double Pos = P.MarketPos;
		float X = P.X;
		// A 12 px move upward stays within the tray, so X, Y and MarketPos all stay as before.
		Flow.Swipe( GV, P.X, P.Y, P.X, P.Y - 12, 400 );
		Flow.Idle();
		assertTrue( P.InMarket );
		assertEquals( TrayY(), P.Y, 0.5 );
		assertEquals( X, P.X, 0.5 );
		assertEquals( Pos, P.MarketPos, 0 );
	}

	@Test
	public void TrayScrollsOnlyWhileAPieceIsPastAnEdge()
	{
		// Edge is 2 FW in from either side of the screen, where the first and last pieces stop.
		float Y = ActivityStart.Heigh - 1, Edge = 2 * Puzzle.FW;
		// A slow drag to the right brings the first piece to the left stop, within 30 px.
		Flow.Swipe( GV, 20, Y, 320, Y, 10000 );
		Flow.Idle();
		List<PuzzleElement> Tray = Tray();
		assertTrue( Tray.get( 0 ).X >= Edge && Tray.get( 0 ).X < Edge + 30 );
		// A fling to the left goes on after the finger and stops at the tray's end.
		float X0 = Tray.get( 0 ).X;
		// A 100 px drag in 50 ms starts AnimMarkFling, checked before Flow.Idle lets it run out.
		Flow.Swipe( GV, 300, Y, 200, Y, 50 );
		assertTrue( GV.AnimMarkFling != null );
		Flow.Idle();
		Tray = Tray();
		// The fling moved the tray more than 300 px, three times the finger's travel.
		assertTrue( X0 - Tray.get( 0 ).X > 300 );
		Flow.Swipe( GV, 300, Y, 200, Y, 50 );
		Flow.Idle();
		Tray = Tray();
		float Last = Tray.get( Tray.size() - 1 ).X;
		// A second fling ends with the last piece at the right stop, within 40 px.
		assertTrue( Last <= ActivityStart.Width - Edge && Last > ActivityStart.Width - Edge - 40 );
	}

	@Test
	public void BoardPictureMovesAndScales()
	{
		float X = Puzl.X, Y = Puzl.Y;
		// A slow drag started on the picture moves it by exactly the finger's offset.
		Flow.Swipe( GV, X, Y, X + 50, Y + 60, 10000 );
		assertEquals( X + 50, Puzl.X, 0.5 );
		assertEquals( Y + 60, Puzl.Y, 0.5 );
		// Android starts a scale once the fingers are 170 dp apart.
		Flow.Pinch( GV, Puzl.X, Puzl.Y, 180, 360, true );
		// The spread from 180 to 360 leaves PostS between 0.8 and 1, and closing back to 180
		// leaves it between 0.5 and 0.65.
		assertTrue( Puzl.PostS > 0.8 && Puzl.PostS < 1 );
		Flow.Pinch( GV, Puzl.X, Puzl.Y, 360, 180, true );
		assertTrue( Puzl.PostS > 0.5 && Puzl.PostS < 0.65 );
	}

	@Test
	public void PinchScalesAPieceUntilLifted()
	{
		PuzzleElement P = ToBoard( Tray().get( 1 ), 200, 150 );
		// Lift false keeps both fingers down, so the larger scale can be read while held.
		Flow.Pinch( GV, P.X, P.Y, 180, 270, false );
		assertTrue( P.PostS > 1.2f );
		// Lifting the second finger alone returns PostS to 1.
		Flow.Fingers( GV, 0, 0, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, P.X, P.Y, 270 );
		assertEquals( 1f, P.PostS, 0 );
	}

	@Test
	public void CancelledTouchLetsThePieceGo()
	{
		PuzzleElement P = Tray().get( 2 );
		Flow.Touch( GV, MotionEvent.ACTION_DOWN, P.X, P.Y );
		// A finger on a tray piece selects it and enlarges it at once.
		assertTrue( P.Selected && P.PostS > 1 );
		// The system takes the gesture away, as a parent view does when it intercepts it.
		Flow.Touch( GV, MotionEvent.ACTION_CANCEL, P.X, P.Y );
		Flow.Idle();
		assertFalse( P.Selected );
		// After the cancel, the piece is back to normal size and still in the tray.
		assertEquals( 1f, P.PostS, 0 );
		assertTrue( P.InMarket );
	}
}
