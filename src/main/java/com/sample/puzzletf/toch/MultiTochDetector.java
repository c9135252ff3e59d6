/*
 * Tracks each finger on the game view and drags the puzzle element that finger pressed on. A press
 * asks GameView which element lies under the point and stores a Toch record for that pointer. Each
 * move passes every record's offset from its last position to GameView and then updates the
 * record. Lifting a finger passes its element to GameView's ElemUnSel, ElemStick and
 * ElemMoveMarket and drops the record, and a cancel does this for every record. The return value
 * tells whether an element took the event.
 */
package com.sample.puzzletf.toch;

import android.view.MotionEvent;

import com.sample.puzzletf.basis.PuzzleElement;
import com.sample.puzzletf.game.GameView;

import java.util.ArrayList;
import java.util.List;

public class MultiTochDetector {

    private GameView GV;
    /**
     * Active touches, stored so that a record's list position matches the pointer index it was
     * added at, because ACTION_MOVE reads records by pointer index.
     */
    private List<Toch> MT = new ArrayList <Toch>(10);
    private PuzzleElement ElemCurent;
    private float X,Y;
    /**
     * Result of the current event: set to true at the start of each call and cleared wherever no
     * element is involved.
     */
    private boolean Processed;

    // Конструктор - сохранение GameView для дальнейшего взаимодействия
    public MultiTochDetector(GameView GV){
        this.GV=GV;
    }

    // Обработчик событий мультикасания
    public boolean onTouchEvent(MotionEvent event) {
        Processed=true;
        int action = event.getAction();
        int PointInd = event.getActionIndex();
        int PointId=event.getPointerId(PointInd);
        // Masking drops the pointer index bits packed into the action value and leaves only the
        // action code.
        action=action&MotionEvent.ACTION_MASK;
        // Codes for extra fingers sit five above the first-finger ones (POINTER_DOWN 5 and
        // POINTER_UP 6, against DOWN 0 and UP 1), so one case handles both; for example 6 - 5 = 1,
        // which is ACTION_UP.
        if ((action==MotionEvent.ACTION_POINTER_UP)||
                (action==MotionEvent.ACTION_POINTER_DOWN))
            action-=5; // Приводим POINTER_DOWN/POINTER_UP к DOWN/UP

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                X=event.getX(PointInd);Y=event.getY(PointInd); // Текущие координаты точки
                ElemCurent=GV.ElemSelect(X,Y); // Выбираем элемент под точкой нажатия
                // The record is inserted at the pointer index rather than appended, so list order
                // follows pointer order. A record is stored even when no element was hit.
                MT.add(PointInd,new Toch(PointId,X,Y,ElemCurent)); // Добавляем в МультТач
                if (ElemCurent==null) Processed = false; // Элемента под точкой нажатия нет
                break;
            case MotionEvent.ACTION_UP:
                for(Toch T : MT){
                    if (PointId!=T.Id) continue; // поиск в МультТач по ИД
                    if (T.Elem!=null){
                        GV.ElemUnSel(T.Elem); // Отключить приподнятость
                        GV.ElemStick(T.Elem);
                        GV.ElemMoveMarket(T.Elem,T.X,T.Y);
                    }
                    // The break right after removal ends the for-each before it reads the list
                    // again, so no ConcurrentModificationException is thrown.
                    MT.remove(T);
                    break; }
                // Lifting a finger returns false whether or not it held an element.
                Processed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // The system took the gesture away: every held element is let go as on ACTION_UP.
                for(Toch T : MT){
                    if (T.Elem!=null){
                        GV.ElemUnSel(T.Elem);
                        GV.ElemStick(T.Elem);
                        GV.ElemMoveMarket(T.Elem,T.X,T.Y);
                    }
                }
                // The list is cleared after the loop, not inside it, so the iteration stays valid.
                MT.clear();
                Processed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    Toch T = MT.get(i);
                    if (T.Elem!=null) {
                        float X = event.getX(i);
                        float Y = event.getY(i);
                        // The last two arguments are old position minus new, so a move from X 100
                        // to 120 passes -20. Storing the new point below makes the next move
                        // incremental.
                        GV.ElemMove(T.Elem, X, Y,T.X-X,T.Y-Y);
                        T.X = X;
                        T.Y = Y;
                    } else Processed = false;
                }
                break;
        }
        return Processed;
    }

    // Элемент управления для MultiTouch
    public class Toch{
        public Toch(int Id, float X, float Y, PuzzleElement Elem) {
            this.Id= Id;this.X= X;this.Y=Y;this.Elem=Elem;}
        /**
         * Element held by this finger, or null when the press missed every element. X and Y are
         * its last coordinates, and Id is the pointer id that ACTION_UP matches on.
         */
        public  PuzzleElement Elem;
        public int Id;
        public float X,Y;
    }


}
