package br.talnovik.plantao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import br.talnovik.plantao.helper.RepositorioLocal;
import br.talnovik.plantao.helper.RepositorioPlantao;
import br.talnovik.plantao.model.TabLocal;
import br.talnovik.plantao.model.TabPlantao;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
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
        return abrir(lancar());
    }

    /**
     * Runs the launcher, which creates the tables, and returns the intent it starts.
     */
    public static Intent lancar() {
        // o calendario pede a permissao de notificacao ao abrir: ja concedida, nao entra na fila
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Activity inicio = Robolectric.buildActivity(app.class).setup().get();
        return shadowOf(inicio).getNextStartedActivity();
    }

    /**
     * Opens MainActivity with the launcher's intent and waits until the month is painted.
     */
    public static MainActivity abrir(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        esperarCalendario(main);
        return main;
    }

    /**
     * Waits until the calendar has loaded and painted its month: its progress dialog closes.
     */
    public static void esperarCalendario(MainActivity main) {
        esperar(() -> {
            appCalendario calendario = (appCalendario) main.getSupportFragmentManager().findFragmentById(R.id.container);
            return calendario.pDialog != null && !calendario.pDialog.isShowing();
        });
        aguardar(100);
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

    /**
     * Taps an item of the side menu.
     */
    public static void itemMenu(MainActivity main, int posicao) {
        ((ListView) main.findViewById(R.id.listDrawer)).performItemClick(null, posicao, posicao);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps a button of the latest AlertDialog; the dialog hands the tap on through the main loop.
     */
    public static void botao(int qual) {
        botao(ShadowAlertDialog.getLatestAlertDialog(), qual);
    }

    public static void botao(android.app.AlertDialog dialogo, int qual) {
        dialogo.getButton(qual).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps a menu item of the activity's toolbar, as a user does.
     */
    public static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the visible day of the calendar.
     */
    public static void tocarDia(MaterialCalendarView calendario, CalendarDay dia) {
        View dayView = acharDia(calendario, dia);
        if (dayView == null) {
            throw new AssertionError("dia não visível: " + dia);
        }
        dayView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View acharDia(View v, CalendarDay dia) {
        if (v.getClass().getSimpleName().equals("DayView") && v.getVisibility() == View.VISIBLE) {
            try {
                Method getDate = v.getClass().getMethod("getDate");
                getDate.setAccessible(true);
                return dia.equals(getDate.invoke(v)) ? v : null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View achado = acharDia(((ViewGroup) v).getChildAt(i), dia);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /**
     * Simple names of the calendar's decorators that paint the day, in the order they apply.
     */
    public static List<String> pinturas(MaterialCalendarView calendario, CalendarDay dia) {
        try {
            Field campo = MaterialCalendarView.class.getDeclaredField("dayViewDecorators");
            campo.setAccessible(true);
            List<String> nomes = new ArrayList<>();
            for (Object d : (List<?>) campo.get(calendario)) {
                if (((DayViewDecorator) d).shouldDecorate(dia)) {
                    nomes.add(d.getClass().getSimpleName());
                }
            }
            return nomes;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Saves a place through the app's repository and returns its id.
     */
    public static long local(Context contexto, String nome, int cor, float valor) {
        TabLocal local = new TabLocal();
        local.nome = nome;
        local.cor = String.valueOf(cor);
        local.sigla = nome.substring(0, 2).toUpperCase();
        local.hora_entrada = "07:00";
        local.hora_saida = "19:00";
        local.valor = valor;
        local.observacao = "";
        return new RepositorioLocal(contexto).inserir(local);
    }

    /**
     * Saves a shift (date yyyy-MM-dd) through the app's repository.
     */
    public static void plantao(Context contexto, long idLocal, String data, String observacao) {
        TabPlantao p = new TabPlantao();
        p.id_local = idLocal;
        p.dataplantao = data;
        p.observacao = observacao;
        new RepositorioPlantao(contexto).inserir(p);
    }
}
