/*
 * Fills the place picker list with one row per TabLocal: the name, the id shown as text, and a
 * button whose background is an oval in the place's colour. cor is kept as text and read as a
 * decimal int, so "-65536" becomes 0xFFFF0000 (opaque red), while a value that is not a number
 * makes getView throw NumberFormatException.
 */
package br.talnovik.plantao.adapter;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.talnovik.plantao.R;
import br.talnovik.plantao.model.TabLocal;

import java.util.List;

/**
 * Rows of the place picker: the name and a round swatch in the place's colour.
 */
public class appListaAdapterLocal extends BaseAdapter {

    /**
     * Context used only to get the layout inflater.
     */
    private Context context;
    private List<TabLocal> lista;

    public appListaAdapterLocal(Context c, List<TabLocal> l) {
        context = c;
        lista = l;
    }

    @Override
    public int getCount() {
        // The row count follows the list given to the constructor, so any change to it shows on
        // the next refresh.
        return lista.size();
    }

    @Override
    public Object getItem(int position) {
        return lista.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position; the place's own id is the text written into idlocal.
        return position;
    }

    @Override
    public View getView(int posicao, View view, ViewGroup parent) {
        TabLocal localTab = lista.get(posicao);

        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated for every row and the recycled view is not used.
        View v = inflator.inflate(R.layout.lista_local, null);

        TextView nome = v.findViewById(R.id.nome);
        TextView idlocal = v.findViewById(R.id.idlocal);
        Button listacor = v.findViewById(R.id.cor);

        nome.setText(localTab.nome);
        listacor.setBackgroundDrawable(generateCircleDrawable(Integer.parseInt(localTab.cor)));
        idlocal.setText(Long.toString(localTab.id));

        return v;
    }

    /**
     * Both ends of the gradient carry the same colour, so the oval is filled with one plain colour
     * whatever its size.
     */
    private Drawable generateCircleDrawable(final int color) {
        ShapeDrawable biggerCircle = new ShapeDrawable(new OvalShape());
        biggerCircle.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, 0, 0, color, color, Shader.TileMode.REPEAT);
            }
        });
        return biggerCircle;
    }
}
