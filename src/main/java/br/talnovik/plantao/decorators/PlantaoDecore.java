/*
 * Marks a fixed set of days with white, bold text enlarged 1.4 times and swaps in the selection
 * drawable from R.drawable.decorator_today for those days. The dates are copied into a hash set,
 * so each shouldDecorate call is a lookup and later edits to the passed collection have no effect.
 */
package br.talnovik.plantao.decorators;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import br.talnovik.plantao.R;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

public class PlantaoDecore implements DayViewDecorator {

    private int color;
    private HashSet<CalendarDay> dates;

    private final Drawable drawable;
    private final Drawable colorDrawable;


    public PlantaoDecore(Activity context, int color, Collection<CalendarDay> dates) {
        this.color = color;
        this.dates = new HashSet<>(dates);
        colorDrawable = new ColorDrawable(color);
        // Loaded once from resources and shared by every matching day.
        drawable = context.getResources().getDrawable(R.drawable.decorator_today);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new RelativeSizeSpan(1.4f));
        view.addSpan(new ForegroundColorSpan(Color.WHITE));
        view.setSelectionDrawable(drawable);

    }

}
