/*
 * Checks the dialogs MainActivity may show at startup: a newer version, a donation, an access
 * code, app rating and a backup reminder. Each test rewrites fields of the server's info.json and
 * sets the "config", "apprate" or "appbackuplembrete" preferences before launching.
 * dialogoAoIniciar waits on the activity's private lTask field through reflection until that task
 * is absent or FINISHED, then returns the newest visible AlertDialog. The original info.json is
 * read once, and the @After method writes it back so no test sees another test's fields.
 */
package br.talnovik.plantao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.EditText;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InicioServidorTest {

    private static String padrao;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorSubstituto.iniciar();
        // The path is relative to the working directory, so the tests must run from the project
        // root.
        padrao = new String(Files.readAllBytes(Paths.get("stubs/servidor/dados/android/plantao/info.json")), "UTF-8");
    }

    @After
    public void restaurar() throws Exception {
        ServidorSubstituto.info(padrao);
    }

    // info.json do servidor com os campos trocados, como "versao", "2.2.0"
    private static void info(String... campos) throws Exception {
        // Arguments come in name, value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on campos[i + 1].
        String json = padrao;
        for (int i = 0; i < campos.length; i += 2) {
            // Replaces only the first match, for example turning "versao": "old" into "versao":
            // "2.2.0". The pattern needs one space after the colon and a quoted value, so a field
            // written differently is left as it was. The name is read as a regex and the value as
            // a replacement string, so "$" or "\" would change their meaning.
            json = json.replaceFirst("\"" + campos[i] + "\": \"[^\"]*\"", "\"" + campos[i] + "\": \"" + campos[i + 1] + "\"");
        }
        ServidorSubstituto.info(json);
    }

    // espera a leitura do info.json que o app faz ao abrir
    private static AlertDialog dialogoAoIniciar(MainActivity main) {
        Apoio.esperar(() -> {
            // The field is looked up again on each poll. A null task counts as done, so launches
            // that start no task do not hang here.
            Field tarefa = MainActivity.class.getDeclaredField("lTask");
            tarefa.setAccessible(true);
            AsyncTask<?, ?, ?> versao = (AsyncTask<?, ?, ?>) tarefa.get(main);
            return versao == null || versao.getStatus() == AsyncTask.Status.FINISHED;
        });
        // May return null, which the tests use to assert that no dialog appeared.
        return ultimoDialogo();
    }

    // o ultimo dialogo aberto, fora os de progresso
    private static AlertDialog ultimoDialogo() {
        List<Dialog> abertos = ShadowAlertDialog.getShownDialogs();
        // Walks from newest to oldest so the most recent dialog wins. ProgressDialog is an
        // AlertDialog subclass and is skipped explicitly, as are dialogs already closed.
        for (int i = abertos.size() - 1; i >= 0; i--) {
            if (abertos.get(i) instanceof AlertDialog && !(abertos.get(i) instanceof ProgressDialog) && abertos.get(i).isShowing()) {
                return (AlertDialog) abertos.get(i);
            }
        }
        return null;
    }

    private SharedPreferences config() {
        return ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    @Test
    public void umaVersaoMaiorNoServidorOfereceAtualizar() throws Exception {
        // The server reports a higher version than the app, and the positive button opens the
        // store page through ACTION_VIEW.
        info("versao", "2.2.0");
        MainActivity main = Apoio.iniciarApp();
        AlertDialog dialogo = dialogoAoIniciar(main);
        assertEquals("Nova versão", shadowOf(dialogo).getTitle().toString());
        Apoio.botao(dialogo, DialogInterface.BUTTON_POSITIVE);
        Intent loja = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=br.talnovik.plantao", loja.getDataString());
    }

    @Test
    public void versaoIgualOuServidorSemRespostaNaoMostraNada() throws Exception {
        info("versao", "2.1.3");
        assertNull(dialogoAoIniciar(Apoio.iniciarApp()));
        // iniciar() returns a directory path, and removing info.json from it leaves the startup
        // read with no answer. The app must neither show a dialog nor finish.
        Files.delete(ServidorSubstituto.iniciar().resolve("android/plantao/info.json"));
        MainActivity main = Apoio.iniciarApp();
        assertNull(dialogoAoIniciar(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aDoacaoAbreOLinkEGuardaDialogDado2() throws Exception {
        info("doado", "2");
        MainActivity main = Apoio.iniciarApp();
        AlertDialog dialogo = dialogoAoIniciar(main);
        assertEquals("Apoie o Plantão", shadowOf(dialogo).getTitle().toString());
        Apoio.botao(dialogo, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://www.app-server.example/android/doacao/", shadowOf(main).getNextStartedActivity().getDataString());
        // The positive button also stores 2 under dialogDado.
        assertEquals(2, config().getInt("dialogDado", 0));
    }

    @Test
    public void oCodigoRecusadoPedeDeNovoENaoFechaOApp() throws Exception {
        // doado "1" with codigo "1" makes the app ask for an access code, which then rejects
        // "ABC123".
        info("doado", "1", "codigo", "1");
        MainActivity main = Apoio.iniciarApp();
        AlertDialog codigo = dialogoAoIniciar(main);
        assertEquals("Código de acesso", shadowOf(codigo).getTitle().toString());
        ((EditText) shadowOf(codigo).getView()).setText("ABC123");
        Apoio.botao(codigo, DialogInterface.BUTTON_POSITIVE);

        // The repeated request has the same title, so the wait needs a different dialog instance
        // rather than a title change.
        Apoio.esperar(() -> ultimoDialogo() != null && ultimoDialogo() != codigo);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Incorreto"));
        AlertDialog denovo = ultimoDialogo();
        assertEquals("Código de acesso", shadowOf(denovo).getTitle().toString());

        // Cancelling the second request stores dialogDoacao 1 and dialogDado 0, and the activity
        // finishes.
        Apoio.botao(denovo, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, config().getInt("dialogDoacao", 0));
        assertEquals(0, config().getInt("dialogDado", -1));
        assertTrue(main.isFinishing());
    }

    @Test
    public void asPreferenciasGuardadasDecidemOsDialogos() throws Exception {
        // codigo ja aceito: sem a doacao que o servidor oferece
        info("doado", "1", "doacao", "1");
        // commit() writes at once, so the next launch reads 3.
        config().edit().putInt("dialogDado", 3).commit();
        assertNull(dialogoAoIniciar(Apoio.iniciarApp()));

        // codigo recusado antes: a doacao aparece mesmo com o servidor dizendo que nao
        info("doado", "0");
        config().edit().putInt("dialogDoacao", 1).putInt("dialogDado", 0).commit();
        assertEquals("Apoie o Plantão", shadowOf(dialogoAoIniciar(Apoio.iniciarApp())).getTitle().toString());
    }

    @Test
    public void avaliarAppDepoisDeLancamentosEDias() {
        Apoio.iniciarApp();
        SharedPreferences prefs = ctx.getSharedPreferences("apprate", Context.MODE_PRIVATE);
        long primeiro = prefs.getLong("dataprimeiro", 0);
        assertEquals(1, prefs.getLong("lancamentos", 0));

        // lancamentos suficientes, dias nao: nada
        prefs.edit().putLong("lancamentos", 6).commit();
        assertNull(dialogoAoIniciar(Apoio.iniciarApp()));

        // With six launches and the first launch moved back four times appRate.UM_DIA, both
        // conditions hold and the rate dialog appears.
        prefs.edit().putLong("lancamentos", 6).putLong("dataprimeiro", primeiro - 4 * appRate.UM_DIA).commit();
        MainActivity main = Apoio.iniciarApp();
        AlertDialog avaliar = dialogoAoIniciar(main);
        assertEquals(ctx.getString(R.string.txtavaliar), shadowOf(avaliar).getTitle().toString());
        Apoio.botao(avaliar, DialogInterface.BUTTON_NEGATIVE);

        // "nunca": nao pergunta mais
        prefs.edit().putLong("lancamentos", 100).commit();
        // Called directly on the same activity after "never", with 100 launches, and still no
        // dialog follows.
        appRate.app_launched(main);
        assertNull(dialogoAoIniciar(main));
    }

    @Test
    public void lembreteDeBackupNoSeuPrazo() {
        Apoio.iniciarApp();
        SharedPreferences prefs = ctx.getSharedPreferences("appbackuplembrete", Context.MODE_PRIVATE);
        long ultimo = prefs.getLong("dataultimo", 0);

        // Nine launches and the last reminder moved back sixteen times appRate.UM_DIA bring up the
        // reminder. It is matched by message because the title is not checked.
        prefs.edit().putLong("lancamentos", 9).putLong("dataultimo", ultimo - 16 * appRate.UM_DIA).commit();
        MainActivity main = Apoio.iniciarApp();
        AlertDialog lembrete = dialogoAoIniciar(main);
        assertEquals(ctx.getString(R.string.txtlembretebackup), shadowOf(lembrete).getMessage().toString());
        Apoio.botao(lembrete, DialogInterface.BUTTON_POSITIVE);

        // lembrado: a conta recomeca
        assertEquals(0, prefs.getLong("lancamentos", -1));
        // Called directly right after the counter is reset, so no reminder is due.
        appBackupLembrete.app_launched(main);
        assertNull(dialogoAoIniciar(main));
    }
}
