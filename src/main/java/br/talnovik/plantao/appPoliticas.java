/*
 * Fragment shown from the drawer that displays the fixed privacy policy string txtpoliticas in the
 * same texto layout as the help page.
 */
package br.talnovik.plantao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Privacy policy page of the drawer.
 */
public class appPoliticas extends Fragment {

    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";

    /**
     * Builds a new instance and stores text in its arguments under TEXT_FRAGMENT; it is called on
     * an existing instance.
     */
    public appPoliticas newInstance(String text) {
        appPoliticas f = new appPoliticas();
        Bundle b = new Bundle();
        b.putString(TEXT_FRAGMENT, text);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to
        // container.
        View vi = inflater.inflate(R.layout.texto, container, false);
        ((TextView) vi.findViewById(R.id.texto)).setText(R.string.txtpoliticas);
        return vi;
    }
}
