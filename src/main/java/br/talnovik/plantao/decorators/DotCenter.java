/*
 * Draws a filled circle under a calendar day's text, centred across the line and hanging just
 * below its bottom edge; DiasDecoratorObs stacks two of them to make its ringed dot.
 */
package br.talnovik.plantao.decorators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * A dot of the given radius and colour, centred under the text of the day.
 */
public class DotCenter implements LineBackgroundSpan {

    private final float radius;
    private final int color;

    public DotCenter(float radius, int color) {
        this.radius = radius;
        this.color = color;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lineNum) {
        // The paint is shared with the day's text, so its colour is saved here and restored after
        // the circle is drawn.
        int corAnterior = paint.getColor();
        paint.setColor(color);
        // The centre sits one radius below the bottom, so the circle's top touches the line: with
        // radius 6 and bottom 40 it spans 40 to 52.
        canvas.drawCircle((left + right) / 2f, bottom + radius, radius, paint);
        paint.setColor(corAnterior);
    }
}
