/*
 * STAND-IN: not the colour-picker library the app was written for, which no registry here serves.
 * A small working replacement written from the app's calls: the dialog offers "density" hues
 * (and the initial colour) to tap, and OK hands the chosen colour on.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * Grid of colour swatches: the initial colour first, then "density" hues around the colour wheel.
 * A tap selects a swatch, which gets a dark ring.
 */
public class ColorPickerView extends GridLayout {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private int selectedColor;
    private View selecionada;

    public ColorPickerView(Context context, int initialColor, WHEEL_TYPE wheelType, int density, OnColorSelectedListener listener) {
        super(context);
        setColumnCount(4);
        int margem = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(margem, margem, margem, margem);

        int[] cores = new int[density + 1];
        cores[0] = initialColor;
        for (int i = 0; i < density; i++) {
            cores[i + 1] = Color.HSVToColor(new float[]{360f * i / density, 0.85f, 0.9f});
        }
        for (int cor : cores) {
            View amostra = novaAmostra(context, cor, wheelType, margem, listener);
            addView(amostra);
            if (selecionada == null) {
                selecionar(amostra, cor);
            }
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private View novaAmostra(Context context, final int cor, WHEEL_TYPE wheelType, int margem, final OnColorSelectedListener listener) {
        View amostra = new View(context);
        GradientDrawable forma = new GradientDrawable();
        forma.setShape(wheelType == WHEEL_TYPE.CIRCLE ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        forma.setColor(cor);
        amostra.setBackground(forma);
        amostra.setTag(cor);

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = params.height = margem * 8;
        params.setMargins(margem, margem, margem, margem);
        amostra.setLayoutParams(params);

        amostra.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selecionar(v, cor);
                if (listener != null) {
                    listener.onColorSelected(cor);
                }
            }
        });
        return amostra;
    }

    private void selecionar(View amostra, int cor) {
        if (selecionada != null) {
            ((GradientDrawable) selecionada.getBackground()).setStroke(0, Color.TRANSPARENT);
        }
        ((GradientDrawable) amostra.getBackground()).setStroke(getPaddingLeft() / 2, Color.DKGRAY);
        selecionada = amostra;
        selectedColor = cor;
    }
}
