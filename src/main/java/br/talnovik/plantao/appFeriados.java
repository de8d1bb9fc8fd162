/*
 * Lets the user pick a state, a municipality and a year, downloads that year's holidays and lists
 * them, then can save them as entries in the local database. Choosing a state starts
 * GetMunicipios, which fills the city spinner. Choosing a city reveals the year spinner, and
 * choosing a year reveals the search button. The button starts a chain of four AsyncTasks
 * (municipal, estadual, nacional, facultativo), where each one starts the next from its
 * onPostExecute. All four append to the same fragment fields: feriadosList for display and the
 * parallel listadatas/listanomes/listatipos for saving. The last task binds the list view and
 * shows the save menu item, which calls gravarLocalFeriados and then gravarDatasFeriados.
 */
package br.talnovik.plantao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.talnovik.plantao.ajuda.ajudaFeriado;
import br.talnovik.plantao.helper.RepositorioLocal;
import br.talnovik.plantao.helper.RepositorioPlantao;
import br.talnovik.plantao.library.ConnectionDetector;
import br.talnovik.plantao.library.HttpHandler;
import br.talnovik.plantao.library.iLib;
import br.talnovik.plantao.model.TabLocal;
import br.talnovik.plantao.model.TabPlantao;
import br.talnovik.plantao.view.ButtonRectangle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose fields are shared state between the spinner listeners, the chained AsyncTasks and
 * the save methods.
 */
public class appFeriados extends Fragment {
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    public long id;
    TabPlantao tabela;
    private ListView lv;
    /**
     * Static and replaced on every onCreateView. The background tasks read it to call
     * formataDataGravar, so it must be set before any task runs.
     */
    public static iLib lib;
    private ButtonRectangle btn;
    /**
     * Static and rewritten by each holiday stage's doInBackground with that stage's path and the
     * chosen year before it is read, so the initial value here is never fetched by the shown
     * tasks.
     */
    private static String urlFeriados = "https://www.plantao-app.example/android/plantao/feriados/";
    /**
     * One file holding municipalities of every state; GetMunicipios filters it on the device by
     * the "uf" field.
     */
    private static String urlMunicipios = "https://www.plantao-app.example/android/plantao/municipios.json";
    /**
     * Both repositories are static and rebuilt in onCreateView. buscarLocal uses this
     * repositorioLocal, while the two save methods create their own local instances.
     */
    public static RepositorioPlantao repositorio;
    public static RepositorioLocal repositorioLocal;
    ConnectionDetector cd;
    /**
     * One map per shown holiday, with keys data, nome, tipo, uf, descricao and municipio, bound to
     * the list rows by SimpleAdapter.
     */
    ArrayList<HashMap<String, String>> feriadosList;
    ArrayList<String> listaMunicipios;
    /**
     * listadatas, listanomes and listatipos are parallel: index i of each describes the same
     * holiday, because every stage adds to all three together. gravarDatasFeriados depends on
     * their sizes being equal.
     */
    ArrayList<String> listadatas;
    ArrayList<String> listanomes;
    ArrayList<String> listatipos;
    ArrayList<String> listadescricao;
    /**
     * Set by the state and city spinner listeners and passed as parameters to the first stage; the
     * second stage is started with selectedUf again.
     */
    String selectedUf, selectedCid;
    /**
     * Year text chosen in the year spinner; every holiday stage appends it to its URL.
     */
    private String anoTxt;
    private List<String> anosSpinner = new ArrayList<String>();
    Spinner ufSpinner, cidSpinner, anoSpinner;
    /**
     * Array snapshots of the parallel lists, taken when saving.
     */
    String[] datasmultiplas, nomesmultiplos, tiposmultiplos;
    /**
     * Assigned in onCreateOptionsMenu; save stays hidden until the last stage has filled the list.
     */
    MenuItem save, info;
    SimpleAdapter adapter;
    LinearLayout layoutLista;
    TextView txtNull;
    /**
     * A single dialog field shared by every task. Each onPreExecute replaces it, and each stage
     * dismisses it before starting the next, so during the chain one dialog is shown at a time.
     */
    ProgressDialog pDialog;
    View vi;

    /**
     * Builds a separate new fragment carrying the text under TEXT_FRAGMENT in its arguments; the
     * instance it is called on is not changed.
     */
    public appFeriados newInstance(String text) {
        appFeriados f = new appFeriados();
        Bundle b = new Bundle();
        b.putString(TEXT_FRAGMENT, text);
        f.setArguments(b);
        return f;
    }

    /**
     * Builds all lists, repositories and views, and wires the listeners that lead from state
     * choice to search.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);

        // attachToRoot is false because the fragment host attaches the returned view itself.
        vi = inflater.inflate(R.layout.lista_feriados, container,false);

        // Created before any listener can start a task, since the tasks call lib from their
        // background threads.
        lib = new iLib(getActivity());

        tabela = new TabPlantao();

        listaMunicipios = new ArrayList<>();
        feriadosList = new ArrayList<>();

        repositorio = new RepositorioPlantao(getActivity());
        repositorioLocal = new RepositorioLocal(getActivity());

        listadatas = new ArrayList<>();
        listanomes = new ArrayList<>();
        listatipos = new ArrayList<>();
        listadescricao = new ArrayList<>();

        layoutLista = vi.findViewById(R.id.layoutlista);
        txtNull = vi.findViewById(R.id.txtNull);
        ufSpinner = vi.findViewById(R.id.ufSpinner);
        cidSpinner = vi.findViewById(R.id.cidSpinner);
        anoSpinner = vi.findViewById(R.id.anoSpinner);
        btn = vi.findViewById(R.id.btnPesq);

        cd = new ConnectionDetector(getActivity());

        lv = vi.findViewById(R.id.list);

        // The ad view starts hidden and is shown only when an ad has loaded, so a failed load
        // leaves no empty space.
        final AdView adView = vi.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setVisibility(View.GONE);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        Calendar calendario = Calendar.getInstance();
        int anoAtual = calendario.get(Calendar.YEAR);

        // The year spinner shows this year and the next two. For example, in 2024 this holds
        // "2024", "2025", "2026".
        anosSpinner.add(String.valueOf(anoAtual));
        anosSpinner.add(String.valueOf(anoAtual + 1));
        anosSpinner.add(String.valueOf(anoAtual + 2));

        ArrayAdapter<String> anosAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, anosSpinner);

        // Android spinners also report their first item as selected once laid out, so anoTxt and
        // the button can be set without the user touching this spinner.
        anoSpinner.setAdapter(anosAdapter);

        // Each listed state code starts GetMunicipios with that same code, which replaces the city
        // spinner's contents. A value not among the cases starts no fetch, but the city spinner is
        // still made visible.
        ufSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedUf = parent.getItemAtPosition(position).toString();
                switch (selectedUf) {
                    case "AC":
                        new GetMunicipios().execute("AC");
                        break;
                    case "AL":
                        new GetMunicipios().execute("AL");
                        break;
                    case "AP":
                        new GetMunicipios().execute("AP");
                        break;
                    case "AM":
                        new GetMunicipios().execute("AM");
                        break;
                    case "BA":
                        new GetMunicipios().execute("BA");
                        break;
                    case "CE":
                        new GetMunicipios().execute("CE");
                        break;
                    case "DF":
                        new GetMunicipios().execute("DF");
                        break;
                    case "ES":
                        new GetMunicipios().execute("ES");
                        break;
                    case "GO":
                        new GetMunicipios().execute("GO");
                        break;
                    case "MA":
                        new GetMunicipios().execute("MA");
                        break;
                    case "MT":
                        new GetMunicipios().execute("MT");
                        break;
                    case "MS":
                        new GetMunicipios().execute("MS");
                        break;
                    case "MG":
                        new GetMunicipios().execute("MG");
                        break;
                    case "PA":
                        new GetMunicipios().execute("PA");
                        break;
                    case "PB":
                        new GetMunicipios().execute("PB");
                        break;
                    case "PR":
                        new GetMunicipios().execute("PR");
                        break;
                    case "PE":
                        new GetMunicipios().execute("PE");
                        break;
                    case "PI":
                        new GetMunicipios().execute("PI");
                        break;
                    case "RJ":
                        new GetMunicipios().execute("RJ");
                        break;
                    case "RN":
                        new GetMunicipios().execute("RN");
                        break;
                    case "RS":
                        new GetMunicipios().execute("RS");
                        break;
                    case "RO":
                        new GetMunicipios().execute("RO");
                        break;
                    case "RR":
                        new GetMunicipios().execute("RR");
                        break;
                    case "SC":
                        new GetMunicipios().execute("SC");
                        break;
                    case "SP":
                        new GetMunicipios().execute("SP");
                        break;
                    case "SE":
                        new GetMunicipios().execute("SE");
                        break;
                }
                cidSpinner.setVisibility(View.VISIBLE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Picking a city only records it and reveals the year spinner; no data is fetched here.
        cidSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCid = parent.getItemAtPosition(position).toString();
                anoSpinner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Records the year used by every stage's URL and reveals the search button.
        anoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                anoTxt = parent.getItemAtPosition(position).toString();
                btn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //EVENTO PARA PESQUISAR COM UM CLICK
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the placeholder, selectedCid becomes "", so the municipal stage keeps only
                // records whose municipio is empty and whose uf matches. For example, state "SP"
                // with no city keeps records with uf "SP" and municipio "".
                if(selectedCid.equals("Selecione")){
                    selectedCid = "";
                }

                // Without a connection nothing is cleared or fetched, and the previous results
                // stay on screen.
                if(cd.isConnectingToInternet()) {
                    // Cleared here, before the chain starts, because every stage appends to the
                    // same lists. listadescricao is not cleared. The list view lets go of the
                    // shown list first, since the stages fill it off the UI thread.
                    lv.setAdapter(null);
                    feriadosList.clear();
                    listadatas.clear();
                    listanomes.clear();
                    listatipos.clear();
                    // municipal -> estadual -> nacional -> facultativo
                    new GetFeriadosMunicipal().execute(selectedUf, selectedCid);
                }else {
                    Toast.makeText(getActivity(), getString(R.string.txtinternet), Toast.LENGTH_LONG).show();
                }

            }
        });

        return vi;

    }

    /**
     * Both menus are inflated into the same menu. Info is shown at once, and save is hidden until
     * a search has completed.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_sobre, menu);
        inflater.inflate(R.menu.menu_salvar, menu);
        info = menu.findItem(R.id.menu_info).setVisible(true);
        save = menu.findItem(R.id.menu_gravar).setVisible(false);

    }

    /**
     * Returns true for every item, including ones not handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case R.id.menu_gravar:
                gravarLocalFeriados();
                break;
            case R.id.menu_info:
                startActivity(new Intent(getActivity(), ajudaFeriado.class));
                break;
        }
        return true;
    }

    // PROCURAR ITEM SALVO
    protected TabLocal buscarLocal(String busca) {
        return repositorioLocal.listarFeriado(busca);
    }

    /**
     * Find-or-create: if a local named "Feriado" already exists its id is reused. Otherwise a new
     * one is inserted with the fixed values below, and the id stored in RepositorioLocal._id after
     * the insert is used. If the insert returns -1, nothing is saved and no message is shown.
     */
    public void gravarLocalFeriados(){

        RepositorioLocal repositorioLocal = new RepositorioLocal(getActivity());
        TabLocal tabLocal = new TabLocal();

        TabLocal localbusca = buscarLocal("Feriado");

        tabLocal.nome = "Feriado";
        // The colour is stored as the decimal text of the int that Color.parseColor returns.
        tabLocal.cor = String.valueOf(Color.parseColor("#388E3C"));
        tabLocal.sigla = "FE";
        tabLocal.hora_entrada = "00:00";
        tabLocal.hora_saida = "23:59";
        tabLocal.valor = 0.00F;
        tabLocal.observacao = "Lista de Feriados, Por favor não editar o nome.";
        // The fixed attributes above are only used when no "Feriado" local exists yet; an existing
        // one keeps its own values.
        if(localbusca != null){
            gravarDatasFeriados(localbusca.id);
        }else{
            if (repositorioLocal.inserirFeriado(tabLocal) > -1) {
                gravarDatasFeriados(RepositorioLocal._id);
            }
        }
    }

    /**
     * Inserts one entry per holiday collected by the last search, all linked to id_local. Each
     * observacao is the name and type joined by a comma; for nome "Natal" and tipo "Nacional" it
     * becomes "Natal, Nacional". The same TabPlantao object is refilled before each insert.
     */
    public void gravarDatasFeriados(long id_local){

        // The three arrays are taken from the parallel lists, so index i in each refers to the
        // same holiday.
        datasmultiplas = listadatas.toArray(new String[listadatas.size()]);
        nomesmultiplos = listanomes.toArray(new String[listanomes.size()]);
        tiposmultiplos = listatipos.toArray(new String[listatipos.size()]);

        RepositorioPlantao repositorio = new RepositorioPlantao(getActivity());
        TabPlantao tabela = new TabPlantao();
        int i = 0;
        while (i < datasmultiplas.length) {
            tabela.id_local = id_local;
            tabela.dataplantao = datasmultiplas[i];
            tabela.observacao = nomesmultiplos[i] + ", " + tiposmultiplos[i];
            repositorio.inserirFeriado(tabela);
            i++;
        }

        // After the loop i equals the array length, so this branch runs on every call. With zero
        // holidays the loop is skipped, i is 0 >= 0, and the save item is still hidden and the
        // success message still shown.
        if (i >= datasmultiplas.length) {

            save.setVisible(false);
            Toast.makeText(getActivity(), getString(R.string.txtcadfer), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * First stage: keeps only holidays of the chosen municipality and state, then starts the state
     * stage.
     */
    private class GetFeriadosMunicipal extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = ProgressDialog.show(getActivity(), getString(R.string.app_nome), getString(R.string.txtaguardemunicipais), true);
        }

        @Override
        protected Void doInBackground(String... params) {

            // The year picks the file; with anoTxt "2025" the path ends in municipal/2025.json.
            urlFeriados = "https://www.plantao-app.example/android/plantao/feriados/municipal/" + anoTxt + ".json";

            // Parameters arrive in the order the click handler passes them: state first, city
            // second.
            String tagUf = params[0], tagCid = params[1];

            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(urlFeriados);

            // A null response adds nothing, but onPostExecute still runs and the chain goes on to
            // the next stage.
            if (jsonStr != null) {
                try {

                    // The response must be a top-level JSON array. A missing key makes getString
                    // throw JSONException, which ends the loop at that record and keeps the
                    // records added before it.
                    JSONArray feriados = new JSONArray(jsonStr);

                    // looping through all holidays
                    for (int i = 0; i < feriados.length(); i++) {
                        JSONObject fer = feriados.getJSONObject(i);

                        String data = fer.getString("data");
                        String nome = fer.getString("nome");
                        String tipo = fer.getString("tipo");
                        String descricao = fer.getString("descricao");
                        String uf = fer.getString("uf");
                        String municipio = fer.getString("municipio");

                        // Converts the downloaded date with formataDataGravar from the lib that
                        // onCreateView created.
                        String dataformatada = lib.formataDataGravar(data);

                        // tmp hash map for single holiday
                        HashMap<String, String> mapferiado = new HashMap<>();

                        mapferiado.put("data", data);
                        mapferiado.put("nome", nome);
                        mapferiado.put("tipo", tipo);
                        mapferiado.put("uf", uf);
                        mapferiado.put("descricao", descricao);
                        mapferiado.put("municipio", municipio);

                        // The map keeps the raw "data" for display. The parallel lists keep the
                        // formataDataGravar version used for saving.
                        if(municipio.equals(tagCid) && uf.equals(tagUf)) {
                            listadatas.add(dataformatada);
                            listanomes.add(nome);
                            listatipos.add(tipo);
                            listadescricao.add(descricao);
                            feriadosList.add(mapferiado);
                        }

                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Starting the next stage here, on the UI thread after this stage's background work is
            // done, keeps the stages strictly in order, so they never append to the shared lists
            // at the same time.
            new GetFeriadosEstadual().execute(selectedUf);
        }

    }

    /**
     * Second stage: keeps holidays whose uf equals the chosen state, whatever their municipio,
     * then starts the national stage.
     */
    private class GetFeriadosEstadual extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = ProgressDialog.show(getActivity(), getString(R.string.app_nome), getString(R.string.txtaguardeestaduais), true);
        }

        @Override
        protected Void doInBackground(String... params) {

            // Same pattern as the municipal stage, reading the estadual file for the chosen year.
            urlFeriados = "https://www.plantao-app.example/android/plantao/feriados/estadual/" + anoTxt + ".json";

            String tag = params[0];

            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(urlFeriados);

            if (jsonStr != null) {
                try {

                    JSONArray feriados = new JSONArray(jsonStr);

                    // looping through all holidays
                    for (int i = 0; i < feriados.length(); i++) {
                        JSONObject fer = feriados.getJSONObject(i);

                        String data = fer.getString("data");
                        String nome = fer.getString("nome");
                        String tipo = fer.getString("tipo");
                        String descricao = fer.getString("descricao");
                        String uf = fer.getString("uf");
                        String municipio = fer.getString("municipio");

                        String dataformatada = lib.formataDataGravar(data);

                        // tmp hash map for single holiday
                        HashMap<String, String> mapferiado = new HashMap<>();

                        mapferiado.put("data", data);
                        mapferiado.put("nome", nome);
                        mapferiado.put("tipo", tipo);
                        mapferiado.put("uf", uf);
                        mapferiado.put("descricao", descricao);
                        mapferiado.put("municipio", municipio);

                        // Filters by state only, so records for any municipality of that state are
                        // kept here.
                        if(uf.equals(tag)) {
                            listadatas.add(dataformatada);
                            listanomes.add(nome);
                            listatipos.add(tipo);
                            listadescricao.add(descricao);
                            feriadosList.add(mapferiado);
                        }

                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // The national stage needs no parameters, because it keeps every record.
            new GetFeriadosNacional().execute();
        }

    }

    /**
     * Third stage: adds every record from the national file, with no state or city filter.
     */
    private class GetFeriadosNacional extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = ProgressDialog.show(getActivity(), getString(R.string.app_nome), getString(R.string.txtaguardenacionais), true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            urlFeriados = "https://www.plantao-app.example/android/plantao/feriados/nacional/" + anoTxt + ".json";

            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(urlFeriados);

            if (jsonStr != null) {
                try {

                    JSONArray feriados = new JSONArray(jsonStr);

                    // looping through all holidays
                    for (int i = 0; i < feriados.length(); i++) {
                        JSONObject fer = feriados.getJSONObject(i);

                        String data = fer.getString("data");
                        String nome = fer.getString("nome");
                        String tipo = fer.getString("tipo");
                        String descricao = fer.getString("descricao");
                        String uf = fer.getString("uf");
                        String municipio = fer.getString("municipio");

                        String dataformatada = lib.formataDataGravar(data);

                        // tmp hash map for single holiday
                        HashMap<String, String> mapferiado = new HashMap<>();

                        mapferiado.put("data", data);
                        mapferiado.put("nome", nome);
                        mapferiado.put("tipo", tipo);
                        mapferiado.put("uf", uf);
                        mapferiado.put("descricao", descricao);
                        mapferiado.put("municipio", municipio);

                        // No filter: every record in the file is appended to the display map list
                        // and to the parallel save lists.
                        listadatas.add(dataformatada);
                        listanomes.add(nome);
                        listatipos.add(tipo);
                        listadescricao.add(descricao);
                        feriadosList.add(mapferiado);

                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Starts the last stage, which is the one that shows the results.
            new GetFeriadosFacultativo().execute();
        }

    }

    /**
     * Last stage: adds every record from the facultativo file, then binds the collected list and
     * enables saving.
     */
    private class GetFeriadosFacultativo extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = ProgressDialog.show(getActivity(), getString(R.string.app_nome), getString(R.string.txtaguardefacultativo), true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            urlFeriados = "https://www.plantao-app.example/android/plantao/feriados/facultativo/" + anoTxt + ".json";

            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(urlFeriados);

            if (jsonStr != null) {
                try {

                    JSONArray feriados = new JSONArray(jsonStr);

                    // looping through all holidays
                    for (int i = 0; i < feriados.length(); i++) {
                        JSONObject fer = feriados.getJSONObject(i);

                        String data = fer.getString("data");
                        String nome = fer.getString("nome");
                        String tipo = fer.getString("tipo");
                        String descricao = fer.getString("descricao");
                        String uf = fer.getString("uf");
                        String municipio = fer.getString("municipio");

                        String dataformatada = lib.formataDataGravar(data);

                        // tmp hash map for single holiday
                        HashMap<String, String> mapferiado = new HashMap<>();

                        mapferiado.put("data", data);
                        mapferiado.put("nome", nome);
                        mapferiado.put("tipo", tipo);
                        mapferiado.put("uf", uf);
                        mapferiado.put("descricao", descricao);
                        mapferiado.put("municipio", municipio);

                        listadatas.add(dataformatada);
                        listanomes.add(nome);
                        listatipos.add(tipo);
                        listadescricao.add(descricao);
                        feriadosList.add(mapferiado);

                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            /**
             * Adding feriados to the list view and updating it with the result
             **/

            String[] from = new String[] {"data", "nome", "tipo", "descricao", "link"};

            int[] to = new int[] {R.id.dataFeriado, R.id.nomeFeriado, R.id.tipoFeriado, R.id.descrFeriado, R.id.linkFeriado};

            // The adapter wraps feriadosList itself, which holds rows from all four stages in
            // stage order.
            adapter = new SimpleAdapter(getActivity(), feriadosList,
                    R.layout.lista_feriados_adapter, from, to);


            lv.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // The save item appears only after the whole chain has finished, even if no holidays
            // were found.
            save.setVisible(true);
        }

    }


    //LISTA DE MUNICIPIOS
    private class GetMunicipios extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shares the pDialog field with the holiday stages.
            pDialog = ProgressDialog.show(getActivity(), getString(R.string.app_nome), getString(R.string.txtaguardemunicipios), true);
        }

        @Override
        protected Void doInBackground(String... params) {
            // A new list is filled on the background thread, so the one the city spinner shows is
            // left alone. If the fetch or parse fails, the city spinner ends up empty or partial.
            listaMunicipios = new ArrayList<>();

            // State code passed by the state spinner listener.
            String tag = params[0];

            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(urlMunicipios);

            if (jsonStr != null) {
                try {
                    JSONArray j = new JSONArray(jsonStr);

                    // looping through all municipalities
                    for (int i = 0; i < j.length(); i++) {
                        JSONObject mun = j.getJSONObject(i);

                        String municipio = mun.getString("nome");
                        String uf = mun.getString("uf");

                        // Only municipalities of the requested state are kept, in file order.
                        if(uf.equals(tag)){
                            listaMunicipios.add(municipio);
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * The city spinner is bound to the list built in doInBackground, so the new names replace
         * the previous state's names only once this runs.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            //preenche o spinner de cidades
            cidSpinner.setAdapter(new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, listaMunicipios));
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
        }

    }

}
