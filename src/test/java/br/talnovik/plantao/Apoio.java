package br.talnovik.plantao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Test helpers: start the app as a user does, and wait for its background tasks.
 */
public final class Apoio {

    private Apoio() {
    }

    /**
     * Runs the launcher and follows it to MainActivity, which shows the calendar.
     */
    public static MainActivity iniciarApp() {
        Activity inicio = Robolectric.buildActivity(app.class).setup().get();
        Intent proxima = shadowOf(inicio).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, proxima).setup().get();
        esperar(() -> main.findViewById(R.id.calendarView) != null);
        return main;
    }

    /**
     * Runs the main looper until the condition holds, for up to 20 seconds; the app's AsyncTasks
     * work on other threads and post their results to it.
     */
    public static void esperar(Callable<Boolean> condicao) {
        long fim = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                ShadowLooper.idleMainLooper();
                if (condicao.call()) {
                    return;
                }
                if (System.currentTimeMillis() > fim) {
                    throw new AssertionError("condição não atendida a tempo");
                }
                Thread.sleep(50);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the background tasks started so far finish and deliver their results.
     */
    public static void aguardar(long milissegundos) {
        long fim = System.currentTimeMillis() + milissegundos;
        while (System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
