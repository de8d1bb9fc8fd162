/*
 * Shows all saved places in a list, reloading them from RepositorioLocal in inicio when the view
 * is built and on every onResume, so changes made in the include and edit screens appear on
 * return. Tapping a row opens a read-only dialog with its details. Each row also has a delete
 * button, which asks for confirmation before calling excluirDados, and an edit button, which
 * starts appEditarLocal with the record id. The add menu item opens appIncluirLocal. When a
 * deleted place matches the id kept under "idferiado" in the "config" preferences, that preference
 * is reset to 0.
 */
package br.talnovik.plantao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.Log;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.talnovik.plantao.helper.RepositorioLocal;
import br.talnovik.plantao.library.iLib;
import br.talnovik.plantao.model.TabLocal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class appListaLocal extends Fragment {

    View vi;
    SharedPreferences pref;
    /**
     * Rows currently shown. List and adapter positions index into it, so it must be the same list
     * that was passed to the adapter.
     */
    private List<TabLocal> lancamentoLocal;
    /**
     * Static, so it is shared by every instance of the fragment and replaced by each call to
     * inicio.
     */
    public static RepositorioLocal repositorioLocal;
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    private ListView listaView;
    /**
     * Never assigned in this class, so it stays 0 and inicio always scrolls to the first row.
     */
    private int posicaoLista;
    LinearLayout layoutLista;
    TextView txtNull;
    public long id;
    /**
     * Copy of the "idferiado" preference. It is read in onCreateView and compared against each
     * deleted record.
     */
    int idFer;

    /**
     * Builds a separate fragment that carries text under TEXT_FRAGMENT in its arguments. It is an
     * instance method, so a caller needs an existing instance to use it.
     */
    public appListaLocal newInstance(String text) {
        appListaLocal f = new appListaLocal();
        Bundle b = new Bundle();
        b.putString(TEXT_FRAGMENT, text);
        f.setArguments(b);
        return f;
    }

    public static iLib lib;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Needed for onCreateOptionsMenu below to be called and the add item to appear.
        setHasOptionsMenu(true);
        vi = inflater.inflate(R.layout.list_local, container, false);
        layoutLista = vi.findViewById(R.id.layoutlista);
        txtNull = vi.findViewById(R.id.txtNull);
        lib = new iLib(getActivity());
        // inicio runs before pref is read. It does not touch pref or idFer, so the order does not
        // matter here.
        inicio();

        pref = this.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        idFer = pref.getInt("idferiado", 0);

        //ALL - Carrega o AdMob
        // Setup an ad view for a banner format
        AdView mAdView = vi.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner stays hidden until it has loaded.
        mAdView.setVisibility(View.GONE);
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
         return vi;
    }

    /**
     * Reloads the whole list and installs a new adapter on each call. It then shows either the
     * list layout or txtNull, depending on whether any row exists. It is called from onCreateView,
     * onResume and after a successful delete.
     */
    private void inicio() {
        repositorioLocal = new RepositorioLocal(getActivity());
        listaView = vi.findViewById(R.id.ListView);
        id = posicaoLista;
        lancamentoLocal = repositorioLocal.listarLocais();
        listaView.setAdapter(new ListAdapterLocal(getActivity(), lancamentoLocal));
        listaView.setSelection(posicaoLista);

        if (listaView.getCount() > 0) {
            layoutLista.setVisibility(View.VISIBLE);
            txtNull.setVisibility(View.GONE);
        } else {
            layoutLista.setVisibility(View.GONE);
            txtNull.setVisibility(View.VISIBLE);
        }
        listaView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int posicao, long id) {
                verlocal(posicao);
            }
        });
        listaView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> a, View v, int posicao, long id) {
                // Returning false leaves the long press unconsumed; no long-press action is
                // defined.
                return false;
            }
        });
    }

    /*exclusão de registro.*/
    private void excluirDados(int posicao) {

        // posicao comes from the adapter row, so it indexes the same lancamentoLocal that built
        // the list.
        TabLocal localTab = lancamentoLocal.get(posicao);
        long resultado = repositorioLocal.deletar(localTab);
        // Only a result above -1 counts as deleted. Otherwise the list is left as it is and an
        // error is logged.
        if (resultado > -1) {
            Toast.makeText(getActivity(), R.string.txtexcluirlmsg, Toast.LENGTH_LONG).show();
            // If the deleted place is the one stored as "idferiado", the preference is cleared to
            // 0 so it no longer holds that place's id.
            if (idFer == localTab.id) {
                idFer = 0;
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("idferiado", idFer);
                editor.apply();
            }
            inicio();
        } else {
            Log.e("app - Excluir", "Erro ao excluir o regitsro!!!");
        }
    }

    /*ver locais cadastrados.*/
    private void verlocal(int posicao) {
        // The dialog only displays fields: valor goes through iLib.formataValor and the hours are
        // shown as stored.
        TabLocal localTab = lancamentoLocal.get(posicao);
        AlertDialog.Builder alertVer = new AlertDialog.Builder(getActivity());
        alertVer.setPositiveButton(R.string.txtVoltar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertVer.setTitle(R.string.txtlocal);
        alertVer.setMessage("\n" + getString(R.string.txtcadnome) + ": " + localTab.nome + "\n" + getString(R.string.txtcadsigla) + ": " + localTab.sigla + "\n"
                + getString(R.string.txtcadvalor) + ": " + iLib.formataValor(localTab.valor) + "\n" + getString(R.string.txtcadhe) + ": " + localTab.hora_entrada + "\n"
                + getString(R.string.txtcadhs) + ": " + localTab.hora_saida + "\n" + getString(R.string.txtcadobs) + ": " + localTab.observacao + "\n");
        alertVer.show();
    }
    /**
     * Adapter over a fixed list. getItemId returns the position, not the database id, so the
     * record id is shown and passed to the edit screen separately.
     */
    public class ListAdapterLocal extends BaseAdapter {

        private Context context;
        private List<TabLocal> lista;

        public ListAdapterLocal(Context c, List<TabLocal> l) {
            context = c;
            lista = l;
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
        public View getView(final int posicao, View view, ViewGroup parent) {
            // Each call inflates a new row; the view passed in for reuse is ignored.
            final TabLocal localTab = lista.get(posicao);
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflator.inflate(R.layout.lista_local, null);
            TextView nome = v.findViewById(R.id.nome);
            TextView idlocal = v.findViewById(R.id.idlocal);
            Button listacor = v.findViewById(R.id.cor);
            ImageButton listaExcluir = v.findViewById(R.id.excluir);
            ImageButton listaEditar = v.findViewById(R.id.editar);
            listaExcluir.setVisibility(View.VISIBLE);
            listaEditar.setVisibility(View.VISIBLE);
            final long id_local = localTab.id;
            nome.setText(localTab.nome);
            // cor must be the decimal integer text written by appIncluirLocal; any other text
            // makes Integer.parseInt throw.
            listacor.setBackgroundDrawable(generateCircleDrawable(Integer.parseInt(localTab.cor)));
            idlocal.setText(Long.toString(localTab.id));
            /*botoes para excluir e editar*/
            listaExcluir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(context).setTitle(getString(R.string.txtexcluir))
                            .setMessage(getString(R.string.txtExcluirLocal));
                    builder.setPositiveButton(getString(R.string.txtSim), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion uses the position captured when the row was built. It
                            // matches lancamentoLocal because inicio always reloads the list and
                            // the adapter together.
                            excluirDados(posicao);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.txtNao), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            });
            listaEditar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record id, not the position, is sent as the long extra "id". The list
                    // refreshes through onResume when the user comes back.
                    Intent i = new Intent(context, appEditarLocal.class);
                    i.putExtra("id", id_local);
                    context.startActivity(i);
                }
            });
            return v;
        }

        /**
         * Both gradient endpoints share one color, so each row's button is painted as a solid
         * circle.
         */
        private Drawable generateCircleDrawable(final int color) {
            ShapeDrawable biggerCircle = new ShapeDrawable(new OvalShape());
            biggerCircle.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    LinearGradient linearGradient = new LinearGradient(0, 0, 0, 0, color, color, Shader.TileMode.REPEAT);
                    return linearGradient;
                }
            });
            return biggerCircle;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_add, menu);
        menu.findItem(R.id.menu_add).setVisible(true);
    }

    /**
     * Returns true for every item, so the event counts as handled even when no case matches.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_add: {
                Intent i = new Intent(getActivity(), appIncluirLocal.class);
                startActivity(i);
            }
            break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up places added or edited in the activities started from this list.
        inicio();
    }
}
