/*
 * Shows a horizontal strip of three images: the previous, current and next file in the folder of a
 * chosen file. The user drags or flings between them. setImageCurend starts a DownLoad thread that
 * fills Images with three Img entries whose centres sit one view width apart. Touch gestures call
 * MoveImg, which shifts the images and snaps one into the centre. When a fling settles on an edge
 * image, a DownLoad loads one more neighbour on that side and drops the far one. Images is shared
 * by the UI thread, AnimFling and DownLoad, which all lock on it; redraws go through
 * postInvalidate so worker threads can request them.
 */
package com.sample.puzzletf.setings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sample.puzzletf.game.Texture;
import com.sample.puzzletf.serializ.Serializ;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageViewer extends View {

    private final GestureDetector GestDetect;
    private float Width;
    private float Height;
    /**
     * Last scroll step; ACTION_UP starts a fling only when it is non-zero, and onDown resets it to
     * 0.
     */
    public float DistancePrev = 0;
    Paint P;
    AnimFling Fl;
    /**
     * Set by a single tap to draw the highlight ring, cleared on the next touch down.
     */
    boolean Pressed = false;
    List<File> Files = new ArrayList<>();
    /**
     * The image snapped to the centre and reported to ImageViewerListener; at rest after a load it
     * is at index 1.
     */
    public Img ImageCurent = null;

    /**
     * Ordered left to right with at most three entries when at rest; also serves as the lock for
     * every reader and writer.
     */
    List<Img> Images;
    DownLoad DL;
    OnImageViewerListener ImageViewerListener;
    OnImageClickListener ImageClickListener;
    String ImageFileName;

    public ImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        P = new Paint();
        Images = new ArrayList<>(3);
        GestDetect = new GestureDetector(context, new GestList());
        P.setColor(Color.WHITE);
        P.setStyle(Paint.Style.STROKE);
        P.setAlpha(160);
    }

    public void Recycle(){
        // The download ends first, so nothing it loads stays after the clear.
        try {
            if (DL != null) DL.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        synchronized (Images){
            for(Img I : Images){
                I.Recycle();
            }
            Images.clear();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Height = MeasureSpec.getSize(heightMeasureSpec);
        Width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension((int) Width, (int) Height);
        // Ring sizes follow the width: on a 600 px view the stroke is 60 px, the blur radius 30 px
        // and the circle radius 100 px.
        P.setStrokeWidth(Width/10);
        P.setMaskFilter(new BlurMaskFilter(Width/20, BlurMaskFilter.Blur.NORMAL));
    }

    protected void onDraw(Canvas canvas) {
        // Drawn under the lock so a DownLoad cannot replace or recycle a bitmap while it is being
        // drawn.
        synchronized (Images){
            for(Img I : Images){
                I.onDraw(canvas);
            }
        }
        if(Pressed){
            canvas.drawCircle(Width/2, Height/2, Width/6, P);
        }
    }

    public void Refresh(Canvas canvas){
        onDraw(canvas);
    }

    /**
     * postInvalidate rather than invalidate, because AnimFling and DownLoad call this off the UI
     * thread.
     */
    private synchronized void Refresh(){
        postInvalidate();
    }

    private class GestList extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onDown(MotionEvent e) {
            DistancePrev = 0;
            Pressed = false;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            MoveImg(distanceX);
            DistancePrev = distanceX;
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling starts only when the strip is settled with the current image at index 1 and
            // no earlier AnimFling is still alive. velocityX is negated to match the sign of
            // scroll distances, where positive means moving left.
            if((Images.indexOf(ImageCurent) == 1) && (Fl == null || Fl.getState() == Thread.State.TERMINATED))
                Fl = new AnimFling(-velocityX);
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            boolean B = false;
            if(ImageCurent != null) {
                Pressed = true;
                Refresh();
                // ImageClickListener must be set before a tap lands on a loaded image; its result
                // becomes the gesture's return value.
                B = ImageClickListener.onImageClick(e);
            }
            return B;
        }
    }

    public boolean onTouchEvent(MotionEvent U) {
        GestDetect.onTouchEvent(U);
        if(U.getAction() == MotionEvent.ACTION_UP){
            // A drag released without a fling keeps moving in the direction of the last scroll
            // step. The alive check stops a second thread if onFling already started one.
            if((Images.indexOf(ImageCurent) == 1) && (Fl == null || Fl.getState() == Thread.State.TERMINATED) && DistancePrev != 0)
                Fl = new AnimFling(DistancePrev);
        }
        return true;
    }

    private class AnimFling extends Thread{
        float Velocity;
        boolean On = false;

        public AnimFling(float Dist){
            On = true;
            // Only the sign of Dist is kept, so speed is always two widths per second: Dist -7 on
            // a 600 px view gives Velocity -1200. Callers pass a non-zero Dist.
            Velocity = (Dist / Math.abs(Dist)) * Width * 2;
            start();
        }

        @Override
        public void run() {
            super.run();
            Fling();
            // After the snap, if the new current image is at an edge slot, a DownLoad refills that
            // side in the fling's direction.
            int Ind = Images.indexOf(ImageCurent);
            if(Ind == 0 || Ind == 2) DL = new DownLoad(Velocity);
        }

        private void Fling(){
            long TimePrev = System.currentTimeMillis();
            // Ends when MoveImg returns false, which happens after a snap.
            while (On){
                long TimeNew = System.currentTimeMillis();
                // Each step is scaled by real elapsed time, so speed does not depend on how long
                // sleep takes. A step stays under the 40 px snap window, so a stall cannot jump it.
                float TimeInterval = (TimeNew - TimePrev)/1000f;
                float Distance = Velocity * TimeInterval;
                // At 1200 px/s a 5 ms gap gives 6 px, while a 50 ms stall gives 60 px, clamped to
                // 20.
                if (Math.abs(Distance) > 20) Distance = Math.signum(Distance) * 20;
                On = MoveImg(Distance);
                TimePrev = TimeNew;
                try {
                    sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setImageCurend(String Name){
        ImageFileName = Name;
        // Velocity 0 selects a full reload of all three images. Posted, so that it runs once the
        // view is laid out and DownLoad reads its measured Height and Width.
        post(new Runnable() {
            @Override
            public void run() {
                DL = new DownLoad(0);
            }
        });
    }

    private class DownLoad extends Thread{
        private float Vel;

        public DownLoad(float Vel){
            this.Vel = Vel;
            start();
            setPriority(Thread.MIN_PRIORITY);
        }

        @Override
        public void run() {
            super.run();
            // Velocity 0 means a full reload; any other value adds one image on the side its sign
            // picks.
            if(Vel != 0)
                DownLoadImage(Vel);
            else
                DownLoadImage();
        }

        private void DownLoadImage(){
            synchronized (Images){
                // Cleared first; if any load throws, the empty catch leaves only the images added
                // so far, and ImageCurent is unchanged.
                Images.clear();
                try
                {
                    Files = Serializ.getFilesFromPath(ImageFileName);
                    String FileNamePrev = PrevFileName(ImageFileName);
                    String FileNameNext = NextFileName(ImageFileName);

                    // The current image is added first, then prev is inserted at 0 and next at 2,
                    // giving prev, current, next. With Width 600 their centres are -300, 300 and
                    // 900.
                    Images.add(new Img(Serializ.BitmapFromName(ImageFileName), Height, Width, Width/2, ImageFileName));
                    Images.add(0, new Img(Serializ.BitmapFromName(FileNamePrev), Height, Width, Width/2 - Width, FileNamePrev));
                    Images.add(2, new Img(Serializ.BitmapFromName(FileNameNext), Height, Width, Width/2 + Width, FileNameNext));
                    ImageCurent = Images.get(1);
                    // ImageViewerListener must be set before setImageCurend, as it is called here.
                    ImageViewerListener.onSelectImage(ImageCurent.FileName);
                }catch (Exception e){
                }
            }
            Refresh();
        }

        private void DownLoadImage(float Velocity){
            try {
                // The 200 ms pause lets the fling's snap and redraw finish before the lock is held
                // for decoding.
                sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            synchronized (Images){
                if(Velocity > 0)
                    try {
                        // A positive Velocity moved the strip left, so the current image is now at
                        // index 2. The file after it is appended one width further right, then
                        // index 0 is recycled and removed, leaving three images with the current
                        // one at index 1.
                        String FileNameNext = NextFileName(Images.get(2).FileName);
                        Images.add(new Img(Serializ.BitmapFromName(FileNameNext), Height, Width, Images.get(2).X + Width, FileNameNext));
                        Images.get(0).Recycle();
                        Images.remove(0);
                    }catch (Exception e){
                    }
                else if(Velocity < 0){
                    try {
                        String FileNamePrev = PrevFileName(Images.get(0).FileName);
                        // Mirror case: the new image is inserted at index 0, which pushes the old
                        // last image to index 3, where it is dropped.
                        Images.add(0, new Img(Serializ.BitmapFromName(FileNamePrev), Height, Width, Images.get(0).X - Width, FileNamePrev));
                        Images.get(3).Recycle();
                        Images.remove(3);
                    }catch (Exception e){
                    }
                }
            }
        }
    }

    private String NextFileName(String FileName){
        String s = "";
        // Paths match case-insensitively, and the last file wraps to the first. Returns "" when no
        // path matches, including an empty Files.
        for(int i = 0; i < Files.size(); i++){
            if(Files.get(i).getPath().equalsIgnoreCase(FileName)) {
                s = i == Files.size()-1 ? Files.get(0).getPath() : Files.get(i+1).getPath();
                break;
            }
        }
        return s;
    }

    private String PrevFileName(String FileName){
        String s = "";
        for(int i = 0; i < Files.size(); i++){
            if(Files.get(i).getPath().equalsIgnoreCase(FileName)) {
                // The first file wraps to the last.
                s = i == 0 ? Files.get(Files.size()-1).getPath() : Files.get(i-1).getPath();
                break;
            }
        }
        return s;
    }

    /**
     * Shifts every image left by Dist. Another image within 20 px of the centre becomes current and
     * is snapped exactly there; returns false after a snap.
     */
    public boolean MoveImg(float Dist){
        boolean Ret = true;
        float Cent = 0;
        synchronized (Images){
            for(Img I : Images){
                I.X -= Dist;
                // An image other than the current one, whose centre comes within 20 px of the view
                // centre, takes over. For X 312 with Width 600, Cent is 12, and CenterImage then
                // moves every image left by 12 so it sits at exactly 300.
                if(I != ImageCurent && Math.abs(I.X - Width/2) < 20){
                    Cent = I.X - Width/2;
                    ImageCurent = I;
                    ImageViewerListener.onSelectImage(I.FileName);
                }
            }
        }
        Refresh();
        if(Cent != 0) Ret = CenterImage(Cent);
        return Ret;
    }

    /**
     * Always returns false, so a snap inside MoveImg ends the AnimFling loop.
     */
    public boolean CenterImage(float Dist){
        synchronized (Images){
            for(Img I : Images){
                I.X -= Dist;
            }
        }
        Refresh();
        return false;
    }

    public void setOnImageViewerListener(OnImageViewerListener Listener){
        ImageViewerListener = Listener;
    }

    public void setOnImageClickListener(OnImageClickListener Listener){
        ImageClickListener = Listener;
    }

    /**
     * One bordered, scaled bitmap with its horizontal centre X; Y is a fixed 15 px top margin.
     */
    class Img{
        public float X;
        public float Y = 15;
        float S;
        public String FileName;
        int IW, IH;
        int BW, BH;
        public Bitmap B;

        public Img(Bitmap BMC, float H, float W, float XPos, String FileName){
            // BW and BH keep the size before the border is added.
            BH = BMC.getHeight();
            BW = BMC.getWidth();
            BMC = Texture.addBorder(BMC, false);
            // Scales the bordered bitmap to the view height minus 15 px top and bottom. With H 830
            // and a bordered height of 400, S is 2.0 and IH is 800; the width uses the same factor
            // to keep the aspect ratio.
            S = (H - 30)/BMC.getHeight();
            IH = (int) (BMC.getHeight() * S);
            IW = (int) (BMC.getWidth() * S);
            X = XPos;
            B = Bitmap.createScaledBitmap(BMC, IW, IH, false);
            this.FileName = FileName;
        }

        public void onDraw(Canvas Canv){
            Canv.save();
            // X is the image centre, so drawing starts half the scaled width to its left.
            Canv.translate(X - IW / 2, Y);
            Canv.drawBitmap(B, 0, 0, null);
            Canv.restore();
        }

        public void Recycle() {
            // B is null afterwards, so callers remove the Img from Images before the next draw.
            B.recycle();
            B = null;
        }
    }

    public interface OnImageViewerListener {
        void onSelectImage(String FileName);
    }

    public interface OnImageClickListener {
        boolean onImageClick(MotionEvent U);
    }
}
