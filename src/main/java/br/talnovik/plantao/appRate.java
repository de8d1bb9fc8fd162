package br.talnovik.plantao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the launches and, once enough launches and days have passed since the first one, asks
 * the user to rate the app. "Mais tarde" starts the count again; "Não, obrigado" and rating stop
 * the question for good.
 */
public class appRate {

    final static int DIAS_ATE_PEDIR = 3;
    final static int LANCAMENTOS_ATE_PEDIR = 7;
    final static long UM_DIA = 24L * 60 * 60 * 1000;

    public static void app_launched(final Context contexto) {
        final SharedPreferences prefs = contexto.getSharedPreferences("apprate", Context.MODE_PRIVATE);
        if (prefs.getBoolean("nuncamostrar", false)) {
            return;
        }

        // conta este lancamento e guarda a data do primeiro
        long lancamentos = prefs.getLong("lancamentos", 0) + 1;
        long primeiro = prefs.getLong("dataprimeiro", 0);
        if (primeiro == 0) {
            primeiro = System.currentTimeMillis();
        }
        prefs.edit().putLong("lancamentos", lancamentos).putLong("dataprimeiro", primeiro).apply();

        if (lancamentos >= LANCAMENTOS_ATE_PEDIR && System.currentTimeMillis() >= primeiro + DIAS_ATE_PEDIR * UM_DIA) {
            new AlertDialog.Builder(contexto)
                    .setTitle(R.string.txtavaliar)
                    .setMessage(R.string.txtavaliarmsg)
                    .setPositiveButton(R.string.txtavaliaragora, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.edit().putBoolean("nuncamostrar", true).apply();
                            contexto.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(contexto.getString(R.string.link_playstore))));
                        }
                    })
                    .setNeutralButton(R.string.txtdepois, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // recomeca a contagem
                            prefs.edit().remove("lancamentos").remove("dataprimeiro").apply();
                        }
                    })
                    .setNegativeButton(R.string.txtnunca, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.edit().putBoolean("nuncamostrar", true).apply();
                        }
                    })
                    .show();
        }
    }
}
