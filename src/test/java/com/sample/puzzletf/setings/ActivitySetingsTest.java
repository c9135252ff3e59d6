/*
 * Tests the settings screen: the picture carousel in ImageViewer, the level bar, the help box,
 * saving the settings and what a tap on the picture starts. Each test opens the screen through
 * Flow.Setings. It writes the given settings to setings.tmp when a picture is named, then resets
 * the static ActivitySetings fields, so the screen shows what was saved or its defaults. Text
 * reads the level label and Bar reads the seek bar. Carousel tests swipe ImageViewer and wait with
 * Flow.Idle. Two tests hold the IV.Images lock to keep its threads waiting.
 */
package com.sample.puzzletf.setings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sample.puzzletf.Flow;
import com.sample.puzzletf.R;
import com.sample.puzzletf.game.ActivityGame;
import com.sample.puzzletf.serializ.Serializ;
import com.sample.puzzletf.serializ.SetingsParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ActivitySetingsTest
{
	ActivitySetings A;
	ImageViewer IV;

	void Open( String ImageName, int Level, boolean Help )
	{
		A = Flow.Setings( ImageName, Level, Help ).get();
		IV = (ImageViewer)A.findViewById( R.id.imageViewer );
	}

	String Text()
	{
		return ((TextView)A.findViewById( R.id.textLevel )).getText().toString();
	}

	SeekBar Bar()
	{
		return (SeekBar)A.findViewById( R.id.seekBar1 );
	}

	@Test
	public void CarouselShowsTheCurrentPictureBetweenItsNeighbours()
	{
		Open( null, 0, true );
		assertEquals( "p0.jpg", IV.ImageCurent.FileName );
		// Three images are loaded: the previous, the current and the next, with the current one
		// centred.
		assertEquals( 3, IV.Images.size() );
		assertEquals( 1, IV.Images.indexOf( IV.ImageCurent ) );
		assertEquals( IV.getWidth() / 2f, IV.ImageCurent.X, 0.5f );
		assertTrue( IV.ImageCurent.B.getHeight() > IV.getHeight() / 2 );
		// p0 is 600x800: level 6 gives 7 columns and 9 rows.
		assertEquals( "Level 9 x 7", Text() );
	}

	@Test
	public void DragPastTheLastPictureWrapsToTheFirst()
	{
		Flow.Start();
		List<File> Files = Serializ.getFilesFromPath( "" );
		// Flow.Start writes the pictures first, and opening on the last file lets a left drag wrap
		// to the first.
		Open( Files.get( Files.size() - 1 ).getPath(), 6, true );
		Flow.Swipe( IV, 250, 100, 150, 100, 2000 );
		Flow.Idle();
		assertEquals( Files.get( 0 ).getPath(), IV.ImageCurent.FileName );
		assertEquals( Files.get( 0 ).getPath(), ActivitySetings.ImageName );
		assertEquals( IV.getWidth() / 2f, IV.ImageCurent.X, 0.5f );
		assertEquals( 3, IV.Images.size() );
	}

	@Test
	public void FlingRightBringsThePreviousPicture()
	{
		Open( "p1.jpg", 6, true );
		List<File> Files = IV.Files;
		// When p1.jpg is first in the list, the previous picture is the last file.
		int I = Files.indexOf( new File( "p1.jpg" ) );
		String Prev = Files.get( I == 0 ? Files.size() - 1 : I - 1 ).getPath();
		// A 60 px right swipe in 60 ms is a fling that brings the previous picture.
		Flow.Swipe( IV, 100, 100, 160, 100, 60 );
		Flow.Idle();
		assertEquals( Prev, IV.ImageCurent.FileName );
		assertEquals( 1, IV.Images.indexOf( IV.ImageCurent ) );
		Bitmap B = Serializ.BitmapFromName( Prev );
		// The label gives rows then columns, so a portrait picture shows 9 x 7 and a landscape one
		// 7 x 9.
		assertEquals( B.getHeight() > B.getWidth() ? "Level 9 x 7" : "Level 7 x 9", Text() );
	}

	@Test
	public void FlingAfterAStallStillStopsOnAPicture() throws Exception
	{
		Open( "p1.jpg", 6, true );
		Flow.Swipe( IV, 100, 100, 160, 100, 60 );
		// The fling thread waits a second for the carousel, as a stalled thread does.
		synchronized( IV.Images )
		{
			Thread.sleep( 1000 );
		}
		Flow.Idle();
		assertEquals( 1, IV.Images.indexOf( IV.ImageCurent ) );
		assertEquals( IV.getWidth() / 2f, IV.ImageCurent.X, 0.5f );
	}

	@Test
	public void LevelBarKeepsOneToSix()
	{
		Open( null, 0, true );
		// Progress 0 is raised to 1, and level 1 is a 2 x 2 grid.
		Bar().setProgress( 0 );
		Flow.Idle();
		assertEquals( 1, Bar().getProgress() );
		assertEquals( 1, ActivitySetings.Level );
		assertEquals( "Level 2 x 2", Text() );
		ShadowToast.reset();
		// Progress 10 is capped at 6 and shows one not-available toast.
		Bar().setProgress( 10 );
		Flow.Idle();
		assertEquals( 6, Bar().getProgress() );
		assertEquals( 6, ActivitySetings.Level );
		assertEquals( 1, ShadowToast.shownToastCount() );
		assertEquals( A.getString( R.string.not_available ), ShadowToast.getTextOfLatestToast() );
		assertEquals( "Level 9 x 7", Text() );
	}

	@Test
	public void HelpBoxSetsHelpAndOkIsNotAvailable()
	{
		Open( null, 0, true );
		CheckBox CB = (CheckBox)A.findViewById( R.id.checkHelp );
		Flow.Click( CB );
		Flow.Idle();
		// Opened with Help true, one click clears both the box and the static flag.
		assertFalse( CB.isChecked() );
		assertFalse( ActivitySetings.Help );
		Flow.Click( A.findViewById( R.id.butonSetOk ) );
		assertEquals( A.getString( R.string.not_available ), ShadowToast.getTextOfLatestToast() );
	}

	@Test
	public void SettingsSurviveARestart()
	{
		Open( "p3.jpg", 2, false );
		assertEquals( "p3.jpg", IV.ImageCurent.FileName );
		assertEquals( 2, Bar().getProgress() );
		assertFalse( ((CheckBox)A.findViewById( R.id.checkHelp )).isChecked() );
		// Level 0 in the saved file shows as 6 on the bar.
		Open( "p3.jpg", 0, true );
		assertEquals( 6, Bar().getProgress() );
	}

	@Test
	public void PauseWritesTheSettings()
	{
		Open( null, 0, true );
		Bar().setProgress( 4 );
		Flow.Idle();
		ActivitySetings.Help = false;
		// onPause writes setings.tmp. The static fields are then changed, so only the load can
		// bring back 4, false and p0.jpg.
		A.onPause();
		ActivitySetings.Level = 0;
		ActivitySetings.Help = true;
		((SetingsParam)Serializ.Load( "setings.tmp" )).RecoverSetings();
		assertEquals( 4, ActivitySetings.Level );
		assertFalse( ActivitySetings.Help );
		assertEquals( "p0.jpg", ActivitySetings.ImageName );
	}

	@Test
	public void LeavingWhileTheCarouselLoadsFreesEveryPicture() throws Exception
	{
		ActivityController<ActivitySetings> C = Flow.Setings( "p1.jpg", 6, true );
		IV = (ImageViewer)C.get().findViewById( R.id.imageViewer );
		// Holds the carousel for a moment, so its pictures are still loading when the screen goes.
		final CountDownLatch Held = new CountDownLatch( 1 );
		new Thread()
		{
			@Override
			public void run()
			{
				synchronized( IV.Images )
				{
					Held.countDown();
					try
					{
						Thread.sleep( 300 );
					}
					catch( InterruptedException e )
					{
					}
				}
			}
		}.start();
		// await ensures the other thread holds the lock before the new picture is asked for, so
		// its loading is still held when the screen is destroyed.
		Held.await();
		IV.setImageCurend( "p2.jpg" );
		shadowOf( Looper.getMainLooper() ).idle();
		C.pause().stop().destroy();
		// Destroy leaves no picture in Images, even though loading was held.
		assertTrue( IV.Images.isEmpty() );
	}

	@Test
	public void TapOnThePictureStartsANewGame() throws Exception
	{
		Open( "p2.jpg", 3, true );
		// An old saved game in pasle.tmp must be deleted once a new game starts.
		Serializ.Save( "old game", "pasle.tmp" );
		Flow.Click( IV );
		Flow.Idle();
		Intent I = Flow.Next( A );
		assertEquals( ActivityGame.class.getName(), I.getComponent().getClassName() );
		assertTrue( A.isFinishing() );
		assertEquals( 3, ActivitySetings.Level );
		assertEquals( "p2.jpg", ActivitySetings.ImageName );
		assertFalse( new File( RuntimeEnvironment.getApplication().getFilesDir(), "pasle.tmp" ).exists() );
	}

	@Test
	public void TapOnTheLinkOpensTheStorePage()
	{
		// link.jpg is not a puzzle: a tap on it opens a store page, and the settings screen does
		// not finish.
		Open( "link.jpg", 3, true );
		Flow.Click( IV );
		Flow.Idle();
		Intent I = Flow.Next( A );
		assertNotNull( I );
		assertEquals( Intent.ACTION_VIEW, I.getAction() );
		assertEquals( "play.google.com", I.getData().getHost() );
		assertFalse( A.isFinishing() );
	}
}
