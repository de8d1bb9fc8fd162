/*
 * Robolectric tests of the calendar screen. Most tests seed places and shifts through Apoio's
 * repository helpers between Apoio.lancar and Apoio.abrir, so the launcher has already created the
 * tables and the month loads with that data. They then tap days, dialog buttons and toolbar items,
 * and check the database, toasts, started intents and which decorators paint a day. Test days lie
 * in the current month, away from today. The image tests use native graphics so that real PNG
 * files are written.
 */
package br.talnovik.plantao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.talnovik.plantao.adapter.appListaAdapterLocal;
import br.talnovik.plantao.helper.RepositorioPlantao;
import br.talnovik.plantao.library.iLib;
import br.talnovik.plantao.model.TabPlantao;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarioTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final CalendarDay hoje = CalendarDay.today();
    // dias de teste longe de hoje, para que a marca de hoje nao entre na conta
    private final int d = hoje.getDay() < 15 ? 16 : 2;

    /**
     * Day n of the month shown at start; the month goes in as CalendarDay reports it, in its
     * zero-based numbering.
     */
    private CalendarDay dia(int n) {
        return CalendarDay.from(hoje.getYear(), hoje.getMonth(), n);
    }

    /**
     * The repository's yyyy-MM-dd form; the month is zero-based, hence the +1, so day 16 of March
     * gives yyyy-03-16.
     */
    private String data(int n) {
        return String.format("%d-%02d-%02d", hoje.getYear(), hoje.getMonth() + 1, n);
    }

    // o mesmo mes no ano seguinte
    private final CalendarDay anoSeguinte = CalendarDay.from(hoje.getYear() + 1, hoje.getMonth(), d);

    /**
     * Saves a new place and one shift on day d of the same month a year ahead, outside the month
     * shown at start.
     */
    private void plantaoNoAnoSeguinte() {
        Apoio.plantao(ctx, Apoio.local(ctx, "Hospital", 0xFF1E88E5, 100f), String.format("%d-%02d-%02d", hoje.getYear() + 1, hoje.getMonth() + 1, d), "");
    }

    /**
     * What the repository now holds for day n of the current month.
     */
    private List<TabPlantao> plantoes(int n) {
        return new RepositorioPlantao(ctx).listarPlantaoDia(data(n));
    }

    private static MaterialCalendarView calendario(MainActivity main) {
        return main.findViewById(R.id.calendarView);
    }

    /**
     * The message text the shadow recorded for the dialog.
     */
    private static String mensagem(AlertDialog dialogo) {
        return shadowOf(dialogo).getMessage().toString();
    }

    /**
     * With no place saved, tapping a day asks to register one; the positive button starts
     * appIncluirLocal with extra result 999, and the result sent back reopens the place picker.
     */
    @Test
    public void semLocalOTocarNoDiaOfereceCadastrarUmEAVoltaAbreOSeletor() {
        MainActivity main = Apoio.iniciarApp();
        Apoio.tocarDia(calendario(main), dia(d));

        AlertDialog pergunta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ctx.getString(R.string.txtcadlocalinicial), mensagem(pergunta));
        Apoio.botao(DialogInterface.BUTTON_POSITIVE);
        Intent cadastro = shadowOf(main).getNextStartedActivity();
        assertEquals(appIncluirLocal.class.getName(), cadastro.getComponent().getClassName());
        assertEquals(999, cadastro.getIntExtra("result", 0));

        // The place is written directly through the repository before the result arrives, so the
        // reopened picker finds exactly one.
        Apoio.local(ctx, "Hospital", 0xFF1E88E5, 100f);
        // Result code 999 is delivered for the intent the dialog started; the screen must answer
        // by opening the picker dialog.
        shadowOf(main).receiveResult(cadastro, 999, cadastro);
        ListView lista = ShadowDialog.getLatestDialog().findViewById(R.id.ListView);
        assertEquals(1, lista.getAdapter().getCount());
    }

    /**
     * One place is saved before abrir; the test picks it for day d, types a note and saves, then
     * checks the row, the toast, the paint and the legend.
     */
    @Test
    public void incluirPlantaoComObservacaoGravaPintaODiaEMostraALegenda() {
        Intent inicio = Apoio.lancar();
        Apoio.local(ctx, "Hospital", 0xFF1E88E5, 100f);
        MainActivity main = Apoio.abrir(inicio);

        Apoio.tocarDia(calendario(main), dia(d));
        ListView lista = ShadowDialog.getLatestDialog().findViewById(R.id.ListView);
        assertTrue(lista.getAdapter() instanceof appListaAdapterLocal);
        // The first row is built directly with getView and clicked by position, as a tap would.
        View linha = lista.getAdapter().getView(0, null, lista);
        assertEquals("Hospital", ((TextView) linha.findViewById(R.id.nome)).getText().toString());
        lista.performItemClick(linha, 0, 0);

        Dialog gravar = ShadowDialog.getLatestDialog();
        // The save dialog shows the tapped day as dd/MM/yyyy: day 16 of March reads 16/03/yyyy.
        assertEquals(String.format("%02d/%02d/%d", d, hoje.getMonth() + 1, hoje.getYear()), ((TextView) gravar.findViewById(R.id.data)).getText().toString());
        ((EditText) gravar.findViewById(R.id.observacao)).setText("troca com Ana");
        gravar.findViewById(R.id.add).performClick();
        // The save finishes off the main thread; 200 ms of looper idling lets it store the row and
        // repaint.
        Apoio.aguardar(200);

        List<TabPlantao> dia = plantoes(d);
        assertEquals(1, dia.size());
        assertEquals("troca com Ana", dia.get(0).observacao);
        assertEquals(ctx.getString(R.string.txtcadpl), ShadowToast.getTextOfLatestToast());
        // One shift with a note paints exactly two decorators, in this order: the plain day
        // colour, then the note dot over it.
        assertEquals(Arrays.asList("DiasDecorator", "DiasDecoratorObs"), Apoio.pinturas(calendario(main), dia(d)));
        GridView legenda = main.findViewById(R.id.grid_view);
        // The legend grid holds one entry per place with shifts in the month, here one.
        assertEquals(1, legenda.getAdapter().getCount());
        assertEquals("Hospital", ((TabPlantao) legenda.getAdapter().getItem(0)).nomelocal);
    }

    /**
     * Two shifts on d and one on d + 1; the test edits the first note in place, deletes the second
     * shift of d and then the lone shift of d + 1, checking the repaint after each delete.
     */
    @Test
    public void osPlantoesDoDiaEditamANotaEExcluemRepintandoODia() {
        Intent inicio = Apoio.lancar();
        long a = Apoio.local(ctx, "Hospital", 0xFFE53935, 100f);
        long b = Apoio.local(ctx, "Clínica", 0xFF43A047, 80f);
        Apoio.plantao(ctx, a, data(d), "");
        Apoio.plantao(ctx, b, data(d), "");
        Apoio.plantao(ctx, a, data(d + 1), "");
        MainActivity main = Apoio.abrir(inicio);
        MaterialCalendarView calendario = calendario(main);
        // Two shifts on one day use the two-colour decorator.
        assertTrue(Apoio.pinturas(calendario, dia(d)).contains("DiasDecoratorMultiple2"));

        Apoio.tocarDia(calendario, dia(d));
        Dialog doDia = ShadowDialog.getLatestDialog();
        ListView lista = doDia.findViewById(R.id.ListView);
        assertEquals(2, lista.getAdapter().getCount());
        // Below four shifts the add button stays visible.
        assertEquals(View.VISIBLE, doDia.findViewById(R.id.add).getVisibility());
        View linha = lista.getAdapter().getView(0, null, lista);
        assertEquals("Hospital", ((TextView) linha.findViewById(R.id.nome)).getText().toString());
        // Hours come from the place, as Apoio.local saved them.
        assertEquals("07:00 às 19:00", ((TextView) linha.findViewById(R.id.hora)).getText().toString());

        // edita a nota do primeiro
        linha.findViewById(R.id.editar).performClick();
        ((EditText) linha.findViewById(R.id.obsEdit)).setText("chegar cedo");
        linha.findViewById(R.id.gravar).performClick();
        // Checked with no wait, so the note must be stored at once; the repository's first row
        // must also be the list's first.
        assertEquals("chegar cedo", plantoes(d).get(0).observacao);

        // exclui o segundo: sobra um, pintado na cor dele e com a marca da nota
        lista.getAdapter().getView(1, null, lista).findViewById(R.id.excluir).performClick();
        // Confirms the question that excluir raises.
        Apoio.botao(DialogInterface.BUTTON_POSITIVE);
        Apoio.aguardar(200);
        assertEquals(1, plantoes(d).size());
        assertEquals(ctx.getString(R.string.txtexcluirmsgs), ShadowToast.getTextOfLatestToast());
        List<String> pinturas = Apoio.pinturas(calendario, dia(d));
        // Decorators built earlier stay in the list, so only the last two are checked: the
        // remaining shift is painted plain, with its note dot.
        assertEquals(Arrays.asList("DiasDecorator", "DiasDecoratorObs"), pinturas.subList(pinturas.size() - 2, pinturas.size()));

        // o unico plantao de um dia: o dia fica limpo
        Apoio.tocarDia(calendario, dia(d + 1));
        lista = ShadowDialog.getLatestDialog().findViewById(R.id.ListView);
        lista.getAdapter().getView(0, null, lista).findViewById(R.id.excluir).performClick();
        Apoio.botao(DialogInterface.BUTTON_POSITIVE);
        Apoio.aguardar(200);
        assertTrue(plantoes(d + 1).isEmpty());
        // After the day's only shift is deleted, no decorator at all may apply to it, the older
        // ones included.
        assertTrue(Apoio.pinturas(calendario, dia(d + 1)).isEmpty());
    }

    /**
     * Four places with one shift each on day d: the day must use the four-colour decorator, and
     * its list dialog, titled txtlistaps, hides the add button.
     */
    @Test
    public void umDiaComQuatroPlantoesListaSemOBotaoDeIncluir() {
        Intent inicio = Apoio.lancar();
        for (int i = 0; i < 4; i++) {
            // Each place's colour steps by 0x202000 from the last, so the four differ.
            Apoio.plantao(ctx, Apoio.local(ctx, "Local " + i, 0xFF000080 + 0x202000 * i, 10f), data(d), "");
        }
        MainActivity main = Apoio.abrir(inicio);
        assertTrue(Apoio.pinturas(calendario(main), dia(d)).contains("DiasDecoratorMultiple4"));

        Apoio.tocarDia(calendario(main), dia(d));
        Dialog doDia = ShadowDialog.getLatestDialog();
        assertEquals(4, ((ListView) doDia.findViewById(R.id.ListView)).getAdapter().getCount());
        assertEquals(ctx.getString(R.string.txtlistaps), shadowOf(doDia).getTitle().toString());
        assertEquals(View.GONE, doDia.findViewById(R.id.add).getVisibility());
    }

    @Test
    public void variosDiasDeUmaVezGravamUmPlantaoPorDia() {
        Intent inicio = Apoio.lancar();
        Apoio.local(ctx, "Hospital", 0xFF1E88E5, 100f);
        MainActivity main = Apoio.abrir(inicio);
        MaterialCalendarView calendario = calendario(main);

        // gravar sem dia marcado nao grava nada
        Apoio.menu(main, R.id.menu_multiplo);
        Apoio.menu(main, R.id.menu_gravar);
        assertEquals(ctx.getString(R.string.txtdataselecionada), ShadowToast.getTextOfLatestToast());

        Apoio.tocarDia(calendario, dia(d));
        Apoio.tocarDia(calendario, dia(d + 1));
        Apoio.tocarDia(calendario, dia(d + 2));
        Apoio.menu(main, R.id.menu_gravar);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView)).performItemClick(null, 0, 0);
        // The batch save reloads the month, so the test waits for the progress dialog to close
        // instead of a fixed time.
        Apoio.esperarCalendario(main);

        assertEquals(1, plantoes(d).size());
        assertEquals(1, plantoes(d + 1).size());
        assertEquals(1, plantoes(d + 2).size());
        assertEquals(ctx.getString(R.string.txtcadpls), ShadowToast.getTextOfLatestToast());
        // After saving, the calendar must be back in single selection.
        assertEquals(MaterialCalendarView.SELECTION_MODE_SINGLE, calendario.getSelectionMode());
        assertTrue(Apoio.pinturas(calendario, dia(d + 2)).contains("DiasDecorator"));
    }

    /**
     * Seeds one shift with a note on d, two on d + 1, three on d + 2 and one on day 5 of next
     * month; then checks the paints and legend, the legend's edit path with its reload, and that
     * next month brings its own shifts and legend.
     */
    @Test
    public void oMesPintaOsPlantoesELegendaMostraOLocalEAEdicaoRecarrega() {
        Intent inicio = Apoio.lancar();
        long[] locais = new long[4];
        for (int i = 0; i < 4; i++) {
            locais[i] = Apoio.local(ctx, "Local " + i, 0xFF000080 + 0x202000 * i, 100f + i);
        }
        Apoio.plantao(ctx, locais[0], data(d), "nota");
        // For n = 2 and 3, n places get a shift on day d + n - 1, so d + 1 has two and d + 2 has
        // three.
        for (int n = 2; n <= 3; n++) {
            for (int i = 0; i < n; i++) {
                Apoio.plantao(ctx, locais[i], data(d + n - 1), "");
            }
        }
        // Calendar.add carries the year over, so December's next month is January of the next
        // year.
        Calendar proximo = hoje.getCalendar();
        proximo.add(Calendar.MONTH, 1);
        // Calendar months are zero-based as well, hence the +1 in the date text.
        Apoio.plantao(ctx, locais[3], String.format("%d-%02d-05", proximo.get(Calendar.YEAR), proximo.get(Calendar.MONTH) + 1), "");
        MainActivity main = Apoio.abrir(inicio);
        MaterialCalendarView calendario = calendario(main);

        assertEquals(Arrays.asList("DiasDecorator", "DiasDecoratorObs"), Apoio.pinturas(calendario, dia(d)));
        assertTrue(Apoio.pinturas(calendario, dia(d + 1)).contains("DiasDecoratorMultiple2"));
        assertTrue(Apoio.pinturas(calendario, dia(d + 2)).contains("DiasDecoratorMultiple3"));
        GridView legenda = main.findViewById(R.id.grid_view);
        // Places 0 to 2 have shifts this month; place 3 only next month, so the legend holds
        // three.
        assertEquals(3, legenda.getAdapter().getCount());

        // a legenda mostra o local; Editar abre a edicao e o resultado 111 recarrega o mes
        legenda.performItemClick(null, 0, 0);
        AlertDialog local = ShadowAlertDialog.getLatestAlertDialog();
        TabPlantao primeiro = (TabPlantao) legenda.getAdapter().getItem(0);
        assertTrue(mensagem(local).contains(primeiro.nomelocal));
        assertTrue(mensagem(local).contains("07:00 às 19:00"));
        assertTrue(mensagem(local).contains(iLib.formataValor(primeiro.valorlocal)));
        // The negative button is the edit action: it starts appEditarLocal with the place's id.
        Apoio.botao(DialogInterface.BUTTON_NEGATIVE);
        Intent edicao = shadowOf(main).getNextStartedActivity();
        assertEquals(appEditarLocal.class.getName(), edicao.getComponent().getClassName());
        assertEquals(primeiro.id_local, edicao.getLongExtra("id", 0));
        // Deleting d's shifts straight in the database shows that result 111 reloads the month
        // from it: d then has no paint at all.
        new RepositorioPlantao(ctx).deletarData(data(d));
        shadowOf(main).receiveResult(edicao, 111, edicao);
        Apoio.esperarCalendario(main);
        assertTrue(Apoio.pinturas(calendario, dia(d)).isEmpty());

        // o proximo mes carrega os seus plantoes e a sua legenda
        calendario.goToNext();
        Apoio.esperarCalendario(main);
        // Day 5 of next month gets only the plain decorator, and the legend now lists just place
        // 3.
        assertEquals(Arrays.asList("DiasDecorator"), Apoio.pinturas(calendario, CalendarDay.from(proximo.get(Calendar.YEAR), proximo.get(Calendar.MONTH), 5)));
        assertEquals(1, legenda.getAdapter().getCount());
        assertEquals("Local 3", ((TabPlantao) legenda.getAdapter().getItem(0)).nomelocal);
    }

    /**
     * Three places have shifts on both d and d + 1, and only d's third shift has a note: the dot
     * must mark d and not the next day, which has the same places.
     */
    @Test
    public void aNotaMarcaOProprioDiaEntreDiasSeguidosDeTresPlantoes() {
        Intent inicio = Apoio.lancar();
        for (int i = 0; i < 3; i++) {
            long id = Apoio.local(ctx, "Local " + i, 0xFF000080 + 0x202000 * i, 10f);
            Apoio.plantao(ctx, id, data(d), i == 2 ? "nota" : "");
            Apoio.plantao(ctx, id, data(d + 1), "");
        }
        MainActivity main = Apoio.abrir(inicio);
        assertTrue(Apoio.pinturas(calendario(main), dia(d)).contains("DiasDecoratorObs"));
        assertFalse(Apoio.pinturas(calendario(main), dia(d + 1)).contains("DiasDecoratorObs"));
    }

    @Test
    public void aLegendaDoMesSegueONomeDosLocais() {
        Intent inicio = Apoio.lancar();
        for (int n = 0; n < 2; n++) {
            // Local 1 is saved first and falls on the earlier day, yet the legend must start with
            // Local 0.
            Apoio.plantao(ctx, Apoio.local(ctx, "Local " + (1 - n), 0xFF000080 + 0x202000 * n, 10f), data(d + n), "");
        }
        MainActivity main = Apoio.abrir(inicio);
        GridView legenda = main.findViewById(R.id.grid_view);
        assertEquals("Local 0", ((TabPlantao) legenda.getAdapter().getItem(0)).nomelocal);
    }

    /**
     * Sharing saves an image of the calendar in the app's Pictures/Plantao folder and offers it
     * through a chooser; without the media permission the only effect is the request.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compartilharSalvaOCalendarioEOfereceAImagem() {
        MainActivity main = Apoio.iniciarApp();
        File pasta = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Plantao");

        // sem a permissao so pede a permissao
        Apoio.menu(main, R.id.menu_calendario);
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.READ_MEDIA_IMAGES));
        // Nothing was written yet: either there is no folder or it is empty.
        assertFalse(pasta.exists() && pasta.list().length > 0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        for (int item : new int[]{R.id.menu_calendario, R.id.menu_completo}) {
            // Older files are cleared before each item, so the count of one covers only the new
            // image.
            for (String antiga : pasta.exists() ? pasta.list() : new String[0]) {
                new File(pasta, antiga).delete();
            }
            Apoio.menu(main, item);
            assertEquals(1, pasta.list().length);
            Intent escolha = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
            Uri imagem = ((Intent) escolha.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream is a content URI under the app's provider authority.
            assertEquals("br.talnovik.plantao.provider", imagem.getAuthority());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void oMesAtualGravaAImagemQueOWidgetMostra() {
        MainActivity main = Apoio.iniciarApp();
        File imagem = new File(main.getFilesDir(), "Widget.png");
        // Written while the month loaded during iniciarApp.
        assertTrue(imagem.length() > 0);

        AppWidgetManager gerente = AppWidgetManager.getInstance(ctx);
        int widget = shadowOf(gerente).createWidget(Widget.class, R.layout.activity_widget);
        ImageView vista = shadowOf(gerente).getViewFor(widget).findViewById(R.id.CalWidget);
        // A widget created afterwards shows that image at the calendar view's width.
        assertEquals(calendario(main).getWidth(), vista.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void oMesmoMesDoAnoSeguintePintaOsSeusPlantoes() {
        Intent inicio = Apoio.lancar();
        plantaoNoAnoSeguinte();
        MainActivity main = Apoio.abrir(inicio);
        // Twelve steps land on the same month a year ahead; each load is awaited before the next
        // step.
        for (int i = 0; i < 12; i++) {
            calendario(main).goToNext();
            Apoio.esperarCalendario(main);
        }
        assertEquals(Arrays.asList("DiasDecorator"), Apoio.pinturas(calendario(main), anoSeguinte));
    }

    /**
     * Deleting a shift in a month with today's month number but another year must leave Widget.png
     * unchanged, byte for byte.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void excluirNoMesmoMesDeOutroAnoNaoRegravaOWidget() throws Exception {
        Intent inicio = Apoio.lancar();
        plantaoNoAnoSeguinte();
        MainActivity main = Apoio.abrir(inicio);
        File imagem = new File(main.getFilesDir(), "Widget.png");
        byte[] antes = Files.readAllBytes(imagem.toPath());

        // Jumps straight to next year's month instead of stepping through it.
        calendario(main).setCurrentDate(anoSeguinte);
        Apoio.esperarCalendario(main);
        Apoio.tocarDia(calendario(main), anoSeguinte);
        ListView lista = ShadowDialog.getLatestDialog().findViewById(R.id.ListView);
        lista.getAdapter().getView(0, null, lista).findViewById(R.id.excluir).performClick();
        Apoio.botao(DialogInterface.BUTTON_POSITIVE);
        Apoio.aguardar(200);
        assertEquals(ctx.getString(R.string.txtexcluirmsgs), ShadowToast.getTextOfLatestToast());
        // Equal bytes show the widget image was not rewritten by the delete.
        assertArrayEquals(antes, Files.readAllBytes(imagem.toPath()));
    }
}
