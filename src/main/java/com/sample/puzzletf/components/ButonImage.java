/*
 * Image button that stretches one bitmap over its whole measured area and, while a finger is down,
 * draws a soft white ring over its centre. Touch-down sets the pressed flag and redraws. Touch-up
 * clears the flag, redraws, then passes the event to the registered OnClickedListener, if one is
 * set. The ring's stroke width and blur follow the height and are set again on each measure.
 */
package com.sample.puzzletf.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sample.puzzletf.R;

public class ButonImage extends ImageView {
	Context Cont = null;
	Paint P = new Paint();
	private int Width;
	private int Height;
	public Bitmap BT = null;
	boolean Pressed = false;
	OnClickedListener Listener;

	public ButonImage(Context context, Bitmap BitmapPress) {
		super(context);
		Cont = context;
		BT = BitmapPress;
		P.setColor(Color.WHITE);
		P.setStyle(Paint.Style.STROKE);
		P.setAlpha(160);
	}

	public ButonImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		Cont = context;
		final TypedArray TA = context.obtainStyledAttributes(attrs,
				R.styleable.ButonImage);
		// Index 0 is the first ButonImage styleable attribute; when none is given, the launcher
		// icon is used.
		BT = BitmapFactory.decodeResource(TA.getResources(),
				TA.getResourceId(0, R.drawable.ic_launcher));
		TA.recycle();
		P.setColor(Color.WHITE);
		P.setStyle(Paint.Style.STROKE);
		P.setAlpha(160);
	}

	public void setImage(String string) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Height = MeasureSpec.getSize(heightMeasureSpec);
		Width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(Width, Height);
		// For a height of 100 the ring is 10 pixels wide with a 5 pixel blur.
		P.setStrokeWidth(Height / 10);
		P.setMaskFilter(new BlurMaskFilter(Height / 20, BlurMaskFilter.Blur.NORMAL));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(BT, new Rect(0, 0, BT.getWidth(), BT.getHeight()),
				new Rect(0, 0, Width, Height), null);
		if (Pressed)
			canvas.drawCircle(Width / 2, Height / 2, Height / 3, P);
	}

	private synchronized void Refresh() {
		this.invalidate();
	}

	public boolean onTouchEvent(android.view.MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Pressed = true;
			Refresh();
			break;
		case MotionEvent.ACTION_UP:
			Pressed = false;
			Refresh();
			if (Listener != null)
				Listener.OnClicked(e);
			break;
		}
		// Returning true for every action keeps this view receiving the rest of the gesture,
		// including the up event that fires the listener.
		return true;
	}

	public void setOnClickedListener(OnClickedListener l) {
		Listener = l;
	}

	public interface OnClickedListener {
		void OnClicked(MotionEvent e);
	}
}
