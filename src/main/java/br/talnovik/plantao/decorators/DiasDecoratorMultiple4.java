package br.talnovik.plantao.decorators;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Paints one day split into 4 colours, one per shift of that day.
 */
public class DiasDecoratorMultiple4 extends DiasDecorator {

    public DiasDecoratorMultiple4(int cor1, int cor2, int cor3, int cor4, CalendarDay dia) {
        super(dia, cor1, cor2, cor3, cor4);
    }
}
