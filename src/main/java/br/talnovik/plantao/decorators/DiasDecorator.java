package br.talnovik.plantao.decorators;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.HashMap;

/**
 * Paints one day with bold white text on a circle in one colour. The subclasses split the circle
 * into 2, 3 or 4 colours, mark a note or clear the day.
 */
public class DiasDecorator implements DayViewDecorator {

    /**
     * Each decorator gets the next number when it is built. limpos keeps, per day, the number of
     * the DiasDecoratorRemove that cleared it, so only paint added after that shows on that day.
     */
    private static int geracao = 0;
    static final HashMap<CalendarDay, Integer> limpos = new HashMap<>();
    final int ordem = ++geracao;

    private final CalendarDay dia;
    private final int[] cores;

    public DiasDecorator(int cor, CalendarDay dia) {
        this(dia, cor);
    }

    DiasDecorator(CalendarDay dia, int... cores) {
        this.dia = dia;
        this.cores = cores;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        Integer limpo = limpos.get(day);
        return dia.equals(day) && (limpo == null || ordem > limpo);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new ForegroundColorSpan(Color.WHITE));
        view.setBackgroundDrawable(generateCircleDrawable(cores));
    }

    /**
     * One vertical band per colour, side by side, with hard edges between them.
     */
    private static Drawable generateCircleDrawable(final int[] cores) {
        final int[] faixas = new int[cores.length * 2];
        final float[] posicoes = new float[cores.length * 2];
        for (int i = 0; i < cores.length; i++) {
            faixas[2 * i] = cores[i];
            faixas[2 * i + 1] = cores[i];
            posicoes[2 * i] = (float) i / cores.length;
            posicoes[2 * i + 1] = (float) (i + 1) / cores.length;
        }
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, width, 0, faixas, posicoes, Shader.TileMode.CLAMP);
            }
        });
        return drawable;
    }
}
