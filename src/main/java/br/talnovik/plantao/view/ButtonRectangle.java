package br.talnovik.plantao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import br.talnovik.plantao.R;

/**
 * Flat rectangular button with white text, in the accent colour, or the primary one while pressed.
 */
public class ButtonRectangle extends Button {

    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // pressionado fica na cor primaria
        StateListDrawable fundo = new StateListDrawable();
        fundo.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(context.getResources().getColor(R.color.primary)));
        fundo.addState(new int[]{}, new ColorDrawable(context.getResources().getColor(R.color.accent)));
        setBackgroundDrawable(fundo);
        setTextColor(Color.WHITE);
    }
}
