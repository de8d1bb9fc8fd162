package br.talnovik.plantao.decorators;

import android.graphics.Color;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Marks that the day has a note: a white dot under the day number with a dot of the place's
 * colour inside, drawn over the colours of the day.
 */
public class DiasDecoratorObs extends DiasDecorator {

    private final int cor;

    public DiasDecoratorObs(int cor, CalendarDay dia) {
        super(dia);
        this.cor = cor;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotCenter(6, Color.WHITE));
        view.addSpan(new DotCenter(3, cor));
    }
}
