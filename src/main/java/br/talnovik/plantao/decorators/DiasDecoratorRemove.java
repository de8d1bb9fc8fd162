package br.talnovik.plantao.decorators;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Clears the paint of one day: the decorators built before this one no longer decorate it.
 */
public class DiasDecoratorRemove extends DiasDecorator {

    public DiasDecoratorRemove(CalendarDay dia) {
        super(dia);
        limpos.put(dia, ordem);
    }

    @Override
    public void decorate(DayViewFacade view) {
    }
}
