/*
 * Gives every day of the calendar the selection drawable loaded from R.drawable.my_selector, so
 * that resource controls how a selected day looks.
 */
package br.talnovik.plantao.decorators;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import br.talnovik.plantao.R;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Use a custom selector
 */
public class MySelectorDecorator implements DayViewDecorator {

    private final Drawable drawable;

    /**
     * The drawable is loaded once here and the same instance is handed to every day.
     */
    public MySelectorDecorator(Activity context) {
        drawable = context.getResources().getDrawable(R.drawable.my_selector);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }
}
