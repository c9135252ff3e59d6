/*
 * Fills its whole measured area with one bitmap tiled in both directions. The constructor decodes
 * the image named by the first BackTexture styleable attribute, falling back to the wood drawable,
 * into a repeating shader held by one Paint. onMeasure keeps the size the parent offers, and
 * onDraw paints a rectangle of that size with the shader.
 */
package com.sample.puzzletf.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.sample.puzzletf.R;

public class BackTexture extends View {
	private int Width;
	private int Height;
	Bitmap BT;
	BitmapShader BS;
	Paint PT;

	public BackTexture(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray TA = context.obtainStyledAttributes(attrs,
				R.styleable.BackTexture);
		BT = BitmapFactory.decodeResource(TA.getResources(),
				TA.getResourceId(0, R.drawable.wood));
		TA.recycle();
		// REPEAT on both axes tiles the bitmap from the view's top-left corner instead of
		// stretching it.
		BS = new BitmapShader(BT, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		PT = new Paint();
		PT.setShader(BS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec size is taken whatever its mode, so the view claims all the space it is
		// offered.
		Height = MeasureSpec.getSize(heightMeasureSpec);
		Width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(Width, Height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
			canvas.drawRect(0,0,Width,Height,PT);
	}
}
