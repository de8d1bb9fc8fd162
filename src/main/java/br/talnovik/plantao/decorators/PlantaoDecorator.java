/*
 * Paints a fixed set of calendar days with white, bold, enlarged numbers over a rounded background
 * in one color. The dates are copied into a hash set when the decorator is built. Each
 * shouldDecorate call is therefore a set lookup, and later changes to the caller's collection are
 * not seen.
 */
package br.talnovik.plantao.decorators;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

public class PlantaoDecorator implements DayViewDecorator {

    private int color;
    private HashSet<CalendarDay> dates;

    public PlantaoDecorator(int color, Collection<CalendarDay> dates) {
        this.color =  color;
        this.dates = new HashSet<>(dates);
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
        view.setBackgroundDrawable(generateCircleDrawable(color));
    }


    private static Drawable generateCircleDrawable(final int color) {
        float xS = 100;

        // The eight values give the x and y radius of each of the four corners; 100 on all of them
        // rounds the shape heavily.
        float[] outerR = new float[] { xS, xS, xS, xS, xS, xS, xS, xS };
        RoundRectShape r = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(r);
        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
         // Both gradient ends use the same color, so the shader fills the shape with one solid
         // color whatever the width and height.
         return new LinearGradient(0, 0, 0,0, color, color, Shader.TileMode.REPEAT);

            }
        });
        return drawable;
    }

}
