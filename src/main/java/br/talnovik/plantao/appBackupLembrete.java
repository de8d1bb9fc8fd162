package br.talnovik.plantao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the launches and reminds the user to make a backup once enough launches and days have
 * passed since the last reminder; then the count starts again.
 */
public class appBackupLembrete {

    final static int DIAS_ATE_LEMBRAR = 15;
    final static int LANCAMENTOS_ATE_LEMBRAR = 10;

    public static void app_launched(Context contexto) {
        SharedPreferences prefs = contexto.getSharedPreferences("appbackuplembrete", Context.MODE_PRIVATE);

        long lancamentos = prefs.getLong("lancamentos", 0) + 1;
        long ultimo = prefs.getLong("dataultimo", 0);
        if (ultimo == 0) {
            ultimo = System.currentTimeMillis();
        }

        if (lancamentos >= LANCAMENTOS_ATE_LEMBRAR && System.currentTimeMillis() >= ultimo + DIAS_ATE_LEMBRAR * appRate.UM_DIA) {
            new AlertDialog.Builder(contexto)
                    .setTitle(R.string.menu_backup)
                    .setMessage(R.string.txtlembretebackup)
                    .setPositiveButton(R.string.txtOk, null)
                    .show();
            // lembrado agora: conta de novo a partir daqui
            lancamentos = 0;
            ultimo = System.currentTimeMillis();
        }
        prefs.edit().putLong("lancamentos", lancamentos).putLong("dataultimo", ultimo).apply();
    }
}
