/*
 * Routes one-finger gestures to GameView: the press decides whether the picture was hit, and each
 * scroll then pans the picture or slides the shelf horizontally. A fling, wherever it starts,
 * replaces GameView's fling animation with one built from the horizontal velocity.
 */
package com.sample.puzzletf.toch;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sample.puzzletf.anim.AnimMarketFling;
import com.sample.puzzletf.game.GameView;

public class OnGestListener extends GestureDetector.SimpleOnGestureListener {

    private GameView GV;
    // Конструктор
    public OnGestListener(GameView GV){
        this.GV=GV;
    }

    /**
     * Static, so every instance shares it. onDown writes it, and the scrolls that follow read it.
     */
    public static boolean PictSel;

    // Определим - нажатие на рисунке пазлов или нет
    public boolean onDown(MotionEvent e){
        PictSel = GV.PictSelect(e.getX(), e.getY());
        return false;
    }

    // Если нажатие на рисунке, запускаем прокрутку рисунка,
    // иначе ползунок по стелажу
    public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
        if (PictSel) GV.PictMove(distanceX, distanceY); else
        GV.MarketMove(distanceX,null);
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
        GV.AnimMarkFling=new AnimMarketFling(GV,velocityX);
        return true;
    }

}
