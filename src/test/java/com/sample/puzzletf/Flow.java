package com.sample.puzzletf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sample.puzzletf.game.ActivityGame;
import com.sample.puzzletf.game.SurfaceViewManager;
import com.sample.puzzletf.serializ.Serializ;
import com.sample.puzzletf.serializ.SetingsParam;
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

	/** The settings screen from the intent that ActivityStart creates, with these settings saved before. */
	public static ActivityController<ActivitySetings> Setings( String ImageName, int Level, boolean Help )
	{
		Start();
		ActivitySetings.ImageName = ImageName;
		ActivitySetings.Level = Level;
		ActivitySetings.Help = Help;
		if( ImageName != null ) Serializ.Save( new SetingsParam(), "setings.tmp" );
		ActivitySetings.ImageName = null;
		ActivitySetings.Level = 0;
		ActivitySetings.Help = !Help;
		ActivityController<ActivitySetings> C = Robolectric.buildActivity( ActivitySetings.class, ActivityStart.IntSetings ).setup();
		Idle();
		return C;
	}

	/** The game with this picture and level, started by a tap on the picture in the settings. */
	public static ActivityController<ActivityGame> Game( String ImageName, int Level, boolean Help )
	{
		ActivitySetings S = Setings( ImageName, Level, Help ).get();
		Click( S.findViewById( R.id.imageViewer ) );
		Idle();
		return Robolectric.buildActivity( ActivityGame.class, Next( S ) ).setup();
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

	/**
	 * Two fingers centred on (X, Y), moved apart from Span0 to Span1 in ten moves; lifted when
	 * Lift is true.
	 */
	public static void Pinch( View V, float X, float Y, float Span0, float Span1, boolean Lift )
	{
		long T = SystemClock.uptimeMillis();
		Fingers( V, T, 0, MotionEvent.ACTION_DOWN, 1, X, Y, Span0 );
		Fingers( V, T, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, X, Y, Span0 );
		for( int i = 1; i <= 10; i++ )
			Fingers( V, T, 20 * i, MotionEvent.ACTION_MOVE, 2, X, Y, Span0 + (Span1 - Span0) * i / 10 );
		if( !Lift ) return;
		Fingers( V, T, 220, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, X, Y, Span1 );
		Fingers( V, T, 240, MotionEvent.ACTION_UP, 1, X, Y, Span1 );
	}

	public static void Fingers( View V, long Down, long Ms, int Action, int Count, float X, float Y, float Span )
	{
		MotionEvent.PointerProperties[] PP = new MotionEvent.PointerProperties[Count];
		MotionEvent.PointerCoords[] PC = new MotionEvent.PointerCoords[Count];
		for( int i = 0; i < Count; i++ )
		{
			PP[i] = new MotionEvent.PointerProperties();
			PP[i].id = i;
			PP[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			PC[i] = new MotionEvent.PointerCoords();
			PC[i].x = X + (i == 0 ? -Span : Span) / 2;
			PC[i].y = Y;
			PC[i].pressure = PC[i].size = 1;
		}
		MotionEvent E = MotionEvent.obtain( Down, Down + Ms, Action, Count, PP, PC, 0, 0, 1, 1, 0, 0, 0, 0 );
		V.onTouchEvent( E );
		E.recycle();
	}

	/** Each colour channel of Actual within Tolerance of Expected's. */
	public static void AssertColor( int Expected, int Actual, int Tolerance )
	{
		assertEquals( Color.red( Expected ), Color.red( Actual ), Tolerance );
		assertEquals( Color.green( Expected ), Color.green( Actual ), Tolerance );
		assertEquals( Color.blue( Expected ), Color.blue( Actual ), Tolerance );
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
