/*
 * Check box drawn by hand: a blurred yellow outline on each draw, and a bitmap stretched over the
 * whole view while checked. Touch-down plays the click sound. Both down and up ask for a redraw,
 * and every event is then handed to CheckBox, which handles the checked state. The Paint is
 * static, so all CheckPuzzle views share one outline colour, stroke and blur, set by whichever
 * instance was built or measured last.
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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.sample.puzzletf.R;
import com.sample.puzzletf.sound.SoundMusic;

public class CheckPuzzle extends CheckBox {
	private Context Cont;
	private static Paint P = new Paint();
	boolean Pressed = false;
	private int Height = 1;
	private int Width = 1;
	private Bitmap B = null;

	public CheckPuzzle(Context context, AttributeSet attrs) {
		super(context, attrs);
		Cont = context;
		B = BitmapFactory.decodeResource(Cont.getResources(),
				R.drawable.but_set_min);
		P.setColor(Color.YELLOW);
		P.setStyle(Paint.Style.STROKE);
		P.setAlpha(160);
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
			// A height of 60 gives a 10 pixel stroke and a 5 pixel inner blur.
			P.setStrokeWidth(Height / 6);
			P.setMaskFilter(new BlurMaskFilter(Height / 12, BlurMaskFilter.Blur.INNER));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The left and top edges sit 5 pixels in, while the right and bottom sit 10 pixels in.
		canvas.drawRect(5, 5, Width - 10, Height - 10, P);
		if (super.isChecked())
			canvas.drawBitmap(B,
					new Rect(0, 0, B.getWidth(), B.getHeight()), new Rect(0, 0,
							Width, Height), null);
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
