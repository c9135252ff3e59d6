/*
 * Handles two-finger pinches. At the start it picks the element under the focus point; if there is
 * none, it checks whether the picture is there. Each scale step then resizes and drags whichever
 * was picked, and does nothing if neither was. The end sends the element a factor of 1, unselects
 * it, and clears both selections for the next pinch.
 */
package com.sample.puzzletf.toch;

import android.view.ScaleGestureDetector;

import com.sample.puzzletf.basis.PuzzleElement;
import com.sample.puzzletf.game.GameView;

public class OnGestScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    GameView GV; // Сохраняем для взаимодействия с остальными объектами игры
    private float SpanBegin; // Первоначальное расстояние между пальцами
    private float XBegin,YBegin; // Координаты начала scale
    private PuzzleElement ElemCurent; // Текущий элемент, где произошло событие
    private boolean PictSel; // Флаг: 'true' - нажатие на рисунке, иначе нет

    // Конструктор
    public OnGestScaleListener(GameView GV){
        this.GV = GV;
    }

    // Начало операции скалирования
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        SpanBegin = detector.getCurrentSpan();
        XBegin=detector.getFocusX();YBegin=detector.getFocusY();
        ElemCurent=GV.ElemSelect(XBegin,YBegin);
        if (ElemCurent==null) PictSel=GV.PictSelect(XBegin,YBegin);
        return true;
    }

    // Сама операция скалирования
    public boolean onScale(ScaleGestureDetector detector) {
        if (ElemCurent!=null) {
            // Element scale is cumulative: the current span over the span at the start, so going
            // from 200 to 300 pixels gives 1.5.
            GV.ElemScale(ElemCurent, detector.getCurrentSpan()/SpanBegin);
            // Offsets are negated focus deltas (old minus new), the same form MultiTochDetector
            // passes to ElemMove. The start focus is then moved forward so each step is
            // incremental.
            GV.ElemMove(ElemCurent,detector.getFocusX(),detector.getFocusY(),
                    -(detector.getFocusX()-XBegin),  -(detector.getFocusY()-YBegin));
            XBegin=detector.getFocusX();YBegin=detector.getFocusY();

        } else
            if (PictSel){
                // Picture scale is incremental instead: the current span over the previous one, so
                // going from 280 to 300 gives about 1.07 for that step.
                GV.PictScale(detector.getCurrentSpan()/detector.getPreviousSpan());
                GV.PictMove(-(detector.getFocusX()-XBegin),  -(detector.getFocusY()-YBegin));
                XBegin=detector.getFocusX();YBegin=detector.getFocusY();

            }
        return true;
    }

    // Операция завершена
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (ElemCurent!=null) {
           GV.ElemScale(ElemCurent,1);
           GV.ElemUnSel(ElemCurent);
        }
            // PictSel is cleared here because onScaleBegin sets it only when no element is found,
            // so a leftover true would carry into the next pinch.
            ElemCurent=null; PictSel=false;
    }

}
