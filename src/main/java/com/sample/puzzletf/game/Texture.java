/*
 * Static helpers around two resource bitmaps: a repeating texture paint for backgrounds, and a
 * frame bitmap drawn over pictures. The fields load on first use of the class, so
 * ActivityStart.Cont must already be set by then. The border methods compute margins into the
 * shared BorderOffset, so its values reflect the latest call, and on success they recycle the
 * bitmap they are given and return a new one.
 */
package com.sample.puzzletf.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import com.sample.puzzletf.ActivityStart;
import com.sample.puzzletf.R;

public class Texture {

	static Canvas C;
	public static Bitmap Backgraund;
	static Bitmap BTexture = BitmapFactory.decodeResource(ActivityStart.Cont.getResources(), R.drawable.wood);
	static BitmapShader BS = new BitmapShader(BTexture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	static Paint PTextur = new Paint();
	static Bitmap BBorder = BitmapFactory.decodeResource(ActivityStart.Cont.getResources(), R.drawable.polaroidframe);
	
	public static class BorderOffset{public static int L=0,T=0,R=0,B=0;}
	
	public static Paint getPaintTexture()
	{
		PTextur.setShader(BS);
		return PTextur;
	}

	public static void TextureInit(float W, float H)
	{
		// The bitmap is built only once; later calls with other sizes keep the first one.
		if (Backgraund==null)
		{
			Backgraund = Bitmap.createBitmap((int)W, (int)H, Bitmap.Config.ARGB_8888);
			C = new Canvas(Backgraund);
			C.save();
			C.drawRect(0, 0, W, H, getPaintTexture());
			C.restore();
		}
	}
	
	public static Bitmap BorderBlur (Bitmap B)
	{
		// Draws B onto a new bitmap of the same size, then adds a 12 px blurred yellow outline
		// inset 5 px from the edges.
		Bitmap BM = Bitmap.createBitmap(B.getWidth(), B.getHeight(), Bitmap.Config.ARGB_8888);
		Paint PRam = new Paint();
		Rect Ram = new Rect(5, 5, B.getWidth()-5, B.getHeight()-5);
		
		C = new Canvas(BM);
		PRam.setColor(Color.YELLOW);
		PRam.setStyle(Paint.Style.STROKE);
		PRam.setStrokeWidth(12);
		PRam.setMaskFilter(new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL));
		C.drawBitmap(B, 0, 0, null);
		C.drawRect(Ram, PRam);
		
		B.recycle();
		return BM;
		
	}
	
	public static Bitmap addBorder (Bitmap B, float Width, float Height)
	{
		try{
			// The margins scale the frame's fixed offsets to B: for B 400 px wide and a frame 800
			// px wide, L=(int)(22*0.5)=11. B is stretched into the area inside the margins, with a
			// bottom margin of 3.5*T, and the frame is then stretched over the whole result; any
			// exception yields null.
			BorderOffset.L = (int) (22 * ((float) B.getWidth() / BBorder.getWidth()));
			BorderOffset.T = (int) (17 * ((float) B.getHeight() / BBorder.getHeight()));
		
			Bitmap BM = Bitmap.createBitmap((int)Width, (int)Height, Bitmap.Config.ARGB_8888);
			C = new Canvas(BM);
			C.drawBitmap(B, new Rect(0, 0, B.getWidth(), B.getHeight()), new Rect(BorderOffset.L, BorderOffset.T, (int)Width-BorderOffset. L, (int)(Height-BorderOffset.T*3.5f)), null);
			C.drawBitmap(BBorder, new Rect(0, 0, BBorder.getWidth(), BBorder.getHeight()), new Rect(0, 0, BM.getWidth(), BM.getHeight()), null);
		
			C = null;
		
			B.recycle();
		
			return BM;		
		}
		catch (Exception e) {
			return null;
		}
		
	}

	public static Bitmap addBorder (Bitmap B, boolean Cut)
	{
  	  try 
  	  {
		// Here B keeps its size and the canvas grows around it: with B 300x400 and a 600x800
		// frame, L=21 and T=17, giving a 342x480 bitmap with B drawn at (21,17). With Cut,
		// BorderOffset.R and BorderOffset.B are also subtracted from the size.
		BorderOffset.L = (int) (42 * ((float) B.getWidth() / BBorder.getWidth()));
		BorderOffset.T = (int) (34 * ((float) B.getHeight() / BBorder.getHeight()));
		
		Bitmap BM;
		
		if (Cut)
			BM = Bitmap.createBitmap(B.getWidth()+BorderOffset.L*2-BorderOffset.R,  B.getHeight()+(int)(BorderOffset.T*4.75)-BorderOffset.B, Bitmap.Config.ARGB_8888);
		else
			BM = Bitmap.createBitmap(B.getWidth()+BorderOffset.L*2,  B.getHeight()+(int)(BorderOffset.T*4.75), Bitmap.Config.ARGB_8888);
		
		C = new Canvas(BM);
		C.drawBitmap(B, BorderOffset.L, BorderOffset.T, null);
		C.drawBitmap(BBorder, new Rect(0, 0, BBorder.getWidth(), BBorder.getHeight()), new Rect(0, 0, BM.getWidth(), BM.getHeight()), null);
		
		C = null;
		
		B.recycle();
		
		return BM;
	  }
	  catch (Exception e) {return null;}
		
	}

}
