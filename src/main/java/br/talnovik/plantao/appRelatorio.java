/*
 * Reads the shifts of a period and lists them. onCreate asks RepositorioPlantao for a cursor over
 * the period, turns each row into a TabPlantao, adds the place's name, hours and value through
 * three lookups per shift, and adds up the values. ListaAdapterRelatorio then draws one row per
 * shift, while the count and the sum go into the foot and an empty period shows txtNull.
 */
package br.talnovik.plantao;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.talnovik.plantao.helper.RepositorioPlantao;
import br.talnovik.plantao.library.iLib;
import br.talnovik.plantao.model.TabPlantao;

import java.util.ArrayList;
import java.util.List;

/**
 * Report of the shifts between the extras dInicial and dFinal (yyyy-MM-dd), in date order, with
 * the period (dInicialF and dFinalF, dd.MM.yyyy) in the title and the count and total value at
 * the foot.
 */
public class appRelatorio extends AppCompatActivity {

    /**
     * Shifts in cursor order; the adapter keeps this same list.
     */
    private List<TabPlantao> lancamento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relatorio);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.txtrelatorio, getIntent().getStringExtra("dInicialF"), getIntent().getStringExtra("dFinalF")));

        // plantoes do periodo, com o nome, o horario e o valor do local
        RepositorioPlantao repositorio = new RepositorioPlantao(this);
        // Columns are read by index: 0 id, 1 id_local, 2 dataplantao, 3 observacao.
        Cursor c = repositorio.getCursorPeriodo(getIntent().getStringExtra("dInicial"), getIntent().getStringExtra("dFinal"));
        lancamento = new ArrayList<TabPlantao>();
        float total = 0;
        while (c.moveToNext()) {
            TabPlantao p = new TabPlantao();
            p.id = c.getLong(0);
            p.id_local = c.getLong(1);
            p.dataplantao = c.getString(2);
            p.observacao = c.getString(3);
            // Each shift costs three lookups by id_local, so a period with n shifts makes 3n
            // lookups.
            p.nomelocal = repositorio.getNomeLocal(p.id_local);
            p.horalocal = repositorio.getHoraLocal(p.id_local);
            p.valorlocal = repositorio.getValorLocal(p.id_local);
            // The sum is a float and is formatted once by iLib.formataValor at the foot.
            total = total + p.valorlocal;
            lancamento.add(p);
        }
        // The cursor is closed once every row has been copied into lancamento, which the list
        // reads from then on.
        c.close();

        ListView listaView = findViewById(R.id.ListView);
        listaView.setAdapter(new ListaAdapterRelatorio(this, lancamento));

        TextView txtSoma = findViewById(R.id.txtSoma);
        // The foot takes the shift count and the formatted total, for example 3 shifts worth 100
        // each give 3 and the formatted 300.
        txtSoma.setText(getString(R.string.txtrelatoriototal, lancamento.size(), iLib.formataValor(total)));

        // periodo sem plantoes
        findViewById(R.id.txtNull).setVisibility(lancamento.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One row per shift: date dd/MM/yyyy, place, value, hours and note.
     */
    public class ListaAdapterRelatorio extends BaseAdapter {

        private Context context;
        private List<TabPlantao> lista;

        /**
         * Holds the list by reference, with no copy.
         */
        public ListaAdapterRelatorio(Context context, List<TabPlantao> lista) {
            this.context = context;
            this.lista = lista;
        }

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
            TabPlantao p = lista.get(position);
            // A new row view is inflated each time, with no recycling.
            View v = LayoutInflater.from(context).inflate(R.layout.lista_relatorio, parent, false);

            // The date is read by position: characters 8–9 give the day, 5–6 the month and 0–3 the
            // year, so a shorter string throws StringIndexOutOfBoundsException.
            String data = p.dataplantao;
            ((TextView) v.findViewById(R.id.data)).setText(data.substring(8, 10) + "/" + data.substring(5, 7) + "/" + data.substring(0, 4));
            ((TextView) v.findViewById(R.id.nome)).setText(p.nomelocal);
            ((TextView) v.findViewById(R.id.hora)).setText(p.horalocal);
            ((TextView) v.findViewById(R.id.valor)).setText(iLib.formataValor(p.valorlocal));
            ((TextView) v.findViewById(R.id.obs)).setText(p.observacao);
            return v;
        }
    }
}
