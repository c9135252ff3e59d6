/*
 * Start screen of the puzzle app: onCreate shows a pop-up ad, seeds the preferences, copies the
 * bundled pictures out through Serializ when fewer than 25 app files exist, and wires four image
 * buttons to settings, game, store search and exit. Exiting, by button or Back, goes through
 * DialogExit. It shows a rate-the-app dialog only while a network is connected and the user has
 * not yet agreed to comment. The shared "isComment" preference links onCreate, DialogExit and the
 * dialog's click listener. Static fields publish the context, intents and the start layout size.
 */
package com.sample.puzzletf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.adcocoa.sdk.AdcocoaPopupAd;
import com.sample.puzzletf.components.ButonImage;
import com.sample.puzzletf.components.ButonImage.OnClickedListener;
import com.sample.puzzletf.game.ActivityGame;
import com.sample.puzzletf.serializ.Serializ;
import com.sample.puzzletf.setings.ActivitySetings;
import com.sample.puzzletf.sound.SoundMusic;

public class ActivityStart extends Activity
{
	ConnectivityManager ConMen;
	SharedPreferences SP;
	SharedPreferences.Editor SPE;
	MediaScannerConnection MS;
	public static Intent IntSetings, IntGame;
	public static Context Cont;
	SoundMusic SM;
	/**
	 * Filled in onPause from the start layout, so they stay 0 until this activity has paused once.
	 */
	public static int Heigh, Width;
	Toast T;
	private ButonImage ButExit, ButSet, ButRun, ButMore;
	/**
	 * Handles both buttons of dialog 0; either choice ends the activity.
	 */
	DialogInterface.OnClickListener CL = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			switch( which )
			{
			case Dialog.BUTTON_POSITIVE:
				// Stores true so DialogExit never shows the prompt again; the negative branch
				// leaves it false, so the prompt returns on the next exit.
				SPE.putBoolean( "isComment", true );
				SPE.commit();
				startActivity( new Intent( Intent.ACTION_VIEW,
						Uri.parse( "https://play.google.com/store/apps/details?id=com.sample.puzzlefree&feature=more_from_developer#?t=W251bGwsMSwxLDEwMiwiY29tLnNhbXBsZS5wdXp6bGVmcmVlIl0." ) ) );
				finish();
				break;
			case Dialog.BUTTON_NEGATIVE:
				finish();
				break;
			}
		}
	};

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		AdcocoaPopupAd.init( this );
		AdcocoaPopupAd.open( this, null );
		getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN );
		// Must run before setContentView, or the framework throws when the title bar is removed.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		Cont = getApplicationContext();
		// Serializ needs its context before SaveRes can call SavePicture.
		Serializ.Cont = getApplicationContext();
		ConMen = (ConnectivityManager)getSystemService( CONNECTIVITY_SERVICE );
		SM = new SoundMusic( this );

		setContentView( R.layout.start );
		SP = getSharedPreferences( "COMMENT", MODE_PRIVATE );
		SPE = SP.edit();
		// Seeds the flag once, so it exists as false from the first launch on.
		if( !SP.contains( "isComment" ) )
		{
			SPE.putBoolean( "isComment", false );
			SPE.commit();
		}

		MediaScannerConnection.MediaScannerConnectionClient MSClient = new MediaScannerConnection.MediaScannerConnectionClient()
		{
			@Override
			public void onScanCompleted( String path, Uri uri )
			{
			}

			@Override
			public void onMediaScannerConnected()
			{
				// Asks the scanner to index p0.jpg through p24.jpg under Puzzles on external
				// storage, matching the 25 names SaveRes writes.
				for( int i = 0; i < 25; i++ )
				{
					String Path = Environment.getExternalStorageDirectory()
							.toString() + "/Puzzles/p" + String.valueOf( i ) + ".jpg";
					MS.scanFile( Path, null );
				}
			}
		};
		MS = new MediaScannerConnection( Cont, MSClient );
		// A nonzero count under 25 rewrites every picture, not just the missing ones.
		if( Cont.fileList().length < 25 ) SaveRes();

		IntSetings = new Intent( this, ActivitySetings.class );
		IntGame = new Intent( this, ActivityGame.class );
		ButExit = (ButonImage)findViewById( R.id.butonExit );
		ButExit.setOnClickedListener( new OnClickedListener()
		{
			@Override
			public void OnClicked( MotionEvent event )
			{
				SM.Play( SoundMusic.Click );
				DialogExit();
			}
		} );
		ButSet = (ButonImage)findViewById( R.id.butonSet );
		ButSet.setOnClickedListener( new OnClickedListener()
		{
			@Override
			public void OnClicked( MotionEvent event )
			{
				SM.Play( SoundMusic.Click );
				Toast.makeText( Cont, R.string.please_wait, Toast.LENGTH_SHORT ).show();
				startActivity( IntSetings );
				overridePendingTransition( R.anim.apper_out_right, R.anim.fade_in_left );
			}
		} );
		ButRun = (ButonImage)findViewById( R.id.butonOk );
		ButRun.setOnClickedListener( new OnClickedListener()
		{
			@Override
			public void OnClicked( MotionEvent event )
			{
				SM.Play( SoundMusic.Click );
				// With no image chosen yet, Run opens settings instead of the game.
				if( ActivitySetings.ImageName == null )
				{
					Toast.makeText( Cont, R.string.please_wait, Toast.LENGTH_SHORT ).show();
					startActivity( IntSetings );
				}
				else
				{
					Toast.makeText( Cont, R.string.please_wait, Toast.LENGTH_SHORT ).show();
					startActivity( IntGame );
				}
				overridePendingTransition( R.anim.apper_out_right, R.anim.fade_in_left );
			}
		} );
		ButMore = (ButonImage)findViewById( R.id.butonImageMore );
		ButMore.setOnClickedListener( new OnClickedListener()
		{
			@Override
			public void OnClicked( MotionEvent event )
			{
				SM.Play( SoundMusic.Click );
				startActivity( new Intent( Intent.ACTION_VIEW,
						Uri.parse( "https://play.google.com/store/search?q=puzzle-studio.example&c=apps" ) ) );
			}
		} );
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Read here, while the layout is still measured.
		Heigh = findViewById( R.id.layuotStart ).getHeight();
		Width = findViewById( R.id.layuotStart ).getWidth();
	}

	@Override
	public void onBackPressed()
	{
		DialogExit();
	}

	@Override
	protected Dialog onCreateDialog( int id )
	{
		Dialog dialog = null;
		// Id 0 is the only dialog built here; any other id falls back to the framework.
		if( id == 0 )
		{
			AlertDialog.Builder AD = new AlertDialog.Builder( this );
			AD.setTitle( R.string.comment );
			AD.setMessage( R.string.like );
			AD.setPositiveButton( R.string.yes_comment, CL );
			AD.setNegativeButton( R.string.later, CL );
			AD.setCancelable( false );
			dialog = AD.create();
		}
		else dialog = super.onCreateDialog( id );
		return dialog;
	}

	public void DialogExit()
	{
		NetworkInfo nInfo = ConMen.getActiveNetworkInfo();
		// Example: connected with isComment false gives the dialog. Offline, or with isComment
		// true, the activity finishes at once.
		if( nInfo != null && nInfo.isConnected() && !SP.getBoolean( "isComment", false ) ) showDialog( 0 );
		else finish();
	}

	public void SaveRes()
	{
		Bitmap Bit = BitmapFactory.decodeResource( Cont.getResources(), R.drawable.link );
		Serializ.SavePicture( Bit, "link.jpg" );
		for( int i = 0; i < 25; i++ )
			Serializ.SavePicture( BitmapFactory.decodeResource( Cont.getResources(), R.drawable.p00 + i ), "p" + String.valueOf( i ) + ".jpg" );
	}
}
