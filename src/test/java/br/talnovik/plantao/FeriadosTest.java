/*
 * Drives the holiday screen, drawer item 2 of MainActivity, through Robolectric and checks what it
 * lists and saves. The helpers pick spinner entries by their text, press search and read the
 * "nome" value of each Map row in the list's adapter. The tests check the year and city spinners,
 * the count and order of holidays for a state with and without a city, and saving them as plantões
 * under one local, with no repeats on a second save. They also check that search does not run
 * without a network. ServidorSubstituto.iniciar runs once for the class, and each test opens the
 * app again through Apoio.iniciarApp.
 */
package br.talnovik.plantao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.Spinner;

import br.talnovik.plantao.helper.RepositorioLocal;
import br.talnovik.plantao.helper.RepositorioPlantao;
import br.talnovik.plantao.model.TabLocal;
import br.talnovik.plantao.model.TabPlantao;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeriadosTest {

    /**
     * Tests compare against the year the Calendar reports when each test instance is built, for
     * the spinner entries and the saved dates.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final int ano = Calendar.getInstance().get(Calendar.YEAR);

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorSubstituto.iniciar();
    }

    /**
     * Compares each adapter item with equals and selects the first match without animation. The
     * pause gives the selection listener time to run.
     */
    private static void escolher(MainActivity main, int spinner, String valor) {
        Spinner s = main.findViewById(spinner);
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (valor.equals(s.getAdapter().getItem(i))) {
                s.setSelection(i, false);
                Apoio.aguardar(100);
                return;
            }
        }
        // Reached only when no item matches, for example "Niterói não está na lista".
        fail(valor + " não está na lista");
    }

    // escolhe estado, cidade e ano, pesquisa e devolve os nomes listados
    private static List<String> pesquisar(MainActivity main, String uf, String cidade) {
        // The city spinner fills only after a state is picked, so the wait must come before the
        // city is chosen.
        escolher(main, R.id.ufSpinner, uf);
        Apoio.esperar(() -> ((Spinner) main.findViewById(R.id.cidSpinner)).getCount() > 0);
        escolher(main, R.id.cidSpinner, cidade);
        ListView lista = main.findViewById(R.id.list);
        // The adapter is kept so the wait below needs a new adapter. A second search in the same
        // activity, as in the gravar test, would otherwise pass at once on the old one.
        Object anterior = lista.getAdapter();
        main.findViewById(R.id.btnPesq).performClick();
        // a lista se refaz enquanto as etapas buscam, como ao rolar a tela
        lista.layout(0, 0, lista.getWidth() + 1, lista.getHeight() + 1);
        Apoio.esperar(() -> lista.getAdapter() != null && lista.getAdapter() != anterior);
        List<String> nomes = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            // Each row is a Map keyed by "nome". A row without that key throws
            // NullPointerException here.
            nomes.add(((Map<?, ?>) lista.getAdapter().getItem(i)).get("nome").toString());
        }
        return nomes;
    }

    private MainActivity abrirFeriados() {
        MainActivity main = Apoio.iniciarApp();
        Apoio.itemMenu(main, 2);
        return main;
    }

    @Test
    public void oEstadoTrazAsCidadesEOAnoOfereceEsteEOsDoisProximos() {
        MainActivity main = abrirFeriados();
        Spinner anos = main.findViewById(R.id.anoSpinner);
        // Three entries, from the current year at index 0 to two years ahead at index 2.
        assertEquals(3, anos.getCount());
        assertEquals(String.valueOf(ano), anos.getItemAtPosition(0));
        assertEquals(String.valueOf(ano + 2), anos.getItemAtPosition(2));

        escolher(main, R.id.ufSpinner, "RJ");
        Spinner cidades = main.findViewById(R.id.cidSpinner);
        // Three entries mean "Selecione" plus two cities, with Rio de Janeiro first.
        Apoio.esperar(() -> cidades.getCount() == 3);
        assertEquals("Selecione", cidades.getItemAtPosition(0));
        assertEquals("Rio de Janeiro", cidades.getItemAtPosition(1));
    }

    @Test
    public void pesquisarListaMunicipaisEstaduaisNacionaisEFacultativosEmOrdem() {
        List<String> nomes = pesquisar(abrirFeriados(), "SP", "São Paulo");
        // Of the 17 entries, index 0 is municipal and 1 is from the state. Indexes 2 to 11 are
        // national, ending with Natal, and 12 to 16 are optional holidays.
        assertEquals(17, nomes.size());
        assertEquals("Aniversário de São Paulo", nomes.get(0));
        assertEquals("Revolução Constitucionalista", nomes.get(1));
        assertEquals("Confraternização Universal", nomes.get(2));
        assertEquals("Natal", nomes.get(11));
        assertEquals("Carnaval", nomes.get(12));
        assertEquals("Dia do Servidor Público", nomes.get(16));
    }

    @Test
    public void asEtapasFiltramPorEstadoECidade() {
        // sem cidade: nenhum municipal, e so os estaduais do estado escolhido
        List<String> nomes = pesquisar(abrirFeriados(), "RJ", "Selecione");
        // Sixteen, one fewer than for São Paulo with a city, and the list opens with the RJ state
        // holiday.
        assertEquals(16, nomes.size());
        assertEquals("Dia de São Jorge", nomes.get(0));
        assertTrue(!nomes.contains("Dia de São Sebastião") && !nomes.contains("Revolução Constitucionalista"));
    }

    @Test
    public void gravarCriaOLocalFeriadoUmaVezEOCalendarioMostra() {
        MainActivity main = abrirFeriados();
        // Only the filled list matters here. menu_gravar saves what the last search listed.
        pesquisar(main, "SP", "Santos");
        Apoio.menu(main, R.id.menu_gravar);
        assertEquals(ctx.getString(R.string.txtcadfer), ShadowToast.getTextOfLatestToast());

        TabLocal feriado = new RepositorioLocal(ctx).listarFeriado("Feriado");
        RepositorioPlantao plantoes = new RepositorioPlantao(ctx);
        // One plantão for each of the 17 listed holidays, all inside the current year.
        assertEquals(17, plantoes.getCursorPeriodo(ano + "-01-01", ano + "-12-31").getCount());
        List<TabPlantao> natal = plantoes.listarPlantaoDia(ano + "-12-25");
        assertEquals(feriado.id, natal.get(0).id_local);
        // The observation joins the holiday name and its kind with a comma.
        assertEquals("Natal, Feriado Nacional", natal.get(0).observacao);

        // de novo: o mesmo local, sem repetir os plantoes
        pesquisar(main, "SP", "Santos");
        Apoio.menu(main, R.id.menu_gravar);
        // The whole database still holds exactly one local after the two saves.
        assertEquals(1, new RepositorioLocal(ctx).listarLocais().size());
        assertEquals(17, plantoes.getCursorPeriodo(ano + "-01-01", ano + "-12-31").getCount());

        // Drawer item 0 returns to the calendar, which must finish loading before and after the
        // month is changed.
        Apoio.itemMenu(main, 0);
        Apoio.esperarCalendario(main);
        MaterialCalendarView calendario = main.findViewById(R.id.calendarView);
        // CalendarDay months count from zero here, so 11 is December, the month of the ano-12-25
        // plantão.
        calendario.setCurrentDate(CalendarDay.from(ano, 11, 1));
        Apoio.esperarCalendario(main);
        assertTrue(Apoio.pinturas(calendario, CalendarDay.from(ano, 11, 25)).contains("DiasDecorator"));
    }

    @Test
    public void semConexaoAPesquisaAvisaENaoBusca() {
        MainActivity main = abrirFeriados();
        escolher(main, R.id.ufSpinner, "SP");
        Apoio.esperar(() -> ((Spinner) main.findViewById(R.id.cidSpinner)).getCount() > 0);
        // Clearing the active network makes the app see no connection before search is pressed.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        main.findViewById(R.id.btnPesq).performClick();
        // After the pause, a search that had started would have set an adapter, so a null adapter
        // shows that none ran.
        Apoio.aguardar(500);
        assertEquals(ctx.getString(R.string.txtinternet), ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) main.findViewById(R.id.list)).getAdapter());
    }
}
