/*
 * Highlights one chosen day, today by default, by making its number bold and adding a DotCenter
 * span. The calendar asks shouldDecorate about each day and calls decorate only for the match.
 * setDate changes which day matches, and the calendar has to re-run its decorators before the
 * change shows.
 */
package br.talnovik.plantao.decorators;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

/**
 * Decorate a day by making the text bold and adding a dot
 */
public class OneDayDecorator implements DayViewDecorator {

    private static final int color = Color.parseColor("#000000");
    private static final int cor1 = Color.parseColor("#00ACC1");
    private static final int cor2 = Color.parseColor("#D500F9");
    /**
     * Day to highlight; it starts as today's date when the decorator is built.
     */
    private CalendarDay date;

    public OneDayDecorator() {
        date = CalendarDay.today();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The null check means nothing is decorated while date is null; otherwise only a day equal
        // to date is decorated.
        return date != null && day.equals(date);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        // Two spans are stacked on the same day label: bold text first, then the DotCenter span
        // built with 8 and the black color.
        view.addSpan(new DotCenter(8, color));
    }

    /**
     * We're changing the internals, so make sure to call {@linkplain com.prolificinteractive.materialcalendarview.MaterialCalendarView#invalidateDecorators()}
     */
    public void setDate(Date date) {
        this.date = CalendarDay.from(date);
    }


   private static Drawable generateSemiCircleDrawable(final int cor1, final int cor2) {
       ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
       drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
               @Override
               public Shader resize(int width, int height) {
                   return new LinearGradient(0, 0, width, height, new int[] {
                               cor1, cor1, cor2, cor2
                           }, new float[] {
                               0, 0.5f, 0.5f, 0
                           }, Shader.TileMode.REPEAT);
               }
           }
       );
       return drawable;
   }


}
