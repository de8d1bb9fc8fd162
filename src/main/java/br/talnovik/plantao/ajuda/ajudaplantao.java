package br.talnovik.plantao.ajuda;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.talnovik.plantao.R;

/**
 * Help page of the calendar, opened from its info menu. The arrow of the toolbar goes back.
 * ajudaFeriado and ajudaResumo are the same page with their own text.
 */
public class ajudaplantao extends AppCompatActivity {

    protected int texto() {
        return R.string.txtajudaplantao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajuda);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_ajuda);

        ((TextView) findViewById(R.id.texto)).setText(texto());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
