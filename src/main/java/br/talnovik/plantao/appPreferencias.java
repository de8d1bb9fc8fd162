package br.talnovik.plantao;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.talnovik.plantao.view.ButtonRectangle;

/**
 * Settings screen, opened from the drawer footer. It opens appDelete, and when appDelete returns
 * 199 it returns 111, so MainActivity restarts the app and shows the data left.
 */
public class appPreferencias extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferencias);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_config);

        ButtonRectangle btnExcluirPeriodo = findViewById(R.id.btnExcluirPeriodo);
        btnExcluirPeriodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(appPreferencias.this, appDelete.class), 199);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // plantoes excluidos: o app recarrega os dados
        if (resultCode == 199) {
            setResult(111, getIntent());
            finish();
        }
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
