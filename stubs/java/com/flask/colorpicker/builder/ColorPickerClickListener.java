/*
 * STAND-IN: not the colour-picker library the app was written for, which no registry here serves.
 * A small working replacement written from the app's calls: the dialog offers "density" hues
 * (and the initial colour) to tap, and OK hands the chosen colour on.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {

    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
