/*
 * Seek bar drawn by hand: a horizontal blurred line whose colour is computed from the progress,
 * and a stretched bitmap thumb placed along it by the progress. Touch-down plays the click sound.
 * Down and up both ask for a redraw, and the event then goes to SeekBar to change the progress.
 * The Paint is static, so its colour, stroke and blur are shared by all instances.
 */
package com.sample.puzzletf.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.sample.puzzletf.R;
import com.sample.puzzletf.sound.SoundMusic;

public class SeekBarPuzzle extends SeekBar {
	private Context Cont;
	private static Paint P = new Paint();
	boolean Pressed = false;
	private int Height = 1;
	private int Width = 1;
	private Bitmap B = null;

	public SeekBarPuzzle(Context context, AttributeSet attrs) {
		super(context, attrs);
		Cont = context;
		B = BitmapFactory.decodeResource(Cont.getResources(),
				R.drawable.but_set_min);
		P.setColor(Color.YELLOW);
		P.setStyle(Paint.Style.STROKE);
		P.setAlpha(160);
		super.setProgress(1);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			this.invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Height = MeasureSpec.getSize(heightMeasureSpec);
		Width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(Width, Height);
		try {
			// A height of 60 gives a 30 pixel stroke and a 10 pixel inner blur.
			P.setStrokeWidth(Height / 2);
			P.setMaskFilter(new BlurMaskFilter(Height / 6, BlurMaskFilter.Blur.INNER));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The division is done on ints before the result becomes a float: a width of 300 with max
		// 9 gives fract 30, so progress 4 puts the thumb's left edge at 4*30-10 = 110.
		float fract = Width / (super.getMax() + 1);
		float offset = super.getProgress() * fract - 10;

		// This is also an int division, so max 9 gives grad -25.
		float grad = -255 / (super.getMax() + 1);

		P.setColor(Color.rgb(255, (int) (super.getProgress() * grad), 0));

		// Top and bottom are equal, so the line's thickness comes only from the stroke width of
		// half the height.
		canvas.drawRect(10, Height / 2.3f,
				Width - 10, Height / 2.3f, P);
		// The thumb runs 5 pixels past the top and bottom and is Height+20 wide.
		canvas.drawBitmap(B,
				new Rect(0, 0, B.getWidth(), B.getHeight()), new RectF(
						offset, -5, Height + offset+20, Height + 5), null);
	}

	private synchronized void Refresh() {
		this.postInvalidate();
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Pressed = true;
			SoundMusic.Play(SoundMusic.Click);
			Refresh();
			break;
		case MotionEvent.ACTION_UP:
			Pressed = false;
			Refresh();
			break;
		}
		return super.onTouchEvent(e);
	}
}
