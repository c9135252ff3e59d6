/*
 * Callback contract: the implementer draws its current frame onto the given Canvas.
 */
package com.sample.puzzletf.interfaces;

import android.graphics.Canvas;

public interface SurfaceViewRefresh 
{
	public  void Refresh(Canvas C);
}
