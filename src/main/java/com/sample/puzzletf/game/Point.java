/*
 * A 2D point whose hit tests share one static Path and Canvas: each test clips the canvas to a
 * small rectangle at this point, intersects that with a path, and reports a hit when the resulting
 * clip is not empty.
 */
package com.sample.puzzletf.game;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

public class Point {
	
	public float X, Y;
	static Path Pat = new Path();
	static Canvas Canva = new Canvas();
	
	public Point(float X, float Y) {
		this.X = X;
		this.Y = Y;
	}
	
	public boolean PointNear(Point P, float R) {
		
		boolean Ret = false;
		
		// Every Point shares this path and canvas, so the canvas is restored after each test and
		// PointNear resets the path before returning.
		Pat.addCircle(P.X, P.Y, R,Path.Direction.CW); 
		Canva.save();
		Canva.clipRect(X, Y, X+1, Y+1,Region.Op.REPLACE);
		if (Canva.clipPath(Pat)) Ret = true;
		Pat.reset(); 
		Canva.restore();
		
		return Ret;
		
	}
	
	public boolean PointInside(Path Pat) {
		
		boolean Ret = false;
		Canva.save();
		Canva.clipRect(X, Y, X+1,Y+1,Region.Op.REPLACE);
		if (Canva.clipPath(Pat)) Ret = true;
		Canva.restore();
				
		return Ret;
		
	}
	
	public boolean PointNearPath(float R, Path Pat) {
		
		boolean Ret = false;
		Canva.save();
		Canva.clipRect(X-R, Y-R, X+R,Y+R,Region.Op.REPLACE);
		if (Canva.clipPath(Pat)) Ret = true;
		Canva.restore();
		
		return Ret;
		
	}

}
