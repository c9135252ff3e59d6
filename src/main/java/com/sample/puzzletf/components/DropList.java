/*
 * Drop-down menu of toggle buttons: a square bitmap at the top, with a rounded panel under it. A
 * worker thread grows or shrinks that panel by one pixel every 5 ms, between the view's width and
 * its full height. Buttons from AddButton are stacked as squares of the view's width along the
 * panel's lower edge, each with an off overlay while off. On touch-up, if the list is open, a hit
 * button flips and tells its listener. Otherwise, unless a motion is running, a new thread opens
 * or closes the list. HeightCur and the button positions are written by that thread and read by
 * onDraw.
 */
package com.sample.puzzletf.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sample.puzzletf.R;
import com.sample.puzzletf.sound.SoundMusic;

import java.util.ArrayList;
import java.util.List;

public class DropList extends View {
	private Context Cont;
	private static Paint P = new Paint();
	boolean Pressed = false;
	boolean Drop = false;
	private int Height = 1;
	private int Width = 1;
	private Bitmap BSet = null;
	private Bitmap BOff = null;
	private List<DropButton> Buttons = new ArrayList<DropButton>();
	private int HeightCur;
	private AnimDrop AD = null;

	public DropList(Context context, AttributeSet attrs) {
		super(context, attrs);
		Cont = context;
		BSet = BitmapFactory.decodeResource(Cont.getResources(),
				R.drawable.set);
		BOff=BitmapFactory.decodeResource(Cont.getResources(),
				R.drawable.off);
		P.setColor(Color.DKGRAY);
		P.setStyle(Paint.Style.FILL_AND_STROKE);
		P.setAlpha(150);
	}

	public void AddButton(Bitmap BitmapButton, boolean on, DropButtonSelectListener L) {
		Buttons.add(new DropButton(BitmapButton, L,on));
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
		// The closed height equals the width, so after each measure only the top square is shown.
		HeightCur = Width;
		setMeasuredDimension(Width, Height);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The corner radius is a quarter of the width.
		canvas.drawRoundRect(new RectF(0, 0, Width, HeightCur), Width / 4,
				Width / 4, P);
		for (DropButton DB : Buttons) {
			DB.onDraw(canvas);
		}
		// The top bitmap is drawn last, so it covers buttons while they slide under the top
		// square.
		canvas.drawBitmap(BSet, new Rect(0, 0, BSet.getWidth(), BSet
				.getHeight()),new Rect(0, 0, Width, Width), null);
	}

	private synchronized void Refresh() {
		this.postInvalidate();
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent e) {
		boolean ClickIn = false;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Pressed = true;
			SoundMusic.Play(SoundMusic.Click);
			break;
		case MotionEvent.ACTION_UP:
			Pressed = false;
			if (Drop)
				for (DropButton DB : Buttons) {
					// The |= operator tests every button, not stopping at the first hit.
					ClickIn |= DB.onClick(e);
				}
			// A tap while the list is still moving is ignored, so one thread at a time moves it.
			if (!ClickIn && (AD == null || AD.getState() == Thread.State.TERMINATED))
				AD = new AnimDrop(!Drop);
			break;
		}
		return true;
	}

	private class AnimDrop extends Thread {
		boolean Dro;

		public AnimDrop(boolean Drop) {
			Dro = Drop;
			start();
		}

		@Override
		public void run() {
			super.run();
			if (Dro)
				Drop();
			else {
				UnDrop();
			}
		}

		private void Drop() {
			// With 3 buttons and a width of 50, at HeightCur 200 the buttons sit at y 50, 100 and
			// 150, with index 0 highest, so the last one ends at the panel's lower edge.
			while (HeightCur < Height) {
				HeightCur++;
				for (int i = Buttons.size() - 1; i >= 0; i--) {
					DropButton DB = Buttons.get(i);
					DB.setPosition(0, HeightCur - Width
							* (Buttons.size() - i));
				}
				Refresh();
				try {
					sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The flag changes only once the motion ends, so until then touch-up handling follows
			// the old state.
			Drop = true;
		}

		private void UnDrop() {
			while (HeightCur > Width) {
				HeightCur--;
				for (int i = Buttons.size() - 1; i >= 0; i--) {
					DropButton DB = Buttons.get(i);
					DB.setPosition(0, (HeightCur - Width
							* (Buttons.size() - i)));
				}
				Refresh();
				try {
					sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Drop = false;
		}
	}

	class DropButton {
		public float X = 0;
		public float Y = 0;
		public Bitmap B;
		public boolean On=true;
		private DropButtonSelectListener Listener;

		public DropButton(Bitmap BitmapButton, DropButtonSelectListener L, boolean on) {
			B = BitmapButton;
			Listener = L;
			On=on;
		}

		public void setPosition(float x, float y) {
			X = x;
			Y = y;
		}

		public void onDraw(Canvas canvas) {
			// Buttons with a negative Y are skipped; those between 0 and the width are drawn under
			// the top bitmap.
			if (Y < 0)
				return;
			canvas.drawBitmap(B,
					new Rect(0, 0, B.getWidth(), B.getHeight()), new RectF(X+3,
							Y + 3, X + Width - 3, Y + Width - 3), null);
			if (!On){
				canvas.drawBitmap(BOff,
						new Rect(0, 0, BOff.getWidth(), BOff.getHeight()), new RectF(X+3,
								Y + 3, X + Width - 3, Y + Width - 3), null);
			}
		}

		public boolean onClick(MotionEvent e) {	
			boolean In = false;
			float CX = e.getX();
			float CY = e.getY();
			// The hit area is the square of side Width at (X, Y), with its edges excluded.
			if (CX > X && CX < X + Width && CY > Y && CY < Y + Width) {
				On = !On;
				Listener.onClick(On);
				Refresh();
				In = true;

			}
			return In;
		}
	}

	public interface DropButtonSelectListener {
		void onClick(boolean on);
	}
}
