/*
 * Scroll container that lets a flagged CustomView inside its content take touch events ahead of
 * scrolling; the scan runs on every event.
 */
package br.talnovik.plantao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

//repassa o toque à view filha (CustomView) marcada com isLastTouch, em vez de rolar
public class ScrollView extends android.widget.ScrollView {
    
    public ScrollView(Context context, AttributeSet attrs) {
        
        super(context, attrs);
        
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        //procura a view que recebeu o último toque
        int i = 0;
        
        // Assumes the first child is a ViewGroup; with no child, or a child of another type, this
        // line throws.
        for (i = 0; i < ((ViewGroup) getChildAt(0)).getChildCount(); i++) {
            
            View v;
            
            try {
                
                // A child that is not a CustomView throws ClassCastException on the cast and is
                // skipped, so other views may sit among them.
                v = (CustomView) ((ViewGroup) getChildAt(0)).getChildAt(i);
                
            } catch (ClassCastException c) {
                
                continue;
                
            }
            
            if (((CustomView) v).isLastTouch) {
     
                ((CustomView) v).onTouchEvent(event);
                
                // Returning true marks the event consumed without calling super, so the view does
                // not scroll for it.
                return true;
                
            }
        }
        
        return super.onTouchEvent(event);
        
    }
}
