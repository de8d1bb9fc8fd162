/*
 * Marks Saturdays and Sundays in a MaterialCalendarView with a pale blue background:
 * shouldDecorate picks the days by weekday and decorate paints the one shared drawable on each.
 */
package br.talnovik.plantao.decorators;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class HighlightWeekendsDecorator implements DayViewDecorator {

    /**
     * Reused on every shouldDecorate call; copyTo overwrites it with the day being tested, so no
     * Calendar is created per day.
     */
    private final Calendar calendar = Calendar.getInstance();
    private static final int color = Color.parseColor("#E3F2FD");
    private final Drawable highlightDrawable = new ColorDrawable(color);

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        day.copyTo(calendar);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(highlightDrawable);
    }
}
