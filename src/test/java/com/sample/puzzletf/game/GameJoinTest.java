/*
 * Tests joining, the help outline, the completion dialog, the drop-down menu, and saving and
 * restoring the game opened with p0.jpg at level 3. Each test drives GameView with synthetic
 * touches from Flow and waits with Flow.Idle for the app's threads. It then reads positions and
 * stick flags from the static Puzzle.Elements list. Sounds records SoundPool playbacks so the
 * tests can count the stick, applause and click sounds. Open clears it once the game has loaded,
 * so only a test's own sounds count. Join is shared by two tests: it brings two horizontal
 * neighbours from the tray and snaps them together.
 */
package com.sample.puzzletf.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sample.puzzletf.ActivityStart;
import com.sample.puzzletf.Flow;
import com.sample.puzzletf.R;
import com.sample.puzzletf.basis.Puzzle;
import com.sample.puzzletf.basis.PuzzleElement;
import com.sample.puzzletf.basis.PuzzleNative;
import com.sample.puzzletf.components.DropList;
import com.sample.puzzletf.serializ.Serializ;
import com.sample.puzzletf.setings.ActivitySetings;
import com.sample.puzzletf.sound.SoundMusic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The game with p0.jpg (600x800) at level 3, opened from a tap in the settings. */
@RunWith(RobolectricTestRunner.class)
public class GameJoinTest
{
	ActivityController<ActivityGame> C;
	GameView GV;
	/**
	 * SoundMusic.Sound is static, so this shadow records the game's playbacks.
	 */
	ShadowSoundPool Sounds = shadowOf( SoundMusic.Sound );

	@Before
	public void Open()
	{
		// On is static and another test may leave it off, so it is set before the game opens.
		SoundMusic.On = true;
		C = Flow.Game( "p0.jpg", 3, false );
		GV = ActivityGame.GV;
		Sounds.clearPlayed();
	}

	/** A loose board piece dragged by its centre and released at (X, Y). */
	void DragTo( PuzzleElement P, float X, float Y )
	{
		// The first move lifts the piece Lift above the finger; the rest move it with the finger.
		float Lift = 0.5f * P.BH * P.S + 30;
		// The finger ends at the target plus Lift, pulled one eleventh of the way back toward the
		// start. For P.Y 600, Y 300 and Lift 80, it ends at (600 + 10 * 380) / 11 = 400.
		Flow.Swipe( GV, P.X, P.Y, X, (P.Y + 10 * (Y + Lift)) / 11, 400 );
		Flow.Idle();
	}

	/** Two neighbours from the tray, joined on the board: B released just off A's right side. */
	PuzzleElement[] Join()
	{
		PuzzleElement A = null;
		for( PuzzleElement P : GamePlayTest.Tray() )
			if( P.PNative.PaslR != null && P.X < ActivityStart.Width ) A = P;
		PuzzleElement B = A.PNative.PaslR;
		Flow.Swipe( GV, A.X, A.Y, 120, 250, 400 );
		Flow.Idle();
		// The tray is scrolled until B is on screen.
		float Y = ActivityStart.Heigh - 1;
		// At most 20 slow scrolls. Each drags left to 60 while B is past the right edge, or right
		// to 260 while it is past the left edge.
		for( int n = 0; n < 20 && (B.X > ActivityStart.Width - 20 || B.X < 20); n++ )
		{
			Flow.Swipe( GV, 160, Y, B.X < 20 ? 260 : 60, Y, 5000 );
			Flow.Idle();
		}
		// B is first lifted onto the board, then DragTo releases it 3 px right of one cell from A
		// and 2 px lower, close enough to snap.
		Flow.Swipe( GV, B.X, B.Y, 250, 300, 400 );
		Flow.Idle();
		DragTo( B, A.X + 3 * B.FW * B.S + 3, A.Y + 2 );
		return new PuzzleElement[] { A, B };
	}

	@Test
	public void PieceSnapsToItsNeighbourAndTheGroupMovesAsOne()
	{
		PuzzleElement[] AB = Join();
		PuzzleElement A = AB[0], B = AB[1];
		// After snapping, B sits exactly one cell (3 FW S) right of A and at A's height.
		assertEquals( A.X + 3 * A.FW * A.S, B.X, 0.01 );
		assertEquals( A.Y, B.Y, 0.01 );
		assertTrue( A.PNative.StickR && B.PNative.StickL && A.PNative.Stick && B.PNative.Stick );
		assertEquals( A.NSynhr, B.NSynhr );
		// Exactly one stick sound for the single join.
		assertEquals( 1, Sounds.getResourcePlaybacks( R.raw.stick ).size() );
		// Touching A brings the group to the top of the drawing order, and it moves as one.
		Flow.Touch( GV, MotionEvent.ACTION_DOWN, A.X, A.Y );
		List<PuzzleElement> L = Puzzle.Elements;
		assertTrue( L.indexOf( A ) >= L.size() - 2 && L.indexOf( B ) >= L.size() - 2 );
		Flow.Touch( GV, MotionEvent.ACTION_UP, A.X, A.Y );
		float X = A.X, Y = A.Y;
		// A slow drag of A by (-40, +30) moves it by exactly that much, and B keeps its offset.
		Flow.Swipe( GV, A.X, A.Y, A.X - 40, A.Y + 30, 400 );
		Flow.Idle();
		assertEquals( X - 40, A.X, 0.01 );
		assertEquals( Y + 30, A.Y, 0.01 );
		assertEquals( A.X + 3 * A.FW * A.S, B.X, 0.01 );
		assertEquals( A.Y, B.Y, 0.01 );
	}

	@Test
	public void HelpOutlinesTheSelectedPiecesPlace()
	{
		PuzzleElement P = GamePlayTest.Tray().get( 1 );
		Puzzle Puzl = GameView.Puzl;
		float K = Puzl.S * Puzl.PostS;
		// The centre of P's place on the board: from the picture's left edge (Puzl.X minus half
		// its scaled width), add (3 j + 1.5) FW plus the border offset, all scaled by K = S *
		// PostS.
		int X = (int)(Puzl.X - 0.5f * Puzl.BW * K + ((P.j * 3 + 1.5f) * P.FW + Texture.BorderOffset.L) * K);
		int Y = (int)(Puzl.Y - 0.5f * Puzl.BH * K + ((P.i * 3 + 1.5f) * P.FH + Texture.BorderOffset.T) * K);
		Flow.Touch( GV, MotionEvent.ACTION_DOWN, P.X, P.Y );
		// Help is flipped while the finger is still down, and each frame reflects its value at
		// drawing time.
		ActivitySetings.Help = false;
		assertTrue( Color.blue( GamePlayTest.Frame().getPixel( X, Y ) ) < 100 );
		ActivitySetings.Help = true;
		assertTrue( Color.blue( GamePlayTest.Frame().getPixel( X, Y ) ) > 180 );
		Flow.Touch( GV, MotionEvent.ACTION_UP, P.X, P.Y );
		// Once the finger is lifted, the outline is gone even with Help on.
		assertTrue( Color.blue( GamePlayTest.Frame().getPixel( X, Y ) ) < 100 );
	}

	@Test
	public void CompletedPuzzleShowsTheDialog()
	{
		// Every side is marked stuck, so the puzzle counts as complete. Two frames are drawn, yet
		// the applause must play only once.
		for( PuzzleElement P : Puzzle.Elements )
			P.PNative.StickT = P.PNative.StickB = P.PNative.StickL = P.PNative.StickR = true;
		GamePlayTest.Frame();
		GamePlayTest.Frame();
		assertEquals( 1, Sounds.getResourcePlaybacks( R.raw.aplause ).size() );
		AlertDialog D = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue( D.isShowing() );
		assertFalse( shadowOf( D ).isCancelable() );
		Bitmap B = ((BitmapDrawable)((ImageView)D.findViewById( R.id.IVDialog )).getDrawable()).getBitmap();
		// The dialog shows the whole board: 4 columns of 3 FW and 5 rows of 3 FH.
		assertEquals( 4 * 3 * Puzzle.FW, B.getWidth() );
		assertEquals( 5 * 3 * Puzzle.FH, B.getHeight() );
		Flow.AssertColor( Serializ.BitmapFromName( "p0.jpg" ).getPixel( 300, 400 ), B.getPixel( 300, 400 ), 12 );
		ActivityGame A = C.get();
		D.getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
		Flow.Idle();
		// The positive button only shows the not-available toast and leaves the game open.
		assertEquals( A.getString( R.string.not_available ), ShadowToast.getTextOfLatestToast() );
		A.showDialog( 0 );
		// Neutral just closes the dialog; negative, below, opens the settings and finishes the
		// game.
		D.getButton( AlertDialog.BUTTON_NEUTRAL ).performClick();
		Flow.Idle();
		assertFalse( D.isShowing() );
		assertFalse( A.isFinishing() );
		A.showDialog( 0 );
		D.getButton( AlertDialog.BUTTON_NEGATIVE ).performClick();
		Flow.Idle();
		assertEquals( ActivitySetings.class.getName(), Flow.Next( A ).getComponent().getClassName() );
		assertTrue( A.isFinishing() );
	}

	@Test
	public void DropListTogglesHelpAndSound()
	{
		DropList DL = ActivityGame.DL;
		ActivitySetings.Help = false;
		// The list is dropped first, so its width and height are those of the open list.
		Flow.Click( DL );
		Flow.Idle();
		int W = DL.getWidth(), H = DL.getHeight();
		// Dropped: the help button sits two widths above the bottom, the sound button one.
		Flow.Touch( DL, MotionEvent.ACTION_DOWN, W / 2, H - 1.5f * W );
		Flow.Touch( DL, MotionEvent.ACTION_UP, W / 2, H - 1.5f * W );
		assertTrue( ActivitySetings.Help );
		Flow.Touch( DL, MotionEvent.ACTION_DOWN, W / 2, H - 0.5f * W );
		Flow.Touch( DL, MotionEvent.ACTION_UP, W / 2, H - 0.5f * W );
		assertFalse( SoundMusic.On );
		Sounds.clearPlayed();
		Flow.Click( DL );
		Flow.Idle();
		// With sound off, a further click on the list plays no click sound.
		assertTrue( Sounds.getResourcePlaybacks( R.raw.click ).isEmpty() );
	}

	@Test
	public void LeavingSavesTheGameAndOpeningRestoresIt()
	{
		PuzzleElement[] AB = Join();
		Puzzle Puzl = GameView.Puzl;
		// A drag at (20, 20) and a pinch on the picture change the board before it is saved.
		Flow.Swipe( GV, 20, 20, 60, 50, 10000 );
		Flow.Pinch( GV, Puzl.X, Puzl.Y, 180, 300, true );
		float X = Puzl.X, Y = Puzl.Y, S = Puzl.PostS;
		Map<Integer, String> Before = new HashMap<Integer, String>();
		for( PuzzleElement P : Puzzle.Elements )
			Before.put( P.NSerial, State( P ) );
		// Finishing the lifecycle saves the game. The next game is built from the plain IntGame
		// intent with p5.jpg set, and the saved game must bring back p0.jpg.
		C.pause().stop().destroy();
		ActivitySetings.ImageName = "p5.jpg";
		Robolectric.buildActivity( ActivityGame.class, ActivityStart.IntGame ).setup();
		Puzl = GameView.Puzl;
		assertEquals( X, Puzl.X, 0 );
		assertEquals( Y, Puzl.Y, 0 );
		assertEquals( S, Puzl.PostS, 0 );
		assertTrue( S > 0.5f );
		// All 20 pieces, matched by NSerial, must come back with the same state string.
		assertEquals( 20, Puzzle.Elements.size() );
		for( PuzzleElement P : Puzzle.Elements )
			assertEquals( Before.get( P.NSerial ), State( P ) );
		assertEquals( "p0.jpg", ActivitySetings.ImageName );
	}

	static String State( PuzzleElement P )
	{
		PuzzleNative N = P.PNative;
		// Floats are joined as text, so restored positions must equal the saved ones exactly.
		return P.X + " " + P.Y + " " + P.InMarket + " " + P.MarketPos + " " + P.NSynhr + " " + N.Stick + N.StickT + N.StickB + N.StickL + N.StickR;
	}
}
