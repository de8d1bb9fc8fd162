package br.talnovik.plantao.decorators;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Paints one day split into 2 colours, one per shift of that day.
 */
public class DiasDecoratorMultiple2 extends DiasDecorator {

    public DiasDecoratorMultiple2(int cor1, int cor2, CalendarDay dia) {
        super(dia, cor1, cor2);
    }
}
