package com.sample.puzzletf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sample.puzzletf.game.ActivityGame;
import com.sample.puzzletf.game.SurfaceViewManager;
import com.sample.puzzletf.setings.ActivitySetings;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: opens the screens the way the program does, gives touches, and waits for the
 * app's threads.
 */
public class Flow
{
	/** ActivityStart created, shown and paused, so its pictures are in the files and its size is set. */
	public static ActivityController<ActivityStart> Start()
	{
		ActivityController<ActivityStart> C = Robolectric.buildActivity( ActivityStart.class ).setup();
		C.pause();
		return C;
	}

	/** The settings screen from the intent that ActivityStart creates. */
	public static ActivityController<ActivitySetings> Setings()
	{
		Start();
		ActivityController<ActivitySetings> C = Robolectric.buildActivity( ActivitySetings.class, ActivityStart.IntSetings ).setup();
		Idle();
		return C;
	}

	/** The game with this picture and level, started by ActivityStart's Play button. */
	public static ActivityController<ActivityGame> Game( String ImageName, int Level )
	{
		ActivityController<ActivityStart> S = Start();
		ActivitySetings.ImageName = ImageName;
		ActivitySetings.Level = Level;
		Click( S.get().findViewById( R.id.butonOk ) );
		return Robolectric.buildActivity( ActivityGame.class, Next( S.get() ) ).setup();
	}

	public static Intent Next( Activity A )
	{
		return shadowOf( A ).getNextStartedActivity();
	}

	/** A press as a finger gives it: ACTION_DOWN then ACTION_UP to the view's onTouchEvent. */
	public static void Click( View V )
	{
		Touch( V, MotionEvent.ACTION_DOWN, 1, 1 );
		Touch( V, MotionEvent.ACTION_UP, 1, 1 );
	}

	public static void Touch( View V, int Action, float X, float Y )
	{
		long T = SystemClock.uptimeMillis();
		Touch( V, T, T, Action, X, Y );
	}

	static void Touch( View V, long Down, long Time, int Action, float X, float Y )
	{
		MotionEvent E = MotionEvent.obtain( Down, Time, Action, X, Y, 0 );
		V.onTouchEvent( E );
		E.recycle();
	}

	/** One finger from (X0, Y0) to (X1, Y1) in ten moves over Ms milliseconds, then lifted. */
	public static void Swipe( View V, float X0, float Y0, float X1, float Y1, long Ms )
	{
		long T = SystemClock.uptimeMillis();
		Touch( V, T, T, MotionEvent.ACTION_DOWN, X0, Y0 );
		for( int i = 1; i <= 10; i++ )
			Touch( V, T, T + Ms * i / 10, MotionEvent.ACTION_MOVE, X0 + (X1 - X0) * i / 10, Y0 + (Y1 - Y0) * i / 10 );
		Touch( V, T, T + Ms, MotionEvent.ACTION_UP, X1, Y1 );
	}

	/** Waits for every thread of the app but the render thread, then runs what they posted. */
	public static void Idle()
	{
		long End = System.currentTimeMillis() + 30000;
		boolean Alive = true;
		while( Alive )
		{
			if( System.currentTimeMillis() > End ) throw new AssertionError( "the app's threads did not end" );
			Alive = false;
			for( Thread T : Thread.getAllStackTraces().keySet() )
				if( T.getClass().getName().startsWith( "com.sample.puzzletf" ) && !(T instanceof SurfaceViewManager) && T.isAlive() )
				{
					Alive = true;
					try
					{
						T.join( 10000 );
					}
					catch( InterruptedException e )
					{
						throw new RuntimeException( e );
					}
				}
			shadowOf( Looper.getMainLooper() ).idle();
		}
	}
}
