package br.talnovik.plantao.decorators;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Paints one day split into 3 colours, one per shift of that day.
 */
public class DiasDecoratorMultiple3 extends DiasDecorator {

    public DiasDecoratorMultiple3(int cor1, int cor2, int cor3, CalendarDay dia) {
        super(dia, cor1, cor2, cor3);
    }
}
