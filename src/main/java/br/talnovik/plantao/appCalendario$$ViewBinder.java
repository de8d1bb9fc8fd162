/*
 * Finds the calendarView in the given source and stores it in the fragment's widget field; unbind
 * sets that field back to null, so widget is usable only between the two calls.
 */
package br.talnovik.plantao;

import android.view.View;

import butterknife.ButterKnife;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class appCalendario$$ViewBinder<T extends appCalendario> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The "field 'widget'" text only labels the error raised when the view is missing or is
        // not a MaterialCalendarView.
        target.widget = (MaterialCalendarView) finder.castView((View) finder.findRequiredView(source, R.id.calendarView, "field 'widget'"), R.id.calendarView, "field 'widget'");
    }

    @Override
    public void unbind(T target) {
        target.widget = null;
    }

}
