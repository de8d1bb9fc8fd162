package br.talnovik.plantao;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher. Creates the tables of plantao.db when they are missing, with the columns in the order
 * of TabLocal.colunas and TabPlantao.colunas, then opens MainActivity and closes.
 */
public class app extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SQLiteDatabase db = openOrCreateDatabase("plantao.db", MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS local (_id INTEGER PRIMARY KEY AUTOINCREMENT, nome TEXT, cor TEXT, sigla TEXT, horaentrada TEXT, horasaida TEXT, valor REAL, observacao TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS plantao (_id INTEGER PRIMARY KEY AUTOINCREMENT, _id_local INTEGER, dataplantao TEXT, observacao TEXT)");
        db.close();

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
