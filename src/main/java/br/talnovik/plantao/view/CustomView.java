package br.talnovik.plantao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Child of view.ScrollView that keeps the touch while a finger is on it: isLastTouch is set on
 * the first touch and cleared when the finger leaves, and meanwhile the ScrollView hands it the
 * events instead of scrolling.
 */
public class CustomView extends LinearLayout {

    public boolean isLastTouch = false;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int acao = event.getActionMasked();
        isLastTouch = acao != MotionEvent.ACTION_UP && acao != MotionEvent.ACTION_CANCEL;
        super.onTouchEvent(event);
        return true;
    }
}
