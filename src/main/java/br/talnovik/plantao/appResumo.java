/*
 * Shows, one month at a time, the TabLocal rows a RepositorioLocal query returns for that month,
 * together with a total. It starts at the current month; the previous and next buttons change
 * mesAtual and anoAtual, rolling the year over where needed, and then call inicio again. inicio
 * builds the first and last day of the month as year-month-day text, runs the query, shows the
 * total and fills the ListView through ListAdapter. Each row shows a name, a formatted value and a
 * circle painted in the row's color. The options menu opens a help screen, and an ad banner is
 * shown only after it loads.
 */
package br.talnovik.plantao;

import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.talnovik.plantao.ajuda.ajudaResumo;
import br.talnovik.plantao.helper.RepositorioLocal;
import br.talnovik.plantao.library.Formata;
import br.talnovik.plantao.library.iLib;
import br.talnovik.plantao.model.TabLocal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.List;

public class appResumo extends Fragment {
    /**
     * Static and replaced with a new instance on every inicio call, so it always holds the
     * repository of the most recently shown month.
     */
    public static RepositorioLocal repositorioLocal;
    /**
     * Created in onCreateView and used by the list rows to format values, so rows must not be
     * built before onCreateView runs.
     */
    public static iLib lib;

    private String data_inicial;
    private String data_final;
    /**
     * mesAtual runs from 1 to 12 and is used directly as an index into the month tables in iLib
     * and Formata.
     */
    public int mesAtual, anoAtual;
    TextView txtNull, titBarra;
    TextView resumo;
    public long id;
    private List<TabLocal> lancamentoLocal;

    /**
     * Never assigned in the code shown, so it stays 0 and the list always opens scrolled to the
     * top.
     */
    private int posicaoLista;

    private ListView listaView;

    // Inicializa componente
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    View vi;
    RelativeLayout layoutLista;
    public appResumo newInstance(String text) {
        appResumo f = new appResumo();
        Bundle b = new Bundle();
        b.putString(TEXT_FRAGMENT, text);
        f.setArguments(b);

        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this call the fragment's onCreateOptionsMenu is never invoked and the help item
        // does not appear.
        setHasOptionsMenu(true);

        vi = inflater.inflate(R.layout.list_resumo, container, false);

        layoutLista = vi.findViewById(R.id.layoutlista);
        titBarra    = vi.findViewById(R.id.titBarra);

        txtNull = vi.findViewById(R.id.txtNull);

        resumo  = vi.findViewById(R.id.txtSoma);

        lib = new iLib(getActivity());

        // Inicia com no mês atual
        Calendar d = Calendar.getInstance();
        // Calendar months are zero-based, so one is added to get the 1-based mesAtual the tables
        // expect.
        mesAtual = d.get(Calendar.MONTH)+1;
        anoAtual = d.get(Calendar.YEAR);

        ImageButton btnAnterior = vi.findViewById(R.id.btnAnterior);
        ImageButton btnProximo = vi.findViewById(R.id.btnProximo);
        btnAnterior.setVisibility(View.VISIBLE);
        btnProximo.setVisibility(View.VISIBLE);

        btnAnterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anteriorMes();
            }
        });
        btnProximo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proximoMes();
            }
        });


        // Must run after the views above are found, because it writes into titBarra, resumo,
        // txtNull and layoutLista.
        inicio();



        //Inclusão do banner
        final AdView anuncio = vi.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        anuncio.setVisibility(View.GONE);
        anuncio.loadAd(adRequest);
        anuncio.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                anuncio.setVisibility(View.VISIBLE);
            }
        });
        //Fim banner



        return  vi;
    }
    // INCREMENTA MÊS
    private void proximoMes() {
        // From month 12 the value becomes 13, which wraps to month 1 of the next year before the
        // list reloads.
        int month = mesAtual + 1;
        int year  = anoAtual;
        if (month > 12) {
            year++;
            month = 1;
        }
        mesAtual = month;
        anoAtual = year;
        inicio();
    }
    // DESCREMENTA MÊS
    private void anteriorMes() {
        // From month 1 the value becomes 0, which wraps to month 12 of the previous year.
        int month = mesAtual - 1;
        int year  = anoAtual;
        if (month < 1) {
            year--;
            month = 12;
        }
        mesAtual= month;
        anoAtual = year;
        inicio();
    }
    private void inicio() {
        // Inicializa data de pesquisa
        data_inicial = String.valueOf(anoAtual) + "-" + iLib.stMes[mesAtual] + "-" + "01";
        data_final   = String.valueOf(anoAtual) + "-" + iLib.stMes[mesAtual] + "-" + iLib.diasMes[mesAtual];

        String mesHeader = Formata.stMesA[mesAtual] + " " + anoAtual;
        titBarra.setText(mesHeader);

        // monta a lista
        repositorioLocal = new RepositorioLocal(getActivity());
        listaView        = vi.findViewById(R.id.ListView);

        id = posicaoLista;


        repositorioLocal.listarLocaisMensal(data_inicial,data_final);
        lancamentoLocal = repositorioLocal.listarLocaisMensal(data_inicial,data_final);

        // totalresumo is read only after listarLocaisMensal has run on this repository instance.
        resumo.setText("Total:  "+iLib.formataValor(repositorioLocal.totalresumo));

        listaView.setAdapter(new ListAdapter(getActivity(), lancamentoLocal));

        listaView.setSelection(posicaoLista);

        // Shows either the list or the empty-state text, never both, based on how many rows the
        // adapter reports.
        if(listaView.getCount() > 0) {
            layoutLista.setVisibility(View.VISIBLE);
            txtNull.setVisibility(View.GONE);
        } else {
            layoutLista.setVisibility(View.GONE);
            txtNull.setVisibility(View.VISIBLE);
        }

        // Clique na célula
        listaView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> listaView, View view,int position, long id) {

            }
        });

        // Seta click longo
        listaView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {

                return false;
            }
        });
    }

    /**
     * Serves rows straight from the list it was given; the item id is simply the row position.
     */
    public class ListAdapter extends BaseAdapter {

        private Context context;
        private List<TabLocal> lista;

        public ListAdapter(Context ctx, List<TabLocal> lac) {
            this.context = ctx;  // Contexto
            this.lista = lac;    // Montar os dados
        }

        @Override
        public int getCount() {
            return lista.size();
        }
        @Override
        public Object getItem(int position) {
            return lista.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TabLocal dados = lista.get(position);
            LayoutInflater lyShow = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates a new row on every call instead of reusing convertView.
            View view = lyShow.inflate(R.layout.lista_resumo, null);

            TextView nome  = view.findViewById(R.id.nome);
            TextView valor = view.findViewById(R.id.valor);
            Button cor     = view.findViewById(R.id.cor);

            nome.setText(dados.nome);
            valor.setText(lib.formataValor(dados.valor));

            // cor holds the color as decimal text, so a value that is not a valid integer makes
            // parseInt throw while the row is drawn.
            cor.setBackgroundDrawable(generateCircleDrawable(Integer.parseInt(dados.cor)));

            return view;
        }
    }
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_sobre, menu);
        menu.findItem(R.id.menu_info).setVisible(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_info:
                Intent vai = new Intent(getActivity(), ajudaResumo.class);
                startActivity(vai);
                break;
        }
        // Returns true for any item, so every menu selection counts as handled here, including
        // those other than menu_info.
        return true;
    }
    /**
     * The gradient's start and end points are both the origin and its two colors are the same, so
     * the oval is filled with that single color at any size.
     */
    private Drawable generateCircleDrawable(final int color) {
    ShapeDrawable drawable = new ShapeDrawable (new OvalShape());
    drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
        @Override
        public Shader resize(int width, int height) {
            return new LinearGradient(0,0,0,0, color, color, Shader.TileMode.REPEAT);
        }
    });
    return drawable;
}
    @Override
    public void onResume() {
        super.onResume();
    }
}
