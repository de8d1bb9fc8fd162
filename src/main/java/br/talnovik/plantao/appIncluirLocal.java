/*
 * Collects a new place from a form (name, abbreviation, value, entry and exit times, notes and a
 * color) and saves it through RepositorioLocal as a TabLocal. onCreate wires the color button to
 * colorDialog and the two time fields to 24-hour TimePickerDialogs, then starts loading a banner
 * and an interstitial ad. The save menu item runs gravarDados, which validates the form and
 * inserts the record. A successful save, the toolbar home button and the back key each end in
 * startMenuVoltar, which shows the interstitial if it has loaded, returns the caller's result code
 * and finishes.
 */
package br.talnovik.plantao;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.talnovik.plantao.helper.RepositorioLocal;
import br.talnovik.plantao.model.TabLocal;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Calendar;

public class appIncluirLocal extends AppCompatActivity {

    /**
     * Starting color of the color button; it is the color saved if the user never confirms a pick.
     */
    int corPadrao = 0xFFFF176E;
    private Toolbar toolbar;
    /**
     * Color written to TabLocal.cor. It starts as corPadrao in onCreate and changes only when the
     * picker's OK button is pressed.
     */
    private int mSelectedColor;
    /**
     * Starting color of the picker dialog. It is never reassigned here, so the dialog always
     * reopens at this color rather than at the last pick.
     */
    private int currentBackgroundColor = 0xFFFF176E;
    Button dcor;
    EditText dhoraentrada, dhorasaida;
    //ALL - Variaveis para o AdMob
    private InterstitialAd mInterstitial;
    private final String TAG = "AdMob";
    /**
     * Result code handed back by startMenuVoltar. It is 100 unless the starting intent carries a
     * "result" extra.
     */
    int Result = 100;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cadastro_local);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.txtcadlocal));
        // getIntExtra falls back to 100 when the extra is missing, so Result keeps the same
        // default either way.
        Intent intent = getIntent();
        if (intent != null) {
            Result = intent.getIntExtra("result", 100);
        }
        dcor = findViewById(R.id.cor);
        // The button shows the chosen color as a filled circle. mSelectedColor starts equal to it,
        // so saving without opening the picker stores corPadrao.
        dcor.setBackgroundDrawable(generateCircleDrawable(corPadrao));
        mSelectedColor = corPadrao;
        dcor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorDialog();
            }
        });
        dhoraentrada = findViewById(R.id.hora_entrada);
        dhorasaida = findViewById(R.id.hora_saida);
        dhoraentrada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens at the current clock time, in 24-hour mode.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(appIncluirLocal.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Hour 7 and minute 5 give "07:05". This zero-padded HH:mm text is what
                        // gravarDados saves and what appListaLocal shows unchanged.
                        String hora = String.format("%02d:%02d", selectedHour, selectedMinute);
                        dhoraentrada.setText(hora);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.show();

            }
        });
        dhorasaida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The exit field works the same way as the entry field but writes into dhorasaida.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(appIncluirLocal.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hora = String.format("%02d:%02d", selectedHour, selectedMinute);
                        dhorasaida.setText(hora);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.show();

            }
        });
        //ALL - Carrega o AdMob
        // Setup an ad view for a banner format
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner stays hidden until onAdLoaded fires, so a failed load leaves no empty space
        // on screen.
        mAdView.setVisibility(View.GONE);
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        // Carregar um anúncio de intersticial
        InterstitialAd.load(this, getResources().getString(R.string.ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    // mInterstitial is filled asynchronously. Until this callback runs, or after a
                    // failed load, it is null and startMenuVoltar skips the ad.
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // O interstitialAd irá conter o InterstitialAd carregado.
                        mInterstitial = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Lidar com o erro
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitial = null;
                    }
                });
    }

    /**
     * Opens a circular color wheel. Only OK changes anything: it updates mSelectedColor and
     * repaints the button. Live selection changes and VOLTAR do nothing.
     */
    private void colorDialog() {

        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Selecione a cor")
                .initialColor(currentBackgroundColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("OK", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        mSelectedColor = selectedColor;
                        dcor.setBackgroundDrawable(generateCircleDrawable(mSelectedColor));
                    }
                })
                .setNegativeButton("VOLTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows the interstitial when one is loaded, then always sets the result and finishes, so
     * leaving never waits on the ad. The starting intent is returned as the result data, with
     * Result as the code.
     */
    public void startMenuVoltar() {
        if (mInterstitial != null) {
            mInterstitial.show(this);
        } else {
            Log.d("TAG", "O anúncio intersticial ainda não estava pronto.");
        }
        Intent i = getIntent();
        setResult(Result, i);
        finish();
    }

    /**
     * Reads every form field, turns the value into a float and checks the required fields before
     * inserting. sigla and observacao may be left empty.
     */
    public void gravarDados() {

        RepositorioLocal localRep = new RepositorioLocal(this);
        EditText nome = findViewById(R.id.nome);
        EditText sigla = findViewById(R.id.sigla);
        EditText vvalor = findViewById(R.id.valor);
        EditText vobs = findViewById(R.id.observacao);
        String vnome = nome.getText().toString();
        String vsigla = sigla.getText().toString();
        String phora_entrada = dhoraentrada.getText().toString();
        String phora_saida = dhorasaida.getText().toString();
        String valor = vvalor.getText().toString();
        String observacao = vobs.getText().toString();
        // An empty value becomes "0.00", so parsing yields 0.0 instead of failing.
        if (valor.equals("")) {
            valor = "0.00";
        }
        // A comma is accepted as the decimal separator, so "12,50" becomes "12.50" and parses to
        // 12.5. A value that is no number, such as "1,2,3", is reported and nothing is saved.
        valor = valor.replace(",", ".");
        float ppvalor;
        try {
            ppvalor = Float.parseFloat(valor);
        } catch (NumberFormatException e) {
            Toast.makeText(this, getString(R.string.txtvalorinvalido), Toast.LENGTH_LONG).show();
            return;
        }
        // Fields are checked in the order name, entry time, exit time, and only the first missing
        // one is reported. While gravar is false nothing is inserted and the screen stays open.
        boolean gravar = true;
        if (vnome.equals("")) {
            Toast.makeText(this, getString(R.string.txteditarinfol), Toast.LENGTH_LONG).show();
            gravar = false;
        } else if (phora_entrada.equals("")) {
            Toast.makeText(this, getString(R.string.txteditarinfohe), Toast.LENGTH_LONG).show();
            gravar = false;
        } else if (phora_saida.equals("")) {
            Toast.makeText(this, getString(R.string.txteditarinfohs), Toast.LENGTH_LONG).show();
            gravar = false;
        }
        if (gravar) {
            TabLocal localTab = new TabLocal();
            localTab.nome = vnome;
            // The color is stored as the decimal text of the signed int; corPadrao, for example,
            // gives "-59538". appListaLocal reads it back with Integer.parseInt.
            localTab.cor = String.valueOf(mSelectedColor);
            localTab.sigla = vsigla;
            localTab.hora_entrada = phora_entrada;
            localTab.hora_saida = phora_saida;
            localTab.valor = ppvalor;
            localTab.observacao = observacao;
            long id = localRep.inserir(localTab);
            // A return of -1 from inserir skips the confirmation toast, but startMenuVoltar still
            // closes the screen.
            if (id > -1) {
                Toast.makeText(this, getString(R.string.txtcadlocalmsg), Toast.LENGTH_LONG).show();
            }
            startMenuVoltar();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adicione itens a barra de acao se presente
        getMenuInflater().inflate(R.menu.menu_salvar, menu);
        menu.findItem(R.id.menu_gravar).setVisible(true);
        return true;
    }

    /**
     * Returns true for every item, including items that match no case below.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_gravar:
                gravarDados();
                break;
            case android.R.id.home:
                // Botao de voltar da barra de acao
                startMenuVoltar();
                break;
        }
        return true;
    }

    /**
     * Both gradient endpoints use the same color, so the oval is filled with that one color at any
     * size the shader is resized to.
     */
    private static Drawable generateCircleDrawable(final int color) {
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

    /**
     * Back goes through startMenuVoltar, so it may show the interstitial and sets the same result
     * as the toolbar home button.
     */
    @Override
    public void onBackPressed() {
        startMenuVoltar();
    }
}
