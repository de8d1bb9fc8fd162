/*
 * Robolectric tests that drive the settings, period-deletion and backup screens by tapping their
 * views, then check results through RepositorioPlantao and RepositorioLocal. plantoes() is the
 * shared before-and-after measure for each test. The first test follows the chain of result codes:
 * main starts settings for result 100, deletion answers 199, settings answers 111 and finishes,
 * and main answers 111 by starting app and finishing. The other two tests check which shifts a
 * period delete removes, and whether a restore brings back data deleted after a backup.
 */
package br.talnovik.plantao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import br.talnovik.plantao.helper.RepositorioLocal;
import br.talnovik.plantao.helper.RepositorioPlantao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreferenciasBackupTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Counts the rows the cursor returns for 2000-01-01 to 2100-12-31, so every shift dated in
     * those years counts, including all the 2026 dates used below.
     */
    private int plantoes() {
        return new RepositorioPlantao(ctx).getCursorPeriodo("2000-01-01", "2100-12-31").getCount();
    }

    @Test
    public void asConfiguracoesAbremAExclusaoEOResultadoReiniciaOApp() {
        MainActivity main = Apoio.iniciarApp();
        main.findViewById(R.id.footerDrawer).performClick();
        // Takes the intent the footer tap started for a result, so its request code and its intent
        // can be checked and later handed back to main.
        ShadowActivity.IntentForResult configuracoes = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(appPreferencias.class.getName(), configuracoes.intent.getComponent().getClassName());
        assertEquals(100, configuracoes.requestCode);

        appPreferencias tela = Robolectric.buildActivity(appPreferencias.class, configuracoes.intent).setup().get();
        tela.findViewById(R.id.btnExcluirPeriodo).performClick();
        Intent exclusao = shadowOf(tela).getNextStartedActivity();
        assertEquals(appDelete.class.getName(), exclusao.getComponent().getClassName());
        // Feeds settings the 199 code that appDelete sets after a confirmed delete, as the second
        // test asserts at its end; settings must turn it into 111 and close.
        shadowOf(tela).receiveResult(exclusao, 199, exclusao);
        assertEquals(111, shadowOf(tela).getResultCode());
        assertTrue(tela.isFinishing());

        // Main's handling of 111 is a restart: it must launch app and finish itself.
        shadowOf(main).receiveResult(configuracoes.intent, 111, configuracoes.intent);
        assertEquals(app.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void excluirPorPeriodoValidaAsDatasEApagaSoOPeriodo() {
        Apoio.lancar();
        long id = Apoio.local(ctx, "Hospital", 0xFFE53935, 100f);
        // With the period 2026-03-10 to 2026-04-02 used below, 03-10, 03-20 and 04-02 fall inside
        // and 03-09 and 04-03 fall outside, so 5 shifts should become 2.
        for (String data : new String[]{"2026-03-09", "2026-03-10", "2026-03-20", "2026-04-02", "2026-04-03"}) {
            Apoio.plantao(ctx, id, data, "");
        }
        ActivityController<appDelete> controle = Robolectric.buildActivity(appDelete.class).setup();
        appDelete tela = controle.get();

        // With neither date chosen, the tap shows the start-date message instead of deleting.
        tela.findViewById(R.id.btnDelete).performClick();
        assertEquals(ctx.getString(R.string.txtdataini), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ResumoRelatorioTest.data(tela, R.id.txtDataI, 2026, 3, 10);
        tela.findViewById(R.id.btnDelete).performClick();
        assertEquals(ctx.getString(R.string.txtdatafin), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Each end date is before the 2026-03-10 start by a different unit, so a different title
        // is expected: 2026-03-09 is in the same month (day title), 2026-02-20 has a later day but
        // an earlier month (month title), and 2025-12-31 is in an earlier year (year title).
        int[][] antes = {{2026, 3, 9}, {2026, 2, 20}, {2025, 12, 31}};
        int[] titulos = {R.string.txtexdia, R.string.txtexmes, R.string.txtexano};
        for (int i = 0; i < antes.length; i++) {
            ResumoRelatorioTest.data(tela, R.id.txtDataF, antes[i][0], antes[i][1], antes[i][2]);
            tela.findViewById(R.id.btnDelete).performClick();
            assertEquals(ctx.getString(titulos[i]), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
        // None of the rejected attempts may have removed a shift.
        assertEquals(5, plantoes());

        // girar a tela guarda o texto das datas, e a exclusao segue dele
        ResumoRelatorioTest.data(tela, R.id.txtDataF, 2026, 4, 2);
        tela = controle.recreate().get();
        tela.findViewById(R.id.btnDelete).performClick();
        // The delete happens only when the confirm dialog's positive button is pressed.
        Apoio.botao(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, plantoes());
        assertEquals(1, new RepositorioPlantao(ctx).listarPlantaoDia("2026-03-09").size());
        assertEquals(1, new RepositorioPlantao(ctx).listarPlantaoDia("2026-04-03").size());
        assertEquals(ctx.getString(R.string.txtexcluirmsgps), ShadowToast.getTextOfLatestToast());
        assertEquals(199, shadowOf(tela).getResultCode());
    }

    @Test
    public void backupERestauracaoDoBanco() {
        Intent inicio = Apoio.lancar();
        long id = Apoio.local(ctx, "Hospital", 0xFFE53935, 100f);
        Apoio.plantao(ctx, id, "2026-03-10", "");
        MainActivity main = Apoio.abrir(inicio);
        Apoio.itemMenu(main, 6);

        // sem backup nada muda
        main.findViewById(R.id.btnRestaurar).performClick();
        assertEquals(ctx.getString(R.string.txtsembackup), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.findViewById(R.id.btnBackup).performClick();
        // Backup must leave a non-empty plantao.db in the app's external Backup folder.
        assertTrue(new File(ctx.getExternalFilesDir("Backup"), "plantao.db").length() > 0);

        // Deleting the local also takes away its shift, so the count reaching 0 proves the data
        // changed after the backup.
        new RepositorioLocal(ctx).deletar(new RepositorioLocal(ctx).editarLocal(id));
        assertEquals(0, plantoes());

        // Restore must show its message, restart app, and bring back both the shift and the local
        // named Hospital.
        main.findViewById(R.id.btnRestaurar).performClick();
        assertEquals(ctx.getString(R.string.txtrestaurarmsg), ShadowToast.getTextOfLatestToast());
        assertEquals(app.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, plantoes());
        assertEquals("Hospital", new RepositorioLocal(ctx).listarLocais().get(0).nome);
    }
}
