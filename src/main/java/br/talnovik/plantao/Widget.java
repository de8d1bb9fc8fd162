package br.talnovik.plantao;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import java.io.File;

/**
 * Home-screen widget. It shows files/Widget.png, the picture of the month that appCalendario
 * writes when it loads the current month.
 */
public class Widget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.activity_widget);
        File widgetfile = new File(context.getFilesDir(), "Widget.png");
        if (widgetfile.exists()) {
            row.setImageViewBitmap(R.id.CalWidget, BitmapFactory.decodeFile(widgetfile.getAbsolutePath()));
        }
        appWidgetManager.updateAppWidget(appWidgetIds, row);
    }
}
