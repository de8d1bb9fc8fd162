/*
 * Robolectric tests for the monthly summary in main, the report date form, and the report list
 * screen. data is also used by PreferenciasBackupTest. It taps a date field, sets the newest
 * DatePickerDialog and confirms it, so the screen fills the field as it would after a real tap.
 * texto reads a TextView of main as a string. Shifts are created directly in the database before a
 * screen is built, so what the screen shows comes only from stored data.
 */
package br.talnovik.plantao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.talnovik.plantao.library.Formata;
import br.talnovik.plantao.library.iLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ResumoRelatorioTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private static String texto(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    // toca no campo de data e escolhe a data no calendario que abre
    static void data(android.app.Activity tela, int campo, int ano, int mes, int dia) {
        tela.findViewById(campo).performClick();
        Apoio.aguardar(50);
        DatePickerDialog escolha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Callers pass 1-based months while DatePickerDialog counts from 0, so data(tela, campo,
        // 2026, 3, 10) sets month 2, which is March.
        escolha.updateDate(ano, mes - 1, dia);
        escolha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Apoio.aguardar(50);
    }

    @Test
    public void oResumoSomaOsLocaisDoMesEAndaEntreOsMesesEAnos() {
        Intent inicio = Apoio.lancar();
        long a = Apoio.local(ctx, "Hospital", 0xFFE53935, 100f);
        long b = Apoio.local(ctx, "Clínica", 0xFF43A047, 50f);
        // Dates come from the current clock so that three of the shifts fall in the month the
        // summary opens on: Hospital 100 twice (200) plus Clínica 50 makes 250. The fourth, on 31
        // December of the previous year, gives that month 50.
        Calendar c = Calendar.getInstance();
        int ano = c.get(Calendar.YEAR);
        int mes = c.get(Calendar.MONTH) + 1;
        String prefixo = String.format("%d-%02d-", ano, mes);
        Apoio.plantao(ctx, a, prefixo + "03", "");
        Apoio.plantao(ctx, a, prefixo + "04", "");
        Apoio.plantao(ctx, b, prefixo + "05", "");
        Apoio.plantao(ctx, b, (ano - 1) + "-12-31", "");
        MainActivity main = Apoio.abrir(inicio);
        Apoio.itemMenu(main, 3);

        // The title pairs Formata.stMesA, indexed by the 1-based month, with the year, e.g. mes 3
        // in 2026 gives the entry at index 3 followed by " 2026".
        assertEquals(Formata.stMesA[mes] + " " + ano, texto(main, R.id.titBarra));
        ListView lista = main.findViewById(R.id.ListView);
        // One row per local, not per shift; row 1 must be Hospital, whose two shifts sum to 200.
        assertEquals(2, lista.getAdapter().getCount());
        View linha = lista.getAdapter().getView(1, null, lista);
        assertEquals("Hospital", ((TextView) linha.findViewById(R.id.nome)).getText().toString());
        assertEquals(iLib.formataValor(200f), ((TextView) linha.findViewById(R.id.valor)).getText().toString());
        assertEquals("Total:  " + iLib.formataValor(250f), texto(main, R.id.txtSoma));

        // volta mes a mes ate dezembro do ano anterior
        for (int i = mes; i > 0; i--) {
            // Pressing back mes times from month mes reaches December of the year before, e.g.
            // from March: February, January, December.
            main.findViewById(R.id.btnAnterior).performClick();
        }
        assertEquals("Dezembro " + (ano - 1), texto(main, R.id.titBarra));
        assertEquals("Total:  " + iLib.formataValor(50f), texto(main, R.id.txtSoma));

        // One step forward must cross back into January of the current year.
        main.findViewById(R.id.btnProximo).performClick();
        assertEquals("Janeiro " + ano, texto(main, R.id.titBarra));
        // If the current month is January, January holds the three shifts, so the empty-state
        // check only runs for other months, where January has none.
        if (mes != 1) {
            assertEquals(View.VISIBLE, main.findViewById(R.id.txtNull).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.layoutlista).getVisibility());
        }
    }

    @Test
    public void oFormularioDoRelatorioValidaAsDatasEAbreORelatorio() {
        // Kept as a controller so that the activity can be recreated later in the test.
        ActivityController<MainActivity> controle = Robolectric.buildActivity(MainActivity.class, Apoio.lancar()).setup();
        MainActivity main = controle.get();
        Apoio.esperarCalendario(main);
        Apoio.itemMenu(main, 4);

        main.findViewById(R.id.relatorioPesq).performClick();
        // Here the messages are checked as literal text, while PreferenciasBackupTest reads them
        // from resources.
        assertEquals("Informe a data inicial", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        data(main, R.id.txtDataI, 2026, 3, 10);
        main.findViewById(R.id.relatorioPesq).performClick();
        assertEquals("Informe a data Final", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        int[][] antes = {{2026, 3, 9}, {2026, 2, 20}, {2025, 12, 31}};
        String[] titulos = {"Relatório / Dia", "Relatório / Mês", "Relatório / Ano"};
        for (int i = 0; i < antes.length; i++) {
            data(main, R.id.txtDataF, antes[i][0], antes[i][1], antes[i][2]);
            main.findViewById(R.id.relatorioPesq).performClick();
            assertEquals(titulos[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            // A rejected end date must only show the dialog and never open the report.
            assertNull(shadowOf(main).getNextStartedActivity());
        }

        // o app volta depois de o sistema encerrar o processo: so o texto das datas resta
        data(main, R.id.txtDataF, 2026, 4, 2);
        // These fields are static, so they outlive recreate() in the same JVM; setting them all to
        // null makes the screen rebuild both dates from the saved field text alone.
        appRelatorioFragment.dtDiaI = appRelatorioFragment.dtMesI = appRelatorioFragment.dtAnoI = null;
        appRelatorioFragment.dtDiaF = appRelatorioFragment.dtMesF = appRelatorioFragment.dtAnoF = null;
        appRelatorioFragment.dataPeriodoI = appRelatorioFragment.dataPeriodoF = null;
        appRelatorioFragment.dataPeriodoITTxt = appRelatorioFragment.dataPeriodoFTTxt = null;
        main = controle.recreate().get();
        Apoio.aguardar(100);
        main.findViewById(R.id.relatorioPesq).performClick();
        Intent relatorio = shadowOf(main).getNextStartedActivity();
        assertEquals(appRelatorio.class.getName(), relatorio.getComponent().getClassName());
        // Each date goes out twice: ISO form for the query and dotted day-first form for display,
        // e.g. 10 March 2026 becomes "2026-03-10" and "10.03.2026".
        assertEquals("2026-03-10", relatorio.getStringExtra("dInicial"));
        assertEquals("2026-04-02", relatorio.getStringExtra("dFinal"));
        assertEquals("10.03.2026", relatorio.getStringExtra("dInicialF"));
        assertEquals("02.04.2026", relatorio.getStringExtra("dFinalF"));
    }

    @Test
    public void oRelatorioListaOsPlantoesDoPeriodoEmOrdemComOTotal() {
        // Shifts are stored out of date order, and 2026-04-03 lies past the range end. So the list
        // should hold 03-10, 03-20 and 04-02 in that order, totalling 100 + 50.25 + 100 = 250.25.
        Apoio.lancar();
        long a = Apoio.local(ctx, "Hospital", 0xFFE53935, 100f);
        long b = Apoio.local(ctx, "Clínica", 0xFF43A047, 50.25f);
        Apoio.plantao(ctx, b, "2026-03-20", "noite");
        Apoio.plantao(ctx, a, "2026-03-10", "");
        Apoio.plantao(ctx, a, "2026-04-02", "");
        Apoio.plantao(ctx, a, "2026-04-03", "");
        Intent intent = new Intent(ctx, appRelatorio.class).putExtra("dInicial", "2026-03-10").putExtra("dFinal", "2026-04-02")
                .putExtra("dInicialF", "10.03.2026").putExtra("dFinalF", "02.04.2026");
        appRelatorio tela = Robolectric.buildActivity(appRelatorio.class, intent).setup().get();

        assertTrue(tela.getSupportActionBar().getTitle().toString().contains("10.03.2026"));
        assertTrue(tela.getSupportActionBar().getTitle().toString().contains("02.04.2026"));
        ListView lista = tela.findViewById(R.id.ListView);
        assertEquals(3, lista.getAdapter().getCount());
        // Row 1 is the 03-20 Clínica shift only if the list is sorted by date, since it was
        // inserted first.
        View segunda = lista.getAdapter().getView(1, null, lista);
        assertEquals("20/03/2026", ((TextView) segunda.findViewById(R.id.data)).getText().toString());
        assertEquals("Clínica", ((TextView) segunda.findViewById(R.id.nome)).getText().toString());
        // The hours are not set by this test, so this text is what the shift gets when created
        // without them.
        assertEquals("07:00 às 19:00", ((TextView) segunda.findViewById(R.id.hora)).getText().toString());
        assertEquals(iLib.formataValor(50.25f), ((TextView) segunda.findViewById(R.id.valor)).getText().toString());
        assertEquals("noite", ((TextView) segunda.findViewById(R.id.obs)).getText().toString());
        String rodape = ((TextView) tela.findViewById(R.id.txtSoma)).getText().toString();
        // The footer must begin with the shift count 3 and end with the formatted total 250.25.
        assertTrue(rodape, rodape.startsWith("3 ") && rodape.endsWith(iLib.formataValor(250.25f)));
        assertEquals(View.GONE, tela.findViewById(R.id.txtNull).getVisibility());

        // Only the query dates change, to 2025, which has no shifts, so the empty-state text must
        // show. The display extras still read 2026.
        intent.putExtra("dInicial", "2025-01-01").putExtra("dFinal", "2025-12-31");
        tela = Robolectric.buildActivity(appRelatorio.class, intent).setup().get();
        assertEquals(View.VISIBLE, tela.findViewById(R.id.txtNull).getVisibility());
    }
}
