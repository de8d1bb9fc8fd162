package br.talnovik.plantao;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import br.talnovik.plantao.adapter.appListaAdapterLocal;
import br.talnovik.plantao.ajuda.ajudaplantao;
import br.talnovik.plantao.decorators.DiasDecorator;
import br.talnovik.plantao.decorators.DiasDecoratorMultiple2;
import br.talnovik.plantao.decorators.DiasDecoratorMultiple3;
import br.talnovik.plantao.decorators.DiasDecoratorMultiple4;
import br.talnovik.plantao.decorators.DiasDecoratorObs;
import br.talnovik.plantao.decorators.DiasDecoratorRemove;
import br.talnovik.plantao.decorators.OneDayDecorator;
import br.talnovik.plantao.helper.RepositorioLocal;
import br.talnovik.plantao.helper.RepositorioPlantao;
import br.talnovik.plantao.library.iLib;
import br.talnovik.plantao.model.TabLocal;
import br.talnovik.plantao.model.TabPlantao;
import br.talnovik.plantao.view.ExpandableHeightGridView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class appCalendario extends Fragment implements OnDateSelectedListener, OnMonthChangedListener
{

    public static iLib lib;
    private List<TabLocal> lancamentoLocal;
    private List<TabPlantao> lancamentoPlantao;
    private String data_inicial;
    private String data_final;
    private List<TabPlantao> lancamentoGrid;
    MaterialCalendarView widget;

    /**
     * Never assigned in this class, so both dialogs open their lists at position 0.
     */
    private int posicaoListaPlantao;
    private int posicaoListaLocal;

    /**
     * Static and reassigned on every onCreateView and in several dialogs, so all instances share
     * the repositories built with the latest context.
     */
    public static RepositorioPlantao repositorioPlantao;
    public static RepositorioLocal repositorioLocal;

    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";

    TextView idlocal;

    ListView listaView;

    MenuItem mult, info, lock, save, share;
    private long[] idLocal;
    private long[] idPlantao;

    int mesAtual, anoAtual;
    int mes = -1;

    ArrayList<String> meses;

    int color;
    Dialog dialogPlantao;
    Dialog dialogLocal;
    Dialog dialogLocalGravar;

    TabPlantao tabela;
    TabPlantao tabelaR;
    TabPlantao tabelaU;

    ImageButton add;

    boolean btAdd;
    /**
     * unlock true means taps select days. multiple true means taps collect dates in listamultipla.
     * atualizacal is set in onDateSelected and read by excluirPlantao.
     */
    boolean unlock = true;
    boolean multiple = false;
    boolean atualizacal = false;
    boolean atualizawidget = true;

    boolean diasPlantao=true;


    EditText obs;

    ArrayList<String> listamultipla; // a list for multiple dates
    String[] datasmultiplas; // to receive the multiple dates

    String dataselecionada;

    String titlePlantao;

    int ano;
    int dia;

    ExpandableHeightGridView legendaGrids;

    ProgressDialog pDialog;

    View vi;

    Bitmap mbitmap ;  //bitmap image to be share as status




    /**
     * Instance method: builds a new fragment and stores text under TEXT_FRAGMENT in its arguments.
     * This instance is not changed.
     */
    public appCalendario newInstance(String text) {

        //Here we create a new fragment and items for bundle in case you need to pass something to this fragment

        appCalendario fragment = new appCalendario();
        Bundle bundle = new Bundle();
        bundle.putString(TEXT_FRAGMENT, text);
        fragment.setArguments(bundle);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Habilitar Menu
        setHasOptionsMenu(true);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        vi = inflater.inflate(R.layout.activity_calendario, container, false);
        // The completion callback is empty; loading the ad below does not wait for it.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        legendaGrids = vi.findViewById(R.id.grid_view);

        widget = vi.findViewById(R.id.calendarView);
        widget.setOnDateChangedListener(this);
        widget.setOnMonthChangedListener(this);

        // Repositorio Classe
        repositorioPlantao = new RepositorioPlantao(getActivity());
        repositorioLocal = new RepositorioLocal(getActivity());

        // Instanciando a Classe
        lib = new iLib(getActivity());
        tabela = new TabPlantao();
        tabelaR = new TabPlantao();
        tabelaU = new TabPlantao();

        // a list for multiple dates
        listamultipla = new ArrayList<String>();

        meses = new ArrayList<String>();

        // MATERIAL CALENDAR

        widget.setPagingEnabled(true);

        widget.setVisibility(View.VISIBLE);

        // Variaveis Auxiliares

        Calendar calendario = Calendar.getInstance();
        // mesAtual is 0-based, January = 0. excluirPlantao compares it and anoAtual with the
        // deleted day's month and year.
        mesAtual = calendario.get(Calendar.MONTH);
        anoAtual = calendario.get(Calendar.YEAR);
        // These locals shadow the fields mes and ano. The field mes keeps -1 until
        // ListarPlantaoDia sets it.
        int mes = (calendario.get(Calendar.MONTH)+1);
        int ano = calendario.get(Calendar.YEAR);

        // Marks the current month as loaded, so returning to it only rebuilds the legend.
        meses.add(ano + "-" + mes);

        // gerador de datas
        data_inicial = String.valueOf(ano) + "-" + iLib.stMes[mes] + "-01";
        // First and last day of the current month in yyyy-MM-dd form, the range every month query
        // uses. iLib.stMes and iLib.diasMes are indexed by the 1-based month.
        data_final = String.valueOf(ano) + "-" + iLib.stMes[mes] + "-" + iLib.diasMes[mes];

        // ADS

        final AdView adView = vi.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Hidden until onAdLoaded, so a failed load leaves no empty gap.
        adView.setVisibility(View.GONE);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adView.setVisibility(View.VISIBLE);
            }
        });

        // remove todas as decorações
        widget.removeDecorators();


        // carrega feches do mês
        new appCalendario.CarregaPlantao().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Asks again each time the view is created until granted; below API 33 nothing is
        // requested. Code 222 is shared with the storage request.
        requestNotificationPermission(getActivity(), 222);

        return vi;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Dispatches on resultCode, not requestCode. The started activity has to return 999, 111
        // or 100 through setResult for anything to happen here.
        super.onActivityResult(requestCode,resultCode, result);
        // A location was just added from the no-location prompt or the picker; the picker reopens
        // for the same selected date.
        if (resultCode == 999) { // Inclusão de Local
            showBuscaLocal();
        }

        if (resultCode == 111) {  // Edição de Local
            // Decorators are only ever added elsewhere, so all are removed before the full month
            // reload.
            widget.removeDecorators();
            // Pega os fechados do Mês
            new appCalendario.CarregaPlantao().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Result 100 gets the same full reload as 111.
        if (resultCode == 100) {
            widget.removeDecorators();
            // Pega os fechados do Mês
            new appCalendario.CarregaPlantao().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // *****************************
    // Lista de Locais do Mês
    // *****************************

    private void ListaGrid(String datainicial, String datafinal) {

        // Repositorio Lista
        lancamentoGrid = repositorioPlantao.listarPlantaoLocalMensal(datainicial, datafinal);

        // Grid Adapter
        GridAdapter grid_adapter = new GridAdapter(getActivity(), lancamentoGrid);
        // Rebuilds the month legend from listarPlantaoLocalMensal. A click passes the adapter
        // position to verlocal, which indexes lancamentoGrid, so that list must stay the one the
        // adapter holds.
        legendaGrids.setAdapter(grid_adapter);
        legendaGrids.setFocusable(false);
        legendaGrids.setExpanded(true);

        legendaGrids.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

                verlocal(position);
            }
        });

        // Only while atualizawidget is set: it starts true and turns false after any month change.
        // The selection is cleared first so the capture shows no selected day.
        if(atualizawidget) {
            widget.clearSelection();
            new appCalendario.atualizawidget().execute();
        }

        widget.addDecorators(
                new OneDayDecorator()
        );

    }


    // *************************************
    // Classe Adapter para Locais (Grid)
    // *************************************

    public class GridAdapter extends BaseAdapter {

        /**
         * One legend cell per row: name, hours and a round swatch. Each call inflates a new row;
         * convertView is not reused.
         */
        private List<TabPlantao> lista;
        private Context context;

        public GridAdapter(Context context, List<TabPlantao> listaBanco) {
            this.context = context;
            this.lista = listaBanco;
        }

        // Tamanho da lista
        public int getCount() {
            return lista.size();
        }

        public Object getItem(int position) {
            return lista.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            TabPlantao c = lista.get(position);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View v = inflater.inflate(R.layout.lista_local_grid, null);

            TextView nome = v.findViewById(R.id.nome);
            TextView hora = v.findViewById(R.id.hora);
            // Writes the fragment field idlocal, which ends up holding the view of the last row
            // bound.
            idlocal = v.findViewById(R.id.idlocal);

            Button b = v.findViewById(R.id.cor);

            nome.setText(c.nomelocal);
            hora.setText(c.horalocal);
            // corlocal is an int color in decimal text; non-numeric text throws
            // NumberFormatException.
            b.setBackgroundDrawable(generateCircleDrawable(Integer.parseInt(c.corlocal)));
            idlocal.setText(Long.toString(c.id_local));

            return v;
        }

    }



    // *****************************
    // Pinta o Calendário de Verde
    // e mostra os fechamentos
    // *****************************

    // List Fechamentos
    public List<TabPlantao> ListarPlantaoDia(String datainicial, String datafinal) {

        // Reads the shifts in the range, paints their days and returns them. Dates must be
        // yyyy-MM-dd and corlocal an int color in decimal text, or parseInt throws. The day of
        // datainicial is cleared first, so the paint of shifts or notes that are gone does not
        // stay; an empty result leaves it clear.
        String[] dataLimpar = datainicial.split("-");
        widget.addDecorator(new DiasDecoratorRemove(CalendarDay.from(Integer.parseInt(dataLimpar[0]), Integer.parseInt(dataLimpar[1]) - 1, Integer.parseInt(dataLimpar[2]))));
        Cursor cursorG = repositorioPlantao.getCursorPeriodo(datainicial, datafinal);

        // Lista Cor do Dia
        List<String> cordia = new ArrayList<String>();
        List<String> listaCordia = new ArrayList<String>();
        List<TabPlantao> listaDia = new ArrayList<TabPlantao>();

        if (cursorG.getCount() > 0) {

            cursorG.moveToFirst();

            do {
                // Chamada da classe Tabela
                tabela = new TabPlantao();
                listaDia.add(tabela);

                // configura a coluna em atributos
                tabela.id = cursorG.getLong(0);
                tabela.id_local = cursorG.getLong(1);
                tabela.dataplantao = cursorG.getString(2);
                tabela.observacao = cursorG.getString(3);
                tabela.corlocal = repositorioPlantao.getCorLocal(tabela.id_local);

                // Stored months are 1-based and CalendarDay.from takes a 0-based month here, hence
                // mes--. "2024-03-05" gives from(2024, 2, 5). This writes the fields ano, mes and
                // dia.
                String[] dataSeparar = tabela.dataplantao.split("-");
                ano = Integer.parseInt(dataSeparar[0]);
                mes = Integer.parseInt(dataSeparar[1]);
                mes--;
                dia = Integer.parseInt(dataSeparar[2]);

                // cordia gets one entry per row read so far. Every call passes a single day, so
                // all rows share one date and after n rows lastIndexOf is n - 1, which picks the
                // branch for n shifts below. The third row of a day gives lastIndexOf 2 and the
                // three-color mark.
                cordia.add(tabela.dataplantao);
                listaCordia.add(tabela.corlocal);

                // The loop walks a copy of cordia taken after this row was added, and adds the
                // same mark once per entry.
                List<String> listaOriginal = new ArrayList<String>(cordia);

                for (String element : listaOriginal) {

                    // traz no calendário valores duplicados 1
                    if (cordia.indexOf(element) == cordia.lastIndexOf(element)) {

                        // Only one row so far: a plain mark in this row's location color.
                        widget.addDecorator(new DiasDecorator(Integer.parseInt(tabela.corlocal), CalendarDay.from(ano, mes, dia)));

                    } else if (cordia.lastIndexOf(element) == 1) { // Duplicadas

                        // converti a lista em array (new)
                        String[] coresRepetidas = new String[listaCordia.size()];
                        // Two rows: each pair of consecutive colors in listaCordia marks the day.
                        // With colors A and B the inner loop runs once, i = 0, and draws A and B.
                        listaCordia.toArray(coresRepetidas);

                        for (int i = 0; i < listaCordia.size() - 1; i++) {

                            //2 cores
                            widget.addDecorator(new DiasDecoratorMultiple2(Integer.parseInt(coresRepetidas[i]), Integer.parseInt(coresRepetidas[i + 1]), CalendarDay.from(ano, mes, dia)));

                        }

                        // traz no calendário valores duplicados 3
                    } else if (cordia.lastIndexOf(element) == 2) { // tripla

                        // converti a lista em array (new)
                        String[] coresRepetidas3 = new String[listaCordia.size()];
                        // Three rows: windows of three consecutive colors. With A, B and C the
                        // loop runs once.
                        listaCordia.toArray(coresRepetidas3);

                        for (int i = 0; i < listaCordia.size() - 2; i++) {

                            //3 cores
                            widget.addDecorator(new DiasDecoratorMultiple3(Integer.parseInt(coresRepetidas3[i]), Integer.parseInt(coresRepetidas3[i + 1]), Integer.parseInt(coresRepetidas3[i + 2]), CalendarDay.from(ano, mes, dia)));
                        }

                        // traz no calendário valores duplicados 4
                    } else if (cordia.lastIndexOf(element) == 3) { // quarta

                        // converti a lista em array (new)
                        String[] coresRepetidas4 = new String[listaCordia.size()];
                        // Four rows: one window of four colors. Five or more rows match none of
                        // the branches and add no multi-color mark.
                        listaCordia.toArray(coresRepetidas4);

                        for (int i = 0; i < listaCordia.size() - 3; i++) {

                            //4 cores
                            widget.addDecorator(new DiasDecoratorMultiple4(Integer.parseInt(coresRepetidas4[i]), Integer.parseInt(coresRepetidas4[i + 1]), Integer.parseInt(coresRepetidas4[i + 2]), Integer.parseInt(coresRepetidas4[i + 3]), CalendarDay.from(ano, mes, dia)));
                        }

                    }

                }

                // observacao must not be null. An empty string means no note; any other text adds
                // the note mark in the location color.
                // traz no calendário OBSERVACOES
                if (!tabela.observacao.equals("")) {

                    // Pinta os observações no calendario
                    widget.addDecorator(new DiasDecoratorObs(Integer.parseInt(tabela.corlocal), CalendarDay.from(ano, mes, dia)));

                }

            } while (cursorG.moveToNext());

        }
        cursorG.close();

        // faz a lista da Grid
        ListaGrid(data_inicial, data_final);

        // The legend rebuilt above always covers the whole visible month, data_inicial to
        // data_final, whatever range was passed in.
        return listaDia;
    }

    // *****************************
    // Pinta o Calendário
    // *****************************

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay calendario) {

        // Browsing another month must not overwrite the widget image, so ListaGrid skips that
        // refresh from here on. Only excluirPlantao turns it back on.
        atualizawidget = false;

        // getMonth() is 0-based here, so +1 gives the index for iLib.stMes and iLib.diasMes: March
        // gives 3.
        int mesatual = (calendario.getMonth() + 1);
        int anoatual = calendario.getYear();

        data_inicial = String.valueOf(anoatual) + "-" + iLib.stMes[(mesatual)] + "-01";
        data_final = String.valueOf(anoatual) + "-" + iLib.stMes[(mesatual)] + "-" + iLib.diasMes[(mesatual)];

        // meses holds the months already loaded, as "year-month" strings. A new month is loaded
        // in full; a known one keeps its decorators and only rebuilds the legend.
        if(!meses.contains(anoatual + "-" + mesatual)) {
            // limpa lista de locais
            legendaGrids.setAdapter(null);

            // Pega os fechados do Mês
            new appCalendario.CarregaPlantao().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // faz a lista da Grid
            ListaGrid(data_inicial, data_final);
        }


        // Appended on every change, so a month may appear more than once; contains() is not
        // affected.
        meses.add(anoatual + "-" + mesatual);
    }

    /**
     * In single mode, opens the dialog that fits the number of shifts on the tapped day. In
     * multiple mode, only toggles the day in listamultipla; nothing is stored until menu_gravar.
     */
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay calendario, boolean selecionar) {

        // Transforma a data selecionada em String (yyyy-MM-dd)
        int mesatual=(calendario.getMonth()+1);
        int diaselecionado=calendario.getDay();
        String mes;
        String dia;
        // The month gets +1 and both parts are zero-padded to match the stored yyyy-MM-dd. Year
        // 2024, month index 2 and day 5 give "2024-03-05".
        mes=(mesatual<10) ? "0"+mesatual:""+mesatual;
        dia=(diaselecionado<10) ? "0"+diaselecionado:""+diaselecionado;
        dataselecionada=(calendario.getYear())+"-"+mes+"-"+dia;

        // cursor para busca
        Cursor cPes = repositorioPlantao.getCursorBuscaData(dataselecionada);
        // cPes counts the shifts on the tapped day; cP counts the saved locations.
        Cursor cP = repositorioLocal.getCursor();

        if(multiple) {

            if(!listamultipla.contains(dataselecionada)) {
                // adiciona datas
                listamultipla.add(dataselecionada);

            } else {
                listamultipla.remove(dataselecionada);
            }

            // A day that already has four shifts is dropped from the list, even if it was just
            // added, and a toast says so.
            if(cPes.getCount() == 4) {
                listamultipla.remove(dataselecionada);
                Toast.makeText(getActivity(), getString(R.string.txtcadplsd), Toast.LENGTH_SHORT).show();
            }

        } else {

            // With no locations there is nothing to attach a shift to, so the user is offered to
            // create one. Request 999 brings the picker back through onActivityResult.
            if(cP.getCount() == 0) {

                AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.txtcadlocal))
                        .setMessage(getString(R.string.txtcadlocalinicial));

                b.setPositiveButton(getString(R.string.txtSim), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), appIncluirLocal.class);
                        intent.putExtra("result", 999);
                        startActivityForResult(intent, 999);
                    }

                });

                b.setNegativeButton(getString(R.string.txtNao), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                b.show();

            } else {

                // No shift yet: go straight to choosing a location.
                if(cPes.getCount() == 0) {
                    showBuscaLocal(); // Solicita um local para fechamento
                } else {

                    // One shift: atualizacal true lets excluirPlantao clear the day with
                    // DiasDecoratorRemove instead of repainting it.
                    if(cPes.getCount() == 1) {
                        btAdd = true;
                        atualizacal=true;
                        titlePlantao = getString(R.string.txtlistap);
                        showBuscaPlantao();
                    } else {
                        // Reached only with two or three shifts, since one was handled above.
                        // Adding stays allowed and a deletion repaints the shifts left.
                        if(cPes.getCount()<= 3) {
                            btAdd = true;
                            atualizacal = false;
                            titlePlantao = getString(R.string.txtlistap);
                            showBuscaPlantao(); // mostra os plantões do dia
                        } else {
                            // Four is the cap: no add button and a different title. Counts above
                            // four open nothing.
                            if(cPes.getCount()==4) {
                                btAdd = false;
                                atualizacal=false;
                                titlePlantao = getString(R.string.txtlistaps);
                                showBuscaPlantao();
                            }
                        }
                    }

                }
            }
        }
        cPes.close();
        cP.close();

    }

    // ***************************************
    // Mostra Lista de Locais para Fechamento
    // ***************************************
    private void showBuscaLocal() {

        //calls the dialog
        dialogLocal = new Dialog(getActivity());
        // Location picker. Tapping a row stores the selected date in single mode, or every date in
        // listamultipla in multiple mode. It reassigns the field listaView, which showBuscaPlantao
        // also uses.
        dialogLocal.setContentView(R.layout.listal);
        dialogLocal.setTitle(getString(R.string.txtlistal));
        listaView = dialogLocal.findViewById(R.id.ListView);
        ImageButton add = dialogLocal.findViewById(R.id.add);
        add.setBackgroundDrawable(generateCircleDrawable(getResources().getColor(R.color.accent)));

        // carregue a classe RepositorioPlantao
        repositorioPlantao = new RepositorioPlantao(getActivity());

        // Mostra o botão de incluir um Local
        add.setVisibility(View.VISIBLE);
        // Request 999: when appIncluirLocal returns 999 the picker reopens with the new location.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), appIncluirLocal.class);
                intent.putExtra("result", 999);
                startActivityForResult(intent, 999);
                dialogLocal.dismiss();
            }
        });

        // carregue a classe RepositorioLocal
        repositorioLocal = new RepositorioLocal(getActivity());

        // solicite ao repositório uma lista com todos os elementos salvos no banco SQlite
        String[] from = repositorioLocal.listarLocalCombo(1);

        // coloque em uma suposta variavel esta lista
        idLocal = repositorioLocal.listarLocalComboID(1);

        // carregue o Adapter(ListaAdapter local
        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, from);

        // chame a lista para atualizar
        atualizarListagemLocal();

        // clique no item da lista
        listaView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes lancamentoLocal, the list the adapter was built from in
                // atualizarListagemLocal.
                if(multiple){
                    SelecionarLocalMultiplo(position);
                } else
                    {
                    SelecionarLocal(position);
                }

                dialogLocal.dismiss();
            }
        });

        dialogLocal.show();
    }

    // atualiza a lista do item (registro ao inserir, delete ou alterar)
    private void atualizarListagemLocal() {

        //invoque o repositorio e chame o metodo listar
        lancamentoLocal = repositorioLocal.listarLocais();

        //carregue o adapter da listagem
        listaView.setAdapter(new appListaAdapterLocal(getActivity(), lancamentoLocal));

        //chame a posição 0 int da lista;
        listaView.setSelection(posicaoListaLocal);
    }

    // ***************************************
    // Grava o Plantão no Local escolhido
    // ***************************************

    private void showBuscaLocalGravar(String DataPlantao, long id) {

        //calls the dialog
        dialogLocalGravar = new Dialog(getActivity());
        // Confirmation dialog for one new shift: shows the location and the date, and saves with
        // the typed note when add is tapped.
        dialogLocalGravar.setContentView(R.layout.cadastro_plantao);
        dialogLocalGravar.setTitle(getString(R.string.txtlocalplantao));
        TextView nome = dialogLocalGravar.findViewById(R.id.nome);
        TextView data = dialogLocalGravar.findViewById(R.id.data);
        TextView hora = dialogLocalGravar.findViewById(R.id.hora);
        obs = dialogLocalGravar.findViewById(R.id.observacao);
        TextView idlocalgravar = dialogLocalGravar.findViewById(R.id.idlocal);
        Button b = dialogLocalGravar.findViewById(R.id.cor);
        ImageButton add = dialogLocalGravar.findViewById(R.id.add);

        // Repositório Local
        repositorioLocal = new RepositorioLocal(getActivity());
        TabLocal c =  repositorioLocal.editarLocal(id);

        // DataPlantao must be yyyy-MM-dd; "2024-03-05" is shown as "05/03/2024".
        String AnoF = DataPlantao.substring(0, 4);
        String MesF = DataPlantao.substring(5, 7);
        String DiaF = DataPlantao.substring(8, 10);

        nome.setText(c.nome);
        data.setText(DiaF + "/" + MesF + "/" + AnoF);
        hora.setText(c.hora_entrada + " às " + c.hora_saida);

        b.setBackgroundDrawable(generateCircleDrawable(Integer.parseInt(c.cor)));
        add.setBackgroundDrawable(generateCircleDrawable(getResources().getColor(R.color.accent)));
        idlocalgravar.setText(Long.toString(id));

        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The note is read on tap, not when the dialog opens; an empty field stores an
                // empty string.
                final String strObservacao = obs.getText().toString();
                gravarDadosUnico(DataPlantao, strObservacao, id);
                dialogLocalGravar.dismiss();
            }

        });

        dialogLocalGravar.show();
    }

    // ***************************************
    // Lista os fechamentos daquele dia
    // ***************************************

    private void showBuscaPlantao() {

        //calls the dialog
        dialogPlantao = new Dialog(getActivity());
        // Lists the shifts of dataselecionada. btAdd and titlePlantao must be set before the call,
        // as onDateSelected does.
        dialogPlantao.setContentView(R.layout.listap);
        dialogPlantao.setTitle(titlePlantao);
        listaView = dialogPlantao.findViewById(R.id.ListView);
        add = dialogPlantao.findViewById(R.id.add);

        add.setBackgroundDrawable(generateCircleDrawable(getResources().getColor(R.color.accent)));

        // carregue a classe RepositorioPlantao
        repositorioPlantao = new RepositorioPlantao(getActivity());

        // o botão add fica invisivel por padrão e só aparece quando
        // ainda cabe mais um plantão no dia
        if (btAdd) {
            // Only when btAdd is set. atualizarListagemPlantao also shows it when the day has one
            // shift.
            add.setVisibility(View.VISIBLE);
        }

        // solicite ao repositório uma lista com todos os elementos salvos no banco SQlite
        String[] from = repositorioPlantao.listarPlantaoCombo(1);

        // coloque em uma suposta variavel esta lista
        idPlantao = repositorioPlantao.listarPlantaoComboID(1);

        // carregue o Adapter
        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, from);

        // chame a lista para atualizar
        atualizarListagemPlantao();

        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the picker before closing this dialog; the new shift goes to the same
                // dataselecionada.
                showBuscaLocal();
                dialogPlantao.dismiss();
            }

        });

        dialogPlantao.show();
    }

    // atualiza a lista do item
    private void atualizarListagemPlantao() {

        //invoque o repositorio e liste os plantões do dia selecionado
        lancamentoPlantao = repositorioPlantao.listarPlantaoDia(dataselecionada);

        //carregue o adapter da listagem
        listaView.setAdapter(new ListaAdapterPlantao(getActivity(), lancamentoPlantao));

        //chame a posição 0 int da lista;
        listaView.setSelection(posicaoListaPlantao);

        if(listaView.getCount() == 0) {
            dialogPlantao.dismiss();
        }

        // With one shift the add button is shown whatever btAdd says.
        if(listaView.getCount() == 1) {
            add.setVisibility(View.VISIBLE);
        }
    }

    // *****************************
    // Selecionar Local
    // *****************************
    public void SelecionarLocal(int position) {

        // position must index lancamentoLocal; the chosen location's id goes to the save dialog
        // for dataselecionada.
        final TabLocal c;
        c = lancamentoLocal.get(position);
        long local = c.id;

        showBuscaLocalGravar(dataselecionada, local);
    }

    // *****************************
    // Selecionar Local (várias datas)
    // *****************************
    public void SelecionarLocalMultiplo(int position) {

        // convert pra array
        datasmultiplas = listamultipla.toArray(new String[listamultipla.size()]);

        // Inserts one shift with an empty note per date in listamultipla, all at the chosen
        // location. Then the calendar returns to single mode and the month reloads.
        final TabLocal c;
        c = lancamentoLocal.get(position);
        long local = c.id;

        // chama o objeto repositório
        RepositorioPlantao crudPli = new RepositorioPlantao(getActivity());

        // One TabPlantao is reused; its fields are overwritten before each inserir call.
        TabPlantao tb = new TabPlantao();

        int fin=0;
        int j;

        // executará para Add itens no bd
        for ( j = 0; j < datasmultiplas.length; j++) {

            tb.id_local = local;
            tb.dataplantao = datasmultiplas[j];
            tb.observacao = "";

            crudPli.inserir(tb);

            // After the loop fin equals the number of dates, so 3 dates give 3. The block below
            // therefore always runs, also for an empty list.
            fin =(j+1);
        }

        // executa depois de fechar o loop;
        if(fin >= datasmultiplas.length) {

            // desmarcas todas as datas selecionadas na agenda
            widget.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
            // mult, save and share come from onCreateOptionsMenu, so the menu must exist before
            // this runs.
            widget.clearSelection();

            Drawable img = getResources().getDrawable(R.drawable.ic_done_all_white_24dp);
            mult.setIcon(img);

            // mantenha o layout (escondendo o botão gravar, mostrando o share)
            multiple = false;
            save.setVisible(false);
            share.setVisible(true);

            // atualiza a agenda
            new appCalendario.CarregaPlantao().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            Toast.makeText(getActivity(), getString(R.string.txtcadpls), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Below API 33 this reports false, since the fallback is PERMISSION_DENIED.
     */
    public static boolean checkNotificationPermission(Activity activity) {
        int postPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? ContextCompat.checkSelfPermission(activity,
                Manifest.permission.POST_NOTIFICATIONS) : PackageManager.PERMISSION_DENIED;

        return postPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns whether the permission is already granted. The request is shown only on API 33 and
     * up; the answer arrives in the activity's permission callback, so the return value never
     * reflects it.
     */
    public static boolean requestNotificationPermission(Activity activity, int requestCode) {

        boolean granted = false;

        granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;

        if (!granted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{
                            Manifest.permission.POST_NOTIFICATIONS},
                    requestCode);
        }

        return granted;

    }

    /**
     * API 33 and up needs all three READ_MEDIA permissions; older versions need both external
     * storage read and write.
     */
    public static boolean checkStoragePermission(Activity activity) {

        boolean granted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int readmediaimagesPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES);
            int readmediaaudioPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_AUDIO);
            int readmediavideoPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO);

            granted = readmediaimagesPermission == PackageManager.PERMISSION_GRANTED && readmediaaudioPermission == PackageManager.PERMISSION_GRANTED && readmediavideoPermission == PackageManager.PERMISSION_GRANTED;
        } else {
            int readPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            granted = readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;

        }

        return granted;

    }

    /**
     * Returns the state before asking; the user's answer comes later through the activity.
     */
    public static boolean requestStoragePermission(Activity activity, int requestCode) {

        boolean granted = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            granted = (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED);
        } else {
            granted = (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        }

        if (!granted) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(
                            activity,
                            new String[]{
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_AUDIO,
                                    Manifest.permission.READ_MEDIA_VIDEO},
                            requestCode);

                } else {
                    ActivityCompat.requestPermissions(
                            activity,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            requestCode);
                }
        }

        return granted;

    }


    // *****************************
    // Gravar um único Fechamento
    // *****************************
    public void gravarDadosUnico(String dataPlantao, String strObservacao, long id_local) {

        // chama o objeto repositório
        RepositorioPlantao crud = new RepositorioPlantao(getActivity());

        //chama a classe tabela
        TabPlantao tb = new TabPlantao();

        // salva os objetos e seus respctivos databases no Banco
        tb.id_local = id_local;
        tb.dataplantao = dataPlantao;
        tb.observacao = strObservacao;

        // A result of -1 means the insert failed; then nothing is shown or repainted. On success
        // only the selected day is repainted.
        long resultado;
        resultado = crud.inserir(tb);

        if (resultado > -1) { //inserção de sucesso
            Toast.makeText(getActivity(), getString(R.string.txtcadpl), Toast.LENGTH_SHORT).show();

            // atualiza agenda
            ListarPlantaoDia(dataselecionada, dataselecionada);

        }
    }

    // *****************************
    // Mostra os dados
    // de um Local
    // *****************************
    private void verlocal(final int posicao) {
        final TabPlantao c;

        // posicao indexes lancamentoGrid, the list the legend adapter holds.
        c = lancamentoGrid.get(posicao);
        final long local = c.id_local;

        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());

        b.setPositiveButton(R.string.txtVoltar, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }

        });

        b.setNegativeButton(R.string.txteditar, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(getActivity(), appEditarLocal.class);
                intent.putExtra("id", local);
                intent.putExtra("cod", 111);
                // Request 111. appEditarLocal has to return result code 111 for the month to
                // reload.
                startActivityForResult(intent, 111);
            }
        });

        b.setTitle(R.string.txtlocal);
        b.setMessage(
                "\n"+
                        getString(R.string.txtcadnome)+": " + c.nomelocal + "\n" +
                        getString(R.string.txthorario)+": " + c.horalocal + "\n" +
                        getString(R.string.txtcadvalor)+": "+iLib.formataValor(c.valorlocal) + "\n"
        );
        b.show();
    }

    // *****************************
    // Metodo para Excluir
    // um lançamento
    // *****************************
    private void excluirPlantao(final int posicao){

        // posicao indexes lancamentoPlantao, the list behind the open day dialog. After deleting,
        // the day is cleared or repainted, and the widget image is refreshed only for the current
        // month.
        TabPlantao c;
        c = lancamentoPlantao.get(posicao);

        //faça uma auxiliar para atualizar o Calendario
        int n = repositorioPlantao.deletar(c);

        //atualiza o calendario
        String datainicial=dataselecionada;

        // separa data de filtro em variáveis
        String AnoS = datainicial.substring(0, 4);
        // dataselecionada is yyyy-MM-dd. mes ends 0-based, the form CalendarDay.from and mesAtual
        // use.
        String MesS = datainicial.substring(5, 7);
        String DiaS = datainicial.substring(8, 10);

        int ano = Integer.parseInt(AnoS);
        int mes = Integer.parseInt(MesS);
        mes=mes-1;
        int dia = Integer.parseInt(DiaS);

        // exibe mensagem de sucesso ou log de erro
        if (n > -1) {

            // atualiza agenda e mostrar somente no mês corrente
            if(mesAtual == mes && anoAtual == ano) {
                atualizawidget = true;
            } else  {
                atualizawidget = false;
            }

            dialogPlantao.dismiss();
            Toast.makeText(getActivity(), getString(R.string.txtexcluirmsgs),Toast.LENGTH_SHORT).show();

            // atualizacal is true only when the day had a single shift, so the day is simply
            // cleared. Otherwise the shifts left are repainted.
            if(atualizacal) {
                widget.invalidateDecorators();
                widget.addDecorator(new DiasDecoratorRemove(CalendarDay.from(ano, mes, dia)));
                if (atualizawidget) {
                    widget.clearSelection();
                    new appCalendario.atualizawidget().execute();
                }
            } else {
                ListarPlantaoDia(dataselecionada, dataselecionada);
            }

        } else {
            Log.e(getString(R.string.app_nome),getString(R.string.txterro));
        }
    }

    // Atualiza o widget
    class atualizawidget extends AsyncTask<String, String, String> {
        /**
         * Redraws the home-screen widget from a capture of the calendar layout. doInBackground
         * does nothing; all the work is in onPostExecute on the UI thread.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String file_url) {

            // onPostExecute already runs on the UI thread, so the block runs right away.
            // getActivity() must not be null, so the fragment has to be attached.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {

                        // create bitmap screen capture
                        final View v;
                        // The drawing cache is on only for this capture.
                        v = getActivity().findViewById(R.id.laycalendarView);
                        v.setDrawingCacheEnabled(true);
                        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
                        v.setDrawingCacheEnabled(false);

                        // Written to the app's internal files dir and read back below under the
                        // same name.
                        File widgetfile = new File(getActivity().getFilesDir(), "Widget.png");
                        FileOutputStream output = new FileOutputStream(widgetfile);
                        b.compress(Bitmap.CompressFormat.PNG, 100, output);
                        output.flush();
                        output.close();

                    } catch (Throwable e) {
                        // Several error may come out with file handling
                        e.printStackTrace();
                    }

                    Context c = getActivity();
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(c);
                    RemoteViews row = new RemoteViews(c.getPackageName(), R.layout.activity_widget);
                    ComponentName thisWidget = new ComponentName(c, Widget.class);


                    // If the capture failed, the previous Widget.png is used, and decodeFile gives
                    // null when none exists.
                    row.setImageViewBitmap(R.id.CalWidget, BitmapFactory.decodeFile(new File(c.getFilesDir().getPath(), "Widget.png").getAbsolutePath()));


                    // Every instance of the Widget provider gets the same image.
                    appWidgetManager.updateAppWidget(thisWidget, row);

                }
            });
        }

        @Override
        protected String doInBackground(String...args) {
            return null;
        }
    }

    // Carrega Dados
    private class CarregaPlantao extends AsyncTask<Void, Void, List<CalendarDay>> {

        // Dia Único
        private ArrayList<String> datasUnicas;
        /**
         * Each group of three lists is parallel: index i of the color, date and note lists comes
         * from the same row.
         */
        private ArrayList<String> coresUnicas;
        private ArrayList<String> datasObsUnica;

        // Dia Repetido
        private ArrayList<String> datasRepetidas;
        private ArrayList<String> coresRepetidas;
        private ArrayList<String> datasObsRepetida;

        // Dia Repetido 3
        private ArrayList<String> datasRepetidas3;
        private ArrayList<String> coresRepetidas3;
        private ArrayList<String> datasObsRepetida3;

        // Dia Repetido 4
        private ArrayList<String> datasRepetidas4;
        private ArrayList<String> coresRepetidas4;
        private ArrayList<String> datasObsRepetida4;

        private List<CalendarDay> calendarDays;

        /**
         * Loads the visible month and paints it. The database is read in doInBackground and every
         * widget change happens in onPostExecute on the UI thread. The range is whatever
         * data_inicial and data_final hold when the task runs, so they must be set before it
         * starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ProgressDialog.show(getActivity(),getString(R.string.app_nome),getString(R.string.txtaguarde), true);
        }

        @Override
        protected List<CalendarDay> doInBackground(Void... voids) {

            try {
                // Waits one second before querying while the progress dialog is shown. An
                // interrupt is only logged and the load goes on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            calendarDays = new ArrayList<>();

            // PLANTÕES REPETIDOS
            Cursor cr = repositorioPlantao.getCursorRepetido(data_inicial, data_final);
            coresRepetidas = new ArrayList<>();
            datasRepetidas = new ArrayList<>();
            datasObsRepetida = new ArrayList<>();
            List<TabPlantao> lista2 = new ArrayList<TabPlantao>();

            // An empty cursor leaves these lists empty, so the matching loop in onPostExecute runs
            // zero times.
            if (cr.getCount() > 0) {

                cr.moveToFirst(); // Mover para o primeiro registro da busca

                do {

                    // Chamada da classe Tabela
                    tabelaR = new TabPlantao();
                    lista2.add(tabelaR);

                    // configura a coluna em atributos
                    tabelaR.id = cr.getLong(0);
                    tabelaR.id_local = cr.getLong(1);
                    tabelaR.dataplantao = cr.getString(2);
                    tabelaR.observacao = cr.getString(3);

                    // BUSCA COR DO LOCAL
                    tabelaR.corlocal = repositorioPlantao.getCorLocal(tabelaR.id_local);

                    coresRepetidas.add(tabelaR.corlocal);
                    datasRepetidas.add(tabelaR.dataplantao);
                    datasObsRepetida.add(tabelaR.observacao);

                } while (cr.moveToNext());

            }
            cr.close();

            // PLANTÕES REPETIDOS 3
            Cursor cr3 = repositorioPlantao.getCursorRepetido3(data_inicial, data_final);
            coresRepetidas3 = new ArrayList<>();
            datasRepetidas3 = new ArrayList<>();
            datasObsRepetida3 = new ArrayList<>();
            List<TabPlantao> lista4 = new ArrayList<TabPlantao>();

            if (cr3.getCount() > 0) {

                cr3.moveToFirst(); // Mover para o primeiro registro da busca

                do {

                    // Chamada da classe Tabela
                    tabelaR = new TabPlantao();
                    lista4.add(tabelaR);

                    // configura a coluna em atributos
                    tabelaR.id = cr3.getLong(0);
                    tabelaR.id_local = cr3.getLong(1);
                    tabelaR.dataplantao = cr3.getString(2);
                    tabelaR.observacao = cr3.getString(3);

                    // BUSCA COR DO LOCAL
                    tabelaR.corlocal = repositorioPlantao.getCorLocal(tabelaR.id_local);

                    coresRepetidas3.add(tabelaR.corlocal);
                    datasRepetidas3.add(tabelaR.dataplantao);
                    datasObsRepetida3.add(tabelaR.observacao);

                } while (cr3.moveToNext());

            }
            cr3.close();

            // PLANTÕES REPETIDOS 4
            Cursor cr4 = repositorioPlantao.getCursorRepetido4(data_inicial, data_final);
            coresRepetidas4 = new ArrayList<>();
            datasRepetidas4 = new ArrayList<>();
            datasObsRepetida4 = new ArrayList<>();
            List<TabPlantao> lista5 = new ArrayList<TabPlantao>();

            if (cr4.getCount() > 0) {

                cr4.moveToFirst(); // Mover para o primeiro registro da busca

                do {

                    // Chamada da classe Tabela
                    tabelaR = new TabPlantao();
                    lista5.add(tabelaR);

                    // configura a coluna em atributos
                    tabelaR.id = cr4.getLong(0);
                    tabelaR.id_local = cr4.getLong(1);
                    tabelaR.dataplantao = cr4.getString(2);
                    tabelaR.observacao = cr4.getString(3);

                    // BUSCA COR DO LOCAL
                    tabelaR.corlocal = repositorioPlantao.getCorLocal(tabelaR.id_local);

                    coresRepetidas4.add(tabelaR.corlocal);
                    datasRepetidas4.add(tabelaR.dataplantao);
                    datasObsRepetida4.add(tabelaR.observacao);

                } while (cr4.moveToNext());

            }
            cr4.close();

            // PLANTÕES ÚNICOS
            Cursor cu = repositorioPlantao.getCursorSemRepeticao(data_inicial, data_final);
            List<TabPlantao> lista3 = new ArrayList<TabPlantao>();
            coresUnicas = new ArrayList<>();
            datasUnicas = new ArrayList<>();
            datasObsUnica = new ArrayList<>();

            if (cu.getCount() > 0) {

                cu.moveToFirst(); // Mover para o primeiro registro da busca

                do {

                    // Chamada da classe Tabela
                    tabelaU = new TabPlantao();
                    lista3.add(tabelaU);

                    // configura a coluna em atributos
                    tabelaU.id = cu.getLong(0);
                    tabelaU.id_local = cu.getLong(1);
                    tabelaU.dataplantao = cu.getString(2);
                    tabelaU.observacao = cu.getString(3);

                    // BUSCA COR DO LOCAL
                    tabelaU.corlocal = repositorioPlantao.getCorLocal(tabelaU.id_local);

                    coresUnicas.add(tabelaU.corlocal);
                    datasUnicas.add(tabelaU.dataplantao);
                    datasObsUnica.add(tabelaU.observacao);

                } while (cu.moveToNext());

            }
            cu.close();

            return calendarDays;
        }

        @Override
        protected void onPostExecute(List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);

            // Conversão de Array para Decorar datas repetidas
            String[] cRep = new String[datasRepetidas.size()];
            datasRepetidas.toArray(cRep);

            // Conversão de Array para Decorar cores repetidas
            String[] bRep = new String[coresRepetidas.size()];
            coresRepetidas.toArray(bRep);

            // Conversão de Array para Decorar observacoes repetidas
            String[] oRep = new String[datasObsRepetida.size()];
            datasObsRepetida.toArray(oRep);

            // Conversão de Array para Decorar datas repetidas 3
            String[] cRep3 = new String[datasRepetidas3.size()];
            datasRepetidas3.toArray(cRep3);

            // Conversão de Array para Decorar cores repetidas 3
            String[] bRep3 = new String[coresRepetidas3.size()];
            coresRepetidas3.toArray(bRep3);

            // Conversão de Array para Decorar observacoes repetidas 3
            String[] oRep3 = new String[datasObsRepetida3.size()];
            datasObsRepetida3.toArray(oRep3);

            // Conversão de Array para Decorar datas repetidas 4
            String[] cRep4 = new String[datasRepetidas4.size()];
            datasRepetidas4.toArray(cRep4);

            // Conversão de Array para Decorar cores repetidas 4
            String[] bRep4 = new String[coresRepetidas4.size()];
            coresRepetidas4.toArray(bRep4);

            // Conversão de Array para Decorar observacoes repetidas 4
            String[] oRep4 = new String[datasObsRepetida4.size()];
            datasObsRepetida4.toArray(oRep4);

            // Repetidos
            //
            // percorre todo o perimetro do array da data
            // quando I for MENOR para conter valores duplos
            // usar I+1

            for (int i = 0; i < datasRepetidas.size() - 1; i += 2) {

                // Window of the two rows of one day: the date comes from row i+1, the colors
                // from rows i and i+1. Rows (d, A), (d, B) give one pass that paints d with A and
                // B. The cursor keeps the rows of one day adjacent, so each window, two rows on,
                // falls on a single day.
                String[] dataSeparar = cRep[i+1].split("-");

                int ano = Integer.parseInt(dataSeparar[0]);
                int mes = Integer.parseInt(dataSeparar[1]);
                // Same 1-based to 0-based month shift as in ListarPlantaoDia.
                mes = mes -1;
                int dia = Integer.parseInt(dataSeparar[2]);

                // testa observacao
                if (!oRep[i].equals("") || !oRep[i+1].equals("")) {
                    // Pinta os observações no calendario
                    widget.addDecorator(new DiasDecoratorObs(Integer.parseInt(bRep[i]),
                            CalendarDay.from(ano, mes, dia)));
                }

                // 2 cores
                    widget.addDecorator(new DiasDecoratorMultiple2(Integer.parseInt(bRep[i]),Integer.parseInt(bRep[i + 1]),
                            CalendarDay.from(ano, mes, dia))
                    );

            }

            // Repetidos 3
            //
            // percorre todo o perimetro do array da data
            // quando I for MENOR para conter valores triplos
            // usar I+2

            for (int i = 0; i < datasRepetidas3.size() - 2; i += 3) {

                // Three-row window of one day: the date comes from row i+2, the colors from rows
                // i to i+2. Three rows give one pass; fewer give none, since size - 2 is then at
                // most 0.
                String[] dataSeparar3 = cRep3[i+2].split("-");

                int ano = Integer.parseInt(dataSeparar3[0]);
                int mes = Integer.parseInt(dataSeparar3[1]);
                mes = mes -1;
                int dia = Integer.parseInt(dataSeparar3[2]);

                // testa observacao
                if (!oRep3[i].equals("") || !oRep3[i+1].equals("") || !oRep3[i+2].equals("")) {
                    //Pinta os observações no calendario
                    widget.addDecorator(new DiasDecoratorObs(Integer.parseInt(bRep3[i]),
                            CalendarDay.from(ano, mes, dia)));
                }

                // 3 cores
                widget.addDecorator(new DiasDecoratorMultiple3(
                        Integer.parseInt(bRep3[i]),
                        Integer.parseInt(bRep3[i + 1]),
                        Integer.parseInt(bRep3[i + 2]),
                        CalendarDay.from(ano, mes, dia))
                );

            }

            // Repetidos 4
            //
            // percorre todo o perimetro do array da data
            // quando I for MENOR para conter valores quádruplos
            // usar I+3

            for (int i = 0; i < datasRepetidas4.size() - 3; i += 4) {

                // Four-row window of one day: the date comes from row i+3, the colors from rows i
                // to i+3. Fewer than four rows skip the loop.
                String[] dataSeparar4 = cRep4[i + 3].split("-");

                int ano = Integer.parseInt(dataSeparar4[0]);
                int mes = Integer.parseInt(dataSeparar4[1]);
                mes = mes - 1;
                int dia = Integer.parseInt(dataSeparar4[2]);

                // testa observacao
                if (!oRep4[i].equals("") || !oRep4[i + 1].equals("")
                        || !oRep4[i + 2].equals("") || !oRep4[i + 3].equals("")) {
                    //Pinta os observações no calendario
                    widget.addDecorator(new DiasDecoratorObs(Integer.parseInt(bRep4[i]),
                            CalendarDay.from(ano, mes, dia)));
                }

                // 4 cores
                widget.addDecorator(new DiasDecoratorMultiple4(
                        Integer.parseInt(bRep4[i]),
                        Integer.parseInt(bRep4[i + 1]),
                        Integer.parseInt(bRep4[i + 2]),
                        Integer.parseInt(bRep4[i + 3]),
                        CalendarDay.from(ano, mes, dia))
                );

            }

            // Únicos
            // Conversão de Array para Decorar datas Unicas
            String[] cUni = new String[datasUnicas.size()];
            datasUnicas.toArray(cUni);

            // Conversão de Array para Decorar cores Unicas
            String[] bUni = new String[coresUnicas.size()];
            coresUnicas.toArray(bUni);

            // Conversão de Array para Decorar observacoes Unicas
            String[] oUni = new String[datasObsUnica.size()];
            datasObsUnica.toArray(oUni);

            // percorre todo o perimetro do array da data
            for (int i = 0; i < coresUnicas.size(); i++) {

                // converte a string recebida da data em variaveis
                String[] dataSeparar = cUni[i].split("-");

                // Single-shift days: one plain mark per row, then the note mark if that row has a
                // note.
                int ano = Integer.parseInt(dataSeparar[0]);
                int mes = Integer.parseInt(dataSeparar[1]);
                mes = mes -1;
                int dia = Integer.parseInt(dataSeparar[2]);

                widget.addDecorator(new DiasDecorator(
                        Integer.parseInt(bUni[i]),
                        CalendarDay.from(ano, mes, dia))
                );

                // testa observacao
                if (!oUni[i].equals("")) {
                    // Pinta os observações no calendario
                    widget.addDecorator(new DiasDecoratorObs(Integer.parseInt(bUni[i]),
                            CalendarDay.from(ano, mes, dia)));
                }
            }

            // The legend, and the widget image when enabled, are refreshed only after every
            // decorator is added.
            ListaGrid(data_inicial, data_final);

            // Closed last, after painting and the legend.
            if (pDialog != null) {
                pDialog.dismiss();
            }
        }
    }

    // Menu Actions
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_cal, menu);

        // Keeps references to the items. lock starts hidden, and save shows only in multiple mode.
        lock = menu.findItem(R.id.menu_lock).setVisible(false);
        info = menu.findItem(R.id.menu_info).setVisible(true);
        mult = menu.findItem(R.id.menu_multiplo).setVisible(true);
        save = menu.findItem(R.id.menu_gravar).setVisible(false);
        share = menu.findItem(R.id.menu_share).setVisible(true);

    }

    /**
     * Always returns true, also for items not handled here.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {



        int id = item.getItemId();

        Drawable imgOpen = getResources().getDrawable(R.drawable.ic_lock_open_white_24dp);
        Drawable imgLock = getResources().getDrawable(R.drawable.ic_lock_outline_white_24dp);
        Drawable imgN = getResources().getDrawable(R.drawable.ic_done_white_24dp);



        switch (id) {
            case R.id.menu_calendario:

                // Without permission only the request is shown; the user has to pick the item
                // again.
                if(checkStoragePermission(getActivity())){
                    takeScreenShot();
                } else {
                    requestStoragePermission(getActivity(), 222);
                }


                break;
            case R.id.menu_completo:

                if(checkStoragePermission(getActivity())) {
                    // Captures the whole ScrollView content, not only the visible part.
                    takeScreenShotCompleto();
                } else {
                    requestStoragePermission(getActivity(), 222);
                }




                break;
            case R.id.menu_lock:
                // Locking sets selection mode NONE; unlocking restores SINGLE.
                if (unlock) {
                    widget.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
                    item.setIcon(imgOpen);
                    Toast.makeText(getActivity(), R.string.txtcallock, Toast.LENGTH_SHORT).show();
                    unlock = false;
                } else {
                    widget.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
                    item.setIcon(imgLock);
                    Toast.makeText(getActivity(), R.string.txtcalunlock, Toast.LENGTH_SHORT).show();
                    unlock = true;
                }

                // caso esteja multiplo
                if(multiple) {

                    // mantenha o layout (escondendo o botão gravar, mostrando o share)
                    multiple = false;
                    // Locking or unlocking also leaves multiple mode, but listamultipla keeps its
                    // dates.
                    save.setVisible(false);
                    share.setVisible(true);

                    Drawable im = getResources().getDrawable(R.drawable.ic_done_all_white_24dp);
                    mult.setIcon(im);

                }

                break;
            case R.id.menu_multiplo:

                // Every switch starts with an empty date list and no selection.
                listamultipla.clear();
                widget.clearSelection();

                if(multiple) {

                    // faz a agenda ser SIMPLES
                    widget.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);

                    Toast.makeText(getActivity(), R.string.txtcalsimples, Toast.LENGTH_SHORT).show();

                    //exibe o botao simples
                    Drawable img = getResources().getDrawable(R.drawable.ic_done_all_white_24dp);
                    item.setIcon(img);

                    // desmarcas todas as datas selecionadas na agenda
                    widget.clearSelection();

                    // mantenha o layout (escondendo o botão gravar, mostrando o share)
                    multiple = false;
                    save.setVisible(false);
                    share.setVisible(true);


                } else {

                    // faz a agenda ser MULTIPLA
                    widget.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
                    Toast.makeText(getActivity(), R.string.txtcalmultiple, Toast.LENGTH_SHORT).show();

                    //exibe o botao multiplo
                    item.setIcon(imgN);

                    // entre no layout (mostrando o botão gravar, escondendo o share)
                    multiple = true;
                    save.setVisible(true);
                    share.setVisible(false);

                }

                // caso esteja bloqueado retire antes da multiplicação
                if(unlock) {
                    // In either mode the calendar ends unlocked, and the lock icon is reset if it
                    // was locked.
                    unlock = true;
                } else {

                    Drawable r = getResources().getDrawable(R.drawable.ic_lock_outline_white_24dp);
                    lock.setIcon(r);
                    unlock = true;
                }

                break;

            case R.id.menu_info:
                Intent intent = new Intent(getActivity(), ajudaplantao.class);
                startActivity(intent);

                break;
            case R.id.menu_gravar:

                Cursor cP = repositorioLocal.getCursor();
                // At least one date must be marked.
                if(listamultipla.size() > 0) {
                    if(cP.getCount() == 0) {

                        AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.txtcadlocal))
                                .setMessage(getString(R.string.txtcadlocalinicial));

                        b.setPositiveButton(getString(R.string.txtSim), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // Plain startActivity here, unlike request 999 in onDateSelected,
                                // so the picker does not reopen when this returns.
                                Intent intent = new Intent(getActivity(), appIncluirLocal.class);
                                startActivity(intent);
                            }

                        });

                        b.setNegativeButton(getString(R.string.txtNao), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        b.show();

                    } else {
                        // The picker sees multiple true and stores every marked date.
                        showBuscaLocal(); // Solicita um local para fechamento
                    }
                } else {
                    // caso não tenham marcas o usuario será envia a mensagem
                    Toast.makeText(getActivity(), R.string.txtdataselecionada, Toast.LENGTH_SHORT).show();
                }
                cP.close();

                break;
            default:
                break;
        }
        return true;
    }

    private void takeScreenshotCompleto() {

        Calendar calendario = Calendar.getInstance();
        calendario.setTimeInMillis(System.currentTimeMillis());

        try {
            //gerar arquivo, aonde vamos salva-lo

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy-HHmmss");

            File file = new File(Environment.getExternalStorageDirectory(), "MeuPlantao/Imagens");
            if (!file.exists()) {
                file.mkdirs();
            }

            String mPath = Environment.getExternalStorageDirectory().toString() + "/MeuPlantao/Imagens/" + simpleDateFormat.format(calendario.getTime()) + ".jpg";

            ScrollView scrollView = getActivity().findViewById(R.id.ScrollcalendarView);

            Bitmap screen = Bitmap.createBitmap(scrollView.getChildAt(0).getWidth(), scrollView.getChildAt(0).getHeight(), Bitmap.Config.ARGB_8888);
            Canvas shotCanvas = new Canvas(screen);
            scrollView.getChildAt(0).draw(shotCanvas);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);

            int quality = 100;

            screen.compress(Bitmap.CompressFormat.PNG, quality, outputStream);

            outputStream.flush();
            outputStream.close();

            openScreenshot(imageFile);

        }
        catch (Throwable e) {
            e.printStackTrace();
        }



    }

    private void takeScreenshotCalendario() {

        Calendar calendario = Calendar.getInstance();
        calendario.setTimeInMillis(System.currentTimeMillis());

        try {
            //gerar arquivo, aonde vamos salva-lo

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy-HHmmss");

            File file = new File(Environment.getExternalStorageDirectory(), "MeuPlantao/Imagens");
            if (!file.exists()) {
                file.mkdirs();
            }

            String mPath = Environment.getExternalStorageDirectory().toString() + "/MeuPlantao/Imagens/" + simpleDateFormat.format(calendario.getTime()) + ".jpg";

            // Create bitmap screen capture and save as png
            View relativeLayout = getActivity().findViewById(R.id.laycalendarView);
            relativeLayout.setDrawingCacheEnabled(true);
            Bitmap screen = Bitmap.createBitmap(relativeLayout.getDrawingCache());
            relativeLayout.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);

            int quality = 100;

            screen.compress(Bitmap.CompressFormat.PNG, quality, outputStream);

            outputStream.flush();
            outputStream.close();

            openScreenshot(imageFile);
            openScreenshot(imageFile);

        }
        catch (Throwable e) {
            e.printStackTrace();
        }



    }

    private void openScreenshot(File imagem) {

        Intent intentShare = new Intent();
        intentShare.setAction(Intent.ACTION_SEND);
        intentShare.setType("image/*");
        intentShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imagem));
        intentShare.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_nome)+getString(R.string.share_via)+ getString(R.string.link_playstore));
        startActivity(Intent.createChooser(intentShare, getString(R.string.share_por)));

    }

    /**
     * Saves the whole calendar ScrollView content as a PNG in the app's external Pictures/Plantao
     * folder and offers it for sharing.
     */
    private void takeScreenShotCompleto() {

        // 12-hour stamp: "03-05-2024_02:07:09" gives Plantao-03-05-2024_02:07:09.png.
        CharSequence data = android.text.format.DateFormat.format("MM-dd-yyyy_hh:mm:ss", new Date());
        final String caminho;

        try {

            //Here we define the path where you want to save the file
            File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Plantao");
            if (!file.exists()) {
                // mkdir, not mkdirs: getExternalFilesDir creates the Pictures folder itself, so
                // only Plantao can be missing.
                file.mkdir();
            }

            // Here we create the name of the file
            caminho = file+"/"+"Plantao"+"-"+data+".png";

            //In this line, we register the ScrollView component that we intend to capture.
            ScrollView mainView = getActivity().findViewById(R.id.ScrollcalendarView);

            //This is the mainView matrix(size) and we create a bitmap with the representation of the view
            Bitmap b1 = Bitmap.createBitmap(mainView.getChildAt(0).getWidth(), mainView.getChildAt(0).getHeight(),Bitmap.Config.ARGB_8888);

            //Here we draw the whole content of the ScrollView
            Canvas canvas = new Canvas(b1);
            // The child is sized to its full height, so rows scrolled out of view are drawn too.
            mainView.getChildAt(0).draw(canvas);

            // Get the location of the file to save
            File fileData = new File(caminho);
            FileOutputStream fos = new FileOutputStream(fileData);

            //Bitmap.CompressFormat.PNG -> here we determine the quality of the file
            b1.compress(Bitmap.CompressFormat.PNG, 100, fos);
            //clean up.
            fos.flush();
            fos.close();

            //share it. Here you can share it as you wish.
            shareScreenShot(fileData);

        } catch (IOException e) {
            // Only IOException is caught; other failures propagate.
            e.printStackTrace();
        }

    }


    /**
     * Same as takeScreenShotCompleto, but captures only the calendar layout through its drawing
     * cache, so only what is on screen.
     */
    private void takeScreenShot() {

        CharSequence data = android.text.format.DateFormat.format("MM-dd-yyyy_hh:mm:ss", new Date());
        final String caminho;

        try {

            //Here we define the path where you want to save the file
            File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Plantao");
            if (!file.exists()) {
                file.mkdir();
            }

            // Here we create the name of the file
            caminho = file+"/"+"Plantao"+"-"+data+".png";

            //In this line, we register the calendar layout that we intend to capture.
            View mainView = getActivity().findViewById(R.id.laycalendarView);

            // Create bitmap screen capture and save as png
            mainView.setDrawingCacheEnabled(true);
            Bitmap b1 = Bitmap.createBitmap(mainView.getDrawingCache());
            mainView.setDrawingCacheEnabled(false);

            // Get the location of the file to save
            File fileData = new File(caminho);
            FileOutputStream fos = new FileOutputStream(fileData);

            //Bitmap.CompressFormat.PNG -> here we determine the quality of the file
            b1.compress(Bitmap.CompressFormat.PNG, 100, fos);
            //clean up.
            fos.flush();
            fos.close();

            //share it. Here you can share it as you wish.
            shareScreenShot(fileData);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * getUriForFile throws if the authority, package name plus ".provider", does not match a
     * provider declared in the manifest.
     */
    private void shareScreenShot(File foto){//shareFile

        Uri uri;

        //Create a fileprovider object
        uri = FileProvider.getUriForFile(getActivity(),getActivity().getPackageName()+".provider",foto);

        // Now we put the "content://" uri in an IMPLICIT INTENT to send it to other applications
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");

        // Text sent along with the picture
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_nome)+getString(R.string.share_via)+getString(R.string.link_playstore));

        //put the picture path
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Calendário de Plantões");

        try {
            startActivity(Intent.createChooser(intent, getString(R.string.share_por)));

        } catch (ActivityNotFoundException ex) {

            Toast.makeText(getActivity(),"Aplicativo Incompatível!!!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Round swatch in an int color, used for location colors and the add buttons.
     */
    private Drawable generateCircleDrawable(final int color) {

        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        shape.setShaderFactory(new ShapeDrawable.ShaderFactory()
        {
            @Override
            public Shader resize(int width, int height)
            {
                // Start and end points coincide and both colors are the same, so the oval gets one
                // solid fill.
                return new LinearGradient(0, 0, 0, 0, color, color, Shader.TileMode.REPEAT);
            }
        });

        return shape;
    }

    /**
     * One row per shift of the selected day, with inline note editing and delete. Each call
     * inflates a new row.
     */
    public class ListaAdapterPlantao extends BaseAdapter {

        private Context context;
        private List<TabPlantao> lista;

        public ListaAdapterPlantao(Context context, List<TabPlantao> listaBanco)
        {
            this.context = context;
            this.lista = listaBanco;
        }

        public int getCount()
        {
            return lista.size();
        }
        public Object getItem(int position)
        {
            return lista.get(position);
        }
        public long getItemId(int position)
        {
            return position;
        }
        public View getView(final int posicao, View convertView, ViewGroup parent)
        {

            //TABELA
            final TabPlantao c;

            //dizemos que c verá a posição da lista
            c=lista.get(posicao);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.lista_plantao, null);

            TextView nome = v.findViewById(R.id.nome);
            TextView data = v.findViewById(R.id.data);
            TextView hora = v.findViewById(R.id.hora);
            TextView obs = v.findViewById(R.id.obs);
            TextView idlocal = v.findViewById(R.id.idlocal);
            final Button b = v.findViewById(R.id.cor);

            final ImageButton excluir=v.findViewById(R.id.excluir);
            final ImageButton editar=v.findViewById(R.id.editar);
            ImageButton gravar=v.findViewById(R.id.gravar);
            final EditText obsedit=v.findViewById(R.id.obsEdit);
            final LinearLayout llobs=v.findViewById(R.id.llObs);
            final LinearLayout lleditobs=v.findViewById(R.id.llEditObs);

            final long id = c.id;

            final String datainicial =c.dataplantao;
            final String obsini =c.observacao;

            // separa data de filtro em variáveis
            String AnoF = datainicial.substring(0, 4);
            // dataplantao must be yyyy-MM-dd; it is shown as dd/MM/yyyy.
            String MesF = datainicial.substring(5, 7);
            String DiaF = datainicial.substring(8, 10);

            nome.setText(c.nomelocal);
            data.setText(DiaF+"/"+MesF+"/"+AnoF);
            hora.setText(c.horalocal);

            // With no note the note line is INVISIBLE, keeping its space. The edit area starts
            // GONE either way.
            if (obsini.equals("")) {
                llobs.setVisibility(View.INVISIBLE);
                lleditobs.setVisibility(View.GONE);
            } else {
                llobs.setVisibility(View.VISIBLE);
                lleditobs.setVisibility(View.GONE);
            }

            obs.setText("* " + c.observacao);
            obsedit.setText(c.observacao);
            b.setBackgroundDrawable(generateCircleDrawable(Integer.parseInt(c.corlocal)));
            idlocal.setText(Long.toString(c.id));

            editar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Edit mode swaps the note line for the edit field and shows the delete
                    // button.
                    llobs.setVisibility(View.GONE);
                    lleditobs.setVisibility(View.VISIBLE);
                    editar.setVisibility(View.INVISIBLE);
                    excluir.setVisibility(View.VISIBLE);
                    obsedit.requestFocus();

                }

            });

            gravar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Saves only the note; id, location and date are copied unchanged. On success
                    // the row returns to read mode and the day is repainted.
                    String observacao = obsedit.getText().toString();

                    //instância do BD para consulta
                    final TabPlantao ins = new TabPlantao();

                    // chama dados para atualizar no bando de dados
                    ins.id = c.id;
                    ins.id_local = c.id_local;
                    ins.dataplantao = datainicial;
                    ins.observacao = observacao;

                    //chamando o metodo para atualizar o registro no banco
                    long resultado = repositorioPlantao.atualizarObs(ins);

                    // se resultado do metodo atualizar for true
                    if (resultado > -1) {

                        lleditobs.setVisibility(View.GONE);
                        llobs.setVisibility(View.VISIBLE);
                        editar.setVisibility(View.VISIBLE);
                        excluir.setVisibility(View.INVISIBLE);
                        obs.setText(observacao);

                        // atualiza a agenda
                        ListarPlantaoDia(dataselecionada, dataselecionada);

                    }
                }
            });

            excluir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AlertDialog.Builder b = new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.txtexcluir))
                            .setMessage(getString(R.string.txtexcluirmsg));

                    b.setPositiveButton(getString(R.string.txtSim), new DialogInterface.OnClickListener() {

                        // posicao is the adapter position. It matches lancamentoPlantao because
                        // the adapter was built from that list.
                        public void onClick(DialogInterface dialog, int which) {
                            //classe generica
                            excluirPlantao(posicao);
                        }

                    });

                    b.setNegativeButton(getString(R.string.txtNao), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    b.show();
                }
            });

            return v;
        }
    }

}
