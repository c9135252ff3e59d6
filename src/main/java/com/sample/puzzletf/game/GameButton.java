/*
 * Draws one rounded rectangle at the canvas origin, a tenth of the screen width by a twentieth of
 * its height, with a corner radius of a fortieth of the height, using the puzzle's market paint.
 */
package com.sample.puzzletf.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.sample.puzzletf.ActivityStart;
import com.sample.puzzletf.basis.Puzzle;
import com.sample.puzzletf.components.ButonImage;

import java.util.List;

public class GameButton {

	public static List<ButonImage> Buttons; 
	float X, Y, Width, Height;
	
	public GameButton(Context Cont)
	{
				
	}
	public void onDraw(Canvas Canva)
	{
		Canva.drawRoundRect(new RectF(0,0,ActivityStart.Width/10,ActivityStart.Heigh/20),ActivityStart.Heigh/40,ActivityStart.Heigh/40,Puzzle.PMarket);
	}
}
