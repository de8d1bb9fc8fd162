/*
 * Covers the list of locais (drawer item 1), the add screen appIncluirLocal, the edit screen
 * appEditarLocal and deletion, reading results back through RepositorioLocal and
 * RepositorioPlantao. Apoio.lancar runs first in each test. Apoio.local and Apoio.plantao insert
 * rows directly, while texto and hora fill fields as a user would. Validation is checked through
 * the toast shown and the table staying empty, and saves through the stored values, the result
 * code and the activity finishing.
 */
package br.talnovik.plantao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.talnovik.plantao.helper.RepositorioLocal;
import br.talnovik.plantao.helper.RepositorioPlantao;
import br.talnovik.plantao.library.iLib;
import br.talnovik.plantao.model.TabLocal;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocaisTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private List<TabLocal> locais() {
        // A new repository on each call, so each assertion reads the database as it is at that
        // moment.
        return new RepositorioLocal(ctx).listarLocais();
    }

    private static void texto(android.app.Activity tela, int id, String texto) {
        ((EditText) tela.findViewById(id)).setText(texto);
    }

    // abre o relogio do campo e escolhe a hora
    private static void hora(android.app.Activity tela, int id, int hora, int minuto) {
        // The click must open a TimePickerDialog, or the cast throws ClassCastException. Pressing
        // OK lets the field's listener write the time, so 7 and 5 become "07:05".
        tela.findViewById(id).performClick();
        TimePickerDialog relogio = (TimePickerDialog) ShadowDialog.getLatestDialog();
        relogio.updateTime(hora, minuto);
        relogio.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aListaMostraOsLocaisEOToqueMostraOsDados() {
        Intent inicio = Apoio.lancar();
        MainActivity main = Apoio.abrir(inicio);
        Apoio.itemMenu(main, 1);
        // With no locais, the empty message shows and the list layout is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtNull).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layoutlista).getVisibility());

        Apoio.local(ctx, "Hospital", 0xFFE53935, 150.5f);
        // Opening item 1 again reloads the list with the local inserted just before.
        Apoio.itemMenu(main, 1);
        ListView lista = main.findViewById(R.id.ListView);
        assertEquals(View.GONE, main.findViewById(R.id.txtNull).getVisibility());
        // A null convertView makes the adapter build a fresh row for position 0.
        View linha = lista.getAdapter().getView(0, null, lista);
        assertEquals("Hospital", ((TextView) linha.findViewById(R.id.nome)).getText().toString());

        lista.performItemClick(linha, 0, 0);
        String dados = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        for (String parte : new String[]{"Hospital", "HO", iLib.formataValor(150.5f), "07:00", "19:00"}) {
            // The whole message goes with each check, so a failure shows which piece is missing.
            assertTrue(dados, dados.contains(parte));
        }
    }

    @Test
    public void incluirLocalPeloMenuGravaComHorasValorECorEAListaMostraNaVolta() {
        // The controller is kept so MainActivity can be paused and resumed around the add screen.
        ActivityController<MainActivity> controle = Robolectric.buildActivity(MainActivity.class, Apoio.lancar()).setup();
        MainActivity main = controle.get();
        Apoio.esperarCalendario(main);
        Apoio.itemMenu(main, 1);
        Apoio.menu(main, R.id.menu_add);
        // The menu only records the started intent. The add screen is built from that intent by
        // hand below.
        Intent incluir = shadowOf(main).getNextStartedActivity();
        assertEquals(appIncluirLocal.class.getName(), incluir.getComponent().getClassName());

        controle.pause();
        appIncluirLocal tela = Robolectric.buildActivity(appIncluirLocal.class, incluir).setup().get();
        texto(tela, R.id.nome, "UPA Centro");
        texto(tela, R.id.sigla, "UPA");
        hora(tela, R.id.hora_entrada, 7, 5);
        hora(tela, R.id.hora_saida, 19, 0);
        assertEquals("07:05", ((EditText) tela.findViewById(R.id.hora_entrada)).getText().toString());
        // digitado como o teclado digita: o ponto nao entra no campo
        ((EditText) tela.findViewById(R.id.valor)).append("1.2,50");
        texto(tela, R.id.observacao, "plantão noturno");

        // o seletor oferece as cores e o OK entrega a escolhida
        tela.findViewById(R.id.cor).performClick();
        AlertDialog seletor = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView cores = (ColorPickerView) shadowOf(seletor).getView();
        // The sixth child swatch is clicked, and its tag is later compared with the stored color
        // as a string.
        View escolhida = cores.getChildAt(5);
        escolhida.performClick();
        Apoio.botao(DialogInterface.BUTTON_POSITIVE);

        Apoio.menu(tela, R.id.menu_gravar);
        assertEquals(ctx.getString(R.string.txtcadlocalmsg), ShadowToast.getTextOfLatestToast());
        assertTrue(tela.isFinishing());
        TabLocal local = locais().get(0);
        assertEquals("UPA Centro", local.nome);
        assertEquals("07:05", local.hora_entrada);
        assertEquals("19:00", local.hora_saida);
        // "1.2,50" enters the field as "12,50", so the stored value is 12.5.
        assertEquals(12.5f, local.valor, 0.001f);
        assertEquals(String.valueOf(escolhida.getTag()), local.cor);

        // On resume the list reloads and shows the local just saved.
        controle.resume();
        ListView lista = main.findViewById(R.id.ListView);
        assertEquals(1, lista.getAdapter().getCount());
    }

    @Test
    public void incluirLocalSemNomeOuSemHorasNaoGrava() {
        Apoio.lancar();
        appIncluirLocal tela = Robolectric.buildActivity(appIncluirLocal.class).setup().get();

        // Checks run in a fixed order: name, then entry time, then exit time. Each save reports
        // only the first missing field.
        Apoio.menu(tela, R.id.menu_gravar);
        assertEquals(ctx.getString(R.string.txteditarinfol), ShadowToast.getTextOfLatestToast());
        texto(tela, R.id.nome, "UPA");
        Apoio.menu(tela, R.id.menu_gravar);
        assertEquals(ctx.getString(R.string.txteditarinfohe), ShadowToast.getTextOfLatestToast());
        hora(tela, R.id.hora_entrada, 7, 0);
        Apoio.menu(tela, R.id.menu_gravar);
        assertEquals(ctx.getString(R.string.txteditarinfohs), ShadowToast.getTextOfLatestToast());

        assertTrue(locais().isEmpty());
        assertFalse(tela.isFinishing());

        // duas virgulas nao formam um numero: avisa e nao grava
        hora(tela, R.id.hora_saida, 19, 0);
        ((EditText) tela.findViewById(R.id.valor)).append("1,2,3");
        Apoio.menu(tela, R.id.menu_gravar);
        assertEquals(ctx.getString(R.string.txtvalorinvalido), ShadowToast.getTextOfLatestToast());
        assertTrue(locais().isEmpty());

        // valor vazio grava zero
        texto(tela, R.id.valor, "");
        Apoio.menu(tela, R.id.menu_gravar);
        // The saved row is the first and only one, since every earlier attempt was rejected.
        assertEquals(0f, locais().get(0).valor, 0f);
    }

    @Test
    public void editarLocalCarregaOsCamposGravaEDevolve111() {
        Apoio.lancar();
        long id = Apoio.local(ctx, "Hospital", 0xFF43A047, 1234.5f);
        Intent intent = new Intent(ctx, appEditarLocal.class).putExtra("id", id);
        appEditarLocal tela = Robolectric.buildActivity(appEditarLocal.class, intent).setup().get();

        assertEquals("Hospital", ((EditText) tela.findViewById(R.id.nome)).getText().toString());
        // 1234.5 is shown with a decimal comma, two decimals and no thousands separator.
        assertEquals("1234,50", ((EditText) tela.findViewById(R.id.valor)).getText().toString());

        // nome vazio nao grava
        texto(tela, R.id.nome, "");
        Apoio.menu(tela, R.id.menu_gravar);
        assertEquals(ctx.getString(R.string.txteditarinfol), ShadowToast.getTextOfLatestToast());
        assertEquals("Hospital", locais().get(0).nome);

        texto(tela, R.id.nome, "Hospital Geral");
        texto(tela, R.id.valor, "9,9,90");
        Apoio.menu(tela, R.id.menu_gravar);
        assertEquals(ctx.getString(R.string.txtvalorinvalido), ShadowToast.getTextOfLatestToast());
        // A rejected value leaves the stored name unchanged even though the name field was edited.
        assertEquals("Hospital", locais().get(0).nome);

        texto(tela, R.id.valor, "99,90");
        Apoio.menu(tela, R.id.menu_gravar);
        TabLocal local = locais().get(0);
        assertEquals("Hospital Geral", local.nome);
        assertEquals(99.9f, local.valor, 0.001f);
        // The color was never changed, so the inserted color is kept and compared in its decimal
        // string form.
        assertEquals(String.valueOf(0xFF43A047), local.cor);
        // A successful save sets result code 111 and closes the screen.
        assertEquals(111, shadowOf(tela).getResultCode());
        assertTrue(tela.isFinishing());
    }

    @Test
    public void osCombosDosLocaisDaoONomeEOIdDoMesmoLocalEExcluirContaOPlantao() {
        Apoio.lancar();
        long zeta = Apoio.local(ctx, "Zeta", 0xFFE53935, 10f);
        long alfa = Apoio.local(ctx, "Alfa", 0xFF43A047, 10f);
        Apoio.plantao(ctx, alfa, "2026-03-05", "");
        RepositorioLocal locais = new RepositorioLocal(ctx);
        // Position 1 of the name array and of the id array must point to the same local. The
        // locais combos give Alfa there, and the plantao combos give Zeta.
        assertEquals("Alfa", locais.listarLocalCombo(1)[1]);
        assertEquals(alfa, locais.listarLocalComboID(1)[1]);
        RepositorioPlantao plantoes = new RepositorioPlantao(ctx);
        assertEquals("Zeta", plantoes.listarPlantaoCombo(1)[1]);
        assertEquals(zeta, plantoes.listarPlantaoComboID(1)[1]);
        // Deleting the single plantão of that day returns 1.
        assertEquals(1, plantoes.deletar(plantoes.listarPlantaoDia("2026-03-05").get(0)));
    }

    @Test
    public void excluirLocalApagaOLocalESeusPlantoes() {
        Intent inicio = Apoio.lancar();
        long id = Apoio.local(ctx, "Hospital", 0xFFE53935, 100f);
        // Two plantões tie the local to rows that its deletion must also remove.
        Apoio.plantao(ctx, id, "2026-03-05", "");
        Apoio.plantao(ctx, id, "2026-03-06", "");
        MainActivity main = Apoio.abrir(inicio);
        Apoio.itemMenu(main, 1);

        ListView lista = main.findViewById(R.id.ListView);
        // The row's delete button asks for confirmation, and the positive button confirms it.
        lista.getAdapter().getView(0, null, (ViewGroup) lista).findViewById(R.id.excluir).performClick();
        Apoio.botao(DialogInterface.BUTTON_POSITIVE);

        assertTrue(locais().isEmpty());
        // No plantão is left in 2026, so deleting the local also deleted its plantões.
        assertEquals(0, new RepositorioPlantao(ctx).getCursorPeriodo("2026-01-01", "2026-12-31").getCount());
        assertEquals(ctx.getString(R.string.txtexcluirlmsg), ShadowToast.getTextOfLatestToast());
        // With no locais left, the list falls back to the empty message.
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtNull).getVisibility());
    }
}
