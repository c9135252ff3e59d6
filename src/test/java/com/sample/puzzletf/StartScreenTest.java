/*
 * Two Robolectric checks of the start screen. The first draws the whole decor view of a set-up
 * ActivityStart into an ARGB bitmap, saves it as target/start.png and requires all four buttons to
 * be shown. The second walks the public fields of six nested R classes by reflection and requires
 * each id to resolve to a resource entry with the field's name.
 */
package com.sample.puzzletf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The start: launches ActivityStart as Android does and writes its screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest
{
	@Test
	public void ShowsStartScreen() throws Exception
	{
		ActivityStart A = Robolectric.buildActivity( ActivityStart.class ).setup().get();
		View V = A.getWindow().getDecorView();
		// After setup() the decor view has its laid-out size, so the bitmap matches the screen.
		Bitmap B = Bitmap.createBitmap( V.getWidth(), V.getHeight(), Bitmap.Config.ARGB_8888 );
		V.draw( new Canvas( B ) );
		try( FileOutputStream FOS = new FileOutputStream( "target/start.png" ) )
		{
			B.compress( Bitmap.CompressFormat.PNG, 100, FOS );
		}
		int[] Ids = { R.id.butonExit, R.id.butonSet, R.id.butonOk, R.id.butonImageMore };
		for( int Id : Ids )
			assertTrue( A.findViewById( Id ).isShown() );
	}

	/** Every id in the committed R names the resource of that name in the packed resources. */
	@Test
	public void ResourceIdsMatchR() throws Exception
	{
		Class<?>[] Types = { R.anim.class, R.drawable.class, R.id.class, R.layout.class, R.raw.class, R.string.class };
		for( Class<?> T : Types )
			for( Field F : T.getFields() )
				assertEquals( F.getName(), RuntimeEnvironment.getApplication().getResources().getResourceEntryName( F.getInt( null ) ) );
	}
}
