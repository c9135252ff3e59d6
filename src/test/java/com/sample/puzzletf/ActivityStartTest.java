/*
 * Robolectric tests of the start screen. Each test builds ActivityStart, either through Start or
 * through Flow.Start, which also pauses it. It presses buttons with Flow.Click and reads the
 * launched intent with Flow.Next. The tests check that the pictures are written only when the
 * files directory is not already full, which screen Play and Settings open, the store and rating
 * intents on exit, and that pausing records the layout size in the static Heigh and Width. Static
 * fields of ActivitySetings carry choices between screens, which is why Reset clears ImageName
 * before each test.
 */
package com.sample.puzzletf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.view.View;

import com.sample.puzzletf.basis.Puzzle;
import com.sample.puzzletf.game.ActivityGame;
import com.sample.puzzletf.setings.ActivitySetings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityStartTest
{
	Context Cont = RuntimeEnvironment.getApplication();

	@Before
	public void Reset()
	{
		// ImageName is static, so a value set by an earlier test would otherwise decide which
		// screen Play opens.
		ActivitySetings.ImageName = null;
	}

	ActivityStart Start()
	{
		// setup() runs create, start and resume and makes the activity visible, so the view tree
		// is laid out and the start work has run before any assertion.
		return Robolectric.buildActivity( ActivityStart.class ).setup().get();
	}

	@Test
	public void FirstRunWritesThePictures()
	{
		Start();
		List<String> Files = Arrays.asList( Cont.fileList() );
		assertTrue( Files.contains( "link.jpg" ) );
		// Each of the 25 resources from R.drawable.p00 on is compared with p<i>.jpg, found by
		// adding i to the first id.
		for( int i = 0; i < 25; i++ )
		{
			Bitmap Saved = BitmapFactory.decodeFile( Cont.getFilesDir() + "/p" + i + ".jpg" );
			Bitmap Res = BitmapFactory.decodeResource( Cont.getResources(), R.drawable.p00 + i );
			assertEquals( Res.getWidth(), Saved.getWidth() );
			assertEquals( Res.getHeight(), Saved.getHeight() );
			// Only the centre pixel is compared, with a tolerance of 8 per channel, so small
			// colour differences between the resource and the decoded file pass.
			Flow.AssertColor( Res.getPixel( Res.getWidth() / 2, Res.getHeight() / 2 ), Saved.getPixel( Res.getWidth() / 2, Res.getHeight() / 2 ), 8 );
		}
	}

	@Test
	public void StartWithTwentyFiveFilesWritesNone() throws Exception
	{
		// With 25 files already in the directory, the count must stay 25 after start, so no
		// picture and no link.jpg is added.
		for( int i = 0; i < 25; i++ )
			new FileOutputStream( Cont.getFilesDir() + "/f" + i ).close();
		Start();
		assertEquals( 25, Cont.fileList().length );
	}

	@Test
	public void PlayOpensSettingsWithoutPictureElseTheGame()
	{
		ActivityStart A = Start();
		Flow.Click( A.findViewById( R.id.butonOk ) );
		// With no picture chosen, Play leads to the settings screen and shows the please-wait
		// toast.
		assertEquals( ActivitySetings.class.getName(), Flow.Next( A ).getComponent().getClassName() );
		assertEquals( Cont.getString( R.string.please_wait ), ShadowToast.getTextOfLatestToast() );
		ShadowToast.reset();
		// Once a picture is set, the same button opens the game; the reset above makes the next
		// toast check see only the new toast.
		ActivitySetings.ImageName = "p1.jpg";
		Flow.Click( A.findViewById( R.id.butonOk ) );
		assertEquals( ActivityGame.class.getName(), Flow.Next( A ).getComponent().getClassName() );
		assertEquals( Cont.getString( R.string.please_wait ), ShadowToast.getTextOfLatestToast() );
	}

	/** Fresh install: Play, Back from the settings, Play again starts the level and help they showed. */
	@Test
	public void PlayAfterBackStartsTheShownSettings()
	{
		// Level 0 and Help false are set so that the assertions below can only pass if the game
		// takes the values the settings screen showed.
		ActivitySetings.Level = 0;
		ActivitySetings.Help = false;
		ActivityStart A = Flow.Start().get();
		Flow.Click( A.findViewById( R.id.butonOk ) );
		// The settings screen is built from the intent ActivityStart launched, and Flow.Idle lets
		// its loading threads end.
		ActivityController<ActivitySetings> S = Robolectric.buildActivity( ActivitySetings.class, Flow.Next( A ) ).setup();
		Flow.Idle();
		// Back, then the rest of the lifecycle, so whatever the settings screen does on leaving
		// has run before Play is pressed again.
		S.get().onBackPressed();
		S.pause().stop().destroy();
		Flow.Click( A.findViewById( R.id.butonOk ) );
		Robolectric.buildActivity( ActivityGame.class, Flow.Next( A ) ).setup();
		// 63 pieces is 7 x 9, the grid that ActivitySetingsTest shows for p0.jpg at level 6
		// ("Level 9 x 7"), not the level 0 set above.
		assertEquals( 63, Puzzle.Elements.size() );
		assertTrue( ActivitySetings.Help );
	}

	@Test
	public void SettingsButtonOpensSettings()
	{
		ActivityStart A = Start();
		Flow.Click( A.findViewById( R.id.butonSet ) );
		assertEquals( ActivitySetings.class.getName(), Flow.Next( A ).getComponent().getClassName() );
	}

	@Test
	public void MoreOpensTheStoreSearch()
	{
		ActivityStart A = Start();
		Flow.Click( A.findViewById( R.id.butonImageMore ) );
		Intent I = Flow.Next( A );
		assertEquals( Intent.ACTION_VIEW, I.getAction() );
		assertEquals( "/store/search", I.getData().getPath() );
	}

	@Test
	public void ExitOnlineAsksForRatingOnce()
	{
		ActivityStart A = Start();
		Flow.Click( A.findViewById( R.id.butonExit ) );
		// The rating dialog cannot be cancelled, and the activity is not finishing until a button
		// is pressed.
		AlertDialog D = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue( D.isShowing() );
		assertFalse( shadowOf( D ).isCancelable() );
		assertEquals( Cont.getString( R.string.comment ), shadowOf( D ).getTitle().toString() );
		assertFalse( A.isFinishing() );
		// The positive button launches an ACTION_VIEW intent and finishes; Flow.Idle first runs
		// what the click posted to the main looper.
		D.getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
		Flow.Idle();
		assertEquals( Intent.ACTION_VIEW, Flow.Next( A ).getAction() );
		assertTrue( A.isFinishing() );
		// Rated: the next start keeps isComment and Back closes at once.
		ActivityStart B = Start();
		B.onBackPressed();
		assertTrue( B.isFinishing() );
		assertNull( Flow.Next( B ) );
	}

	@Test
	public void LaterClosesAndOfflineExitClosesAtOnce()
	{
		ActivityStart A = Start();
		A.onBackPressed();
		// The negative button also finishes the activity, with no intent checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton( AlertDialog.BUTTON_NEGATIVE ).performClick();
		Flow.Idle();
		assertTrue( A.isFinishing() );
		ActivityStart B = Start();
		// A null active network means no connection.
		shadowOf( (ConnectivityManager)Cont.getSystemService( Context.CONNECTIVITY_SERVICE ) ).setActiveNetworkInfo( null );
		// Clears the dialog left from A, so the null check below sees only what B's Exit does.
		ShadowAlertDialog.reset();
		Flow.Click( B.findViewById( R.id.butonExit ) );
		assertNull( ShadowAlertDialog.getLatestAlertDialog() );
		assertTrue( B.isFinishing() );
	}

	@Test
	public void PauseTakesTheScreenSize()
	{
		// Zeroed first, so the assertions show that this pause wrote the sizes, not an earlier
		// test.
		ActivityStart.Heigh = ActivityStart.Width = 0;
		ActivityStart A = Flow.Start().get();
		View L = A.findViewById( R.id.layuotStart );
		assertTrue( L.getHeight() > 0 );
		assertEquals( L.getHeight(), ActivityStart.Heigh );
		assertEquals( L.getWidth(), ActivityStart.Width );
	}
}
