/*
 * Opens the game through Flow.Game before each test. The tests check piece bitmaps, hit tests and
 * joining against the GameView and the static Puzzle.Elements list it fills. Piece finds a piece
 * by row i and column j. The last test reruns three of the others with the canvas target SDK
 * raised to 35 and restores the old value in finally.
 */
package com.sample.puzzletf.basis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Compatibility;

import com.sample.puzzletf.ActivityStart;
import com.sample.puzzletf.Flow;
import com.sample.puzzletf.game.ActivityGame;
import com.sample.puzzletf.game.GameView;
import com.sample.puzzletf.serializ.Serializ;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pieces of p0.jpg (600x800) at level 3, as ActivityGame builds them: 4 x 5. */
@RunWith(RobolectricTestRunner.class)
public class PuzzlePiecesTest
{
	GameView GV;

	@Before
	public void Open()
	{
		Flow.Game( "p0.jpg", 3, true );
		GV = ActivityGame.GV;
	}

	PuzzleElement Piece( int I, int J )
	{
		for( PuzzleElement P : Puzzle.Elements )
			if( P.i == I && P.j == J ) return P;
		// Null when no piece has that row and column.
		return null;
	}

	@Test
	public void PieceHoldsPictureInsideItsShapeOnly()
	{
		Bitmap Pict = Serializ.BitmapFromName( "p0.jpg" );
		// Row 1, column 0: its top and bottom tabs are outside, so its corner lies outside the shape.
		PuzzleElement P = Piece( 1, 0 );
		assertEquals( Lock.Outside, P.LT );
		assertEquals( 0, Color.alpha( P.B.getPixel( 0, 0 ) ) );
		// A point 1.5 cells into the piece past its tab margins must show the picture at the
		// cell's place: column 0 gives x = 1.5 FW, and row 1 gives y = (3 + 1.5) FH = 4.5 FH.
		int In = P.B.getPixel( (int)(P.LOffset + 1.5f * P.FW), (int)(P.TOffset + 1.5f * P.FH) );
		int Src = Pict.getPixel( (int)(1.5f * P.FW), (int)(4.5f * P.FH) );
		assertEquals( 255, Color.alpha( In ) );
		Flow.AssertColor( Src, In, 8 );
	}

	@Test
	public void ElemSelectFindsTheTrayPieceUnderTheFinger()
	{
		PuzzleElement P = Puzzle.Elements.get( 2 );
		assertSame( P, GV.ElemSelect( P.X, P.Y ) );
		// At start every piece is in the tray, so the middle of the board area holds none.
		assertNull( GV.ElemSelect( ActivityStart.Width / 2, GameView.WH / 2 ) );
	}

	@Test
	public void PictSelectHitsTheBoardPictureOnly()
	{
		Puzzle Puzl = GameView.Puzl;
		assertTrue( GV.PictSelect( Puzl.X, Puzl.Y ) );
		// A point 12 pixels inside the board area's bottom-right corner lies off the picture.
		assertFalse( GV.PictSelect( ActivityStart.Width - 12, GameView.WH - 12 ) );
	}

	@Test
	public void PieceReleasedAtItsNeighbourJoinsIt()
	{
		PuzzleElement A = Piece( 2, 1 ), B = Piece( 2, 2 ), C = Piece( 3, 1 );
		// A cell spans 3 FW scaled by S, so B is one cell right of A plus 4 px and 3 px lower, and
		// C is two cells left and one cell down, too far from A to join.
		float Cell = 3 * A.FW * A.S;
		for( PuzzleElement P : new PuzzleElement[] { A, B, C } )
			P.InMarket = false;
		A.setPosition( 170, 250 );
		B.setPosition( 170 + Cell + 4, 253 );
		C.setPosition( 170 - 2 * Cell, 250 + Cell );
		GV.ElemStick( B );
		GV.ElemStick( C );
		assertTrue( A.PNative.StickR && B.PNative.StickL );
		assertEquals( A.NSynhr, B.NSynhr );
		assertFalse( A.PNative.StickB || C.PNative.StickT );
		assertTrue( C.NSynhr != A.NSynhr );
	}

	@Test
	public void HitTestsHoldUnderACurrentTargetSdk()
	{
		// A device hands the app's target SDK to the canvas, which from 28 on refuses REPLACE clips.
		int Target = Compatibility.getTargetSdkVersion();
		Compatibility.setTargetSdkVersion( 35 );
		try
		{
			PictSelectHitsTheBoardPictureOnly();
			ElemSelectFindsTheTrayPieceUnderTheFinger();
			PieceReleasedAtItsNeighbourJoinsIt();
		}
		finally
		{
			Compatibility.setTargetSdkVersion( Target );
		}
	}
}
