/*
 * Edits an existing location record: onCreate loads it from RepositorioLocal by the "id" extra and
 * fills the form, including the color button, which is drawn as a solid circle. The entry and exit
 * time fields open 24-hour time pickers, and the color button opens a wheel picker whose OK button
 * sets mSelectedColor. The save menu item runs gravarDados, which checks the value and the name,
 * writes the record with atualizar and returns code 111. A banner ad stays hidden until it loads,
 * and an interstitial loaded in onCreate is shown from onDestroy if it arrived.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.talnovik.plantao.helper.RepositorioLocal;
import br.talnovik.plantao.library.iLib;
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
import java.util.List;

public class appEditarLocal extends AppCompatActivity {

	int cod;
	/**
	 * Key of the edited record; it is 0 when the extra is missing, and it is written back into the
	 * record on save.
	 */
	public long id;
	Button dcor;
	private Toolbar toolbar;
	/**
	 * Color as an int, kept as its decimal text in TabLocal.cor. It starts from the loaded record
	 * and changes only through the picker's OK button.
	 */
	private int mSelectedColor;
	public static RepositorioLocal repositorioLocal;
	public static iLib lib;
	EditText dhoraentrada,dhorasaida,dnome,dsigla,dvalor,dobservacao;
	private List<TabLocal> lancamentoLocal;
	private InterstitialAd mInterstitial;
	private final String TAG  = "AdMob" ;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cadastro_local);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.txteditarl);
        lib = new iLib(this);
        Intent intent = getIntent();
		if (intent != null) {
			// Default 0 applies when the extra is absent.
			id   = intent.getLongExtra("id",   0);
			cod  = intent.getIntExtra("cod",   0);
		}
		dcor = findViewById(R.id.cor);
		dcor.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				colorDialog();
			}
		});	
		dhoraentrada = findViewById(R.id.hora_entrada);
		dhorasaida = findViewById(R.id.hora_saida);
		dnome = findViewById(R.id.nome);
		dsigla = findViewById(R.id.sigla);
		dvalor = findViewById(R.id.valor);
		dobservacao = findViewById(R.id.observacao);
		repositorioLocal = new RepositorioLocal(this);
	    TabLocal local = repositorioLocal.editarLocal(this.id);
		// cor must hold the decimal text of an int color, since parseInt is used here and again
		// for mSelectedColor.
		dcor.setBackgroundDrawable(generateCircleDrawable(Integer.parseInt(local.cor)));
		dhoraentrada.setText(local.hora_entrada);
		dhorasaida.setText(local.hora_saida);
		dnome.setText(local.nome);
		dsigla.setText(local.sigla);
		dvalor.setText(lib.formataValor2(local.valor));
		dobservacao.setText(local.observacao);
		mSelectedColor = Integer.parseInt(local.cor);
		dhoraentrada.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// The picker opens at the current clock time, not at the time already in the
				// field.
				final Calendar c = Calendar.getInstance();
				final int HOUR = c.get(Calendar.HOUR_OF_DAY);
				final int MINUTE = c.get(Calendar.MINUTE);
				TimePickerDialog mTimePicker = new TimePickerDialog(appEditarLocal.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
						String sHORA,sMINUTO,HoraAJuste;
						// %02d pads single digits, so hour 9 and minute 5 become "09:05".
						sHORA  = String.format("%02d",selectedHour);
						sMINUTO = String.format("%02d",selectedMinute);
						HoraAJuste = sHORA +":"+ sMINUTO;
						dhoraentrada.setText(HoraAJuste);
					}
				}, HOUR, MINUTE, true);//Yes 24 hour time
				mTimePicker.show();
			}
		});
		dhorasaida.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				final Calendar c = Calendar.getInstance();
				final int HOUR = c.get(Calendar.HOUR_OF_DAY);
				final int MINUTE = c.get(Calendar.MINUTE);
				TimePickerDialog mTimePicker = new TimePickerDialog(appEditarLocal.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
						String sHORA,sMINUTO,HoraAJuste;
						sHORA  = String.format("%02d",selectedHour);
						sMINUTO = String.format("%02d",selectedMinute);
						HoraAJuste = sHORA +":"+ sMINUTO;
						dhorasaida.setText(HoraAJuste);
					}
				}, HOUR, MINUTE, true);//Yes 24 hour time
				mTimePicker.show();
			}
		});
		final AdView adView = findViewById(R.id.adView);
		AdRequest adRequestb = new AdRequest.Builder().build();
		// Kept GONE so the banner takes no room until onAdLoaded makes it visible.
		adView.setVisibility(View.GONE);
		adView.loadAd(adRequestb);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
				adView.setVisibility(View.VISIBLE);
			}
		});
		//intersticial
		InterstitialAd.load(this, getResources().getString(R.string.ad_unit_id), adRequestb, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				// The mInterstitial reference will be null until
				// an ad is loaded.
				mInterstitial = interstitialAd;
				// Stored so onDestroy can show it.
				Log.i(TAG, "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Log.i(TAG, loadAdError.getMessage());
				// Left null on failure, so onDestroy only logs.
				mInterstitial = null;
			}
		});

    }

	/**
	 * The wheel starts at mSelectedColor. onColorSelected does nothing, so moving the wheel
	 * changes nothing until OK, and VOLTAR keeps the old color.
	 */
	private void colorDialog(){
		ColorPickerDialogBuilder
				.with(this)
				.setTitle("Selecione a cor")
				.initialColor(mSelectedColor)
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
	 * Hands the received Intent back with code 111 and closes; only reached after a save attempt.
	 */
	public void startMenuVoltar()
	{
		Intent sucesso = getIntent();
		setResult(111, sucesso);
		finish();
	}

	public void gravarDados()
	{

		// A separate repository instance is used for the update.
		RepositorioLocal xrepositorioLocal = new RepositorioLocal(this);
		String snome = dnome.getText().toString();
		String sigla = dsigla.getText().toString();
		String shora_entrada = dhoraentrada.getText().toString();
		String shora_saida = dhorasaida.getText().toString();
		String svalor = dvalor.getText().toString();
		String sobservacao = dobservacao.getText().toString();
		// An empty value is saved as 0, and a comma is accepted as the decimal mark: "12,50"
		// becomes "12.50" and then 12.5.
		if(svalor.equals("")){
			svalor = "0.00";
		}
		svalor = svalor.replace(",", ".");
		float fvalor;
		try {
			fvalor = Float.parseFloat(svalor);
		} catch (NumberFormatException e) {
			// a value that is no number, such as "1,2,3", is reported and nothing is saved
			Toast.makeText(this,getString(R.string.txtvalorinvalido), Toast.LENGTH_LONG).show();
			return;
		}
		// Saving is allowed while this is non-zero. The empty-name check sets it to 0.
		int gravar = 1;
		// an empty name blocks saving
		if(snome.equals("")){
			Toast.makeText(this,getString(R.string.txteditarinfol), Toast.LENGTH_LONG).show();
			gravar = 0;
		}

		// The value is parsed before the name check, so an invalid value is reported even when the
		// name is empty.
		if(gravar != 0){
			TabLocal local = new TabLocal();
					local.id 			  = this.id;
			        local.nome            = snome;
					local.cor             = String.valueOf(this.mSelectedColor);
					local.sigla           = sigla;
					local.hora_entrada    = shora_entrada;
					local.hora_saida      = shora_saida;
					local.valor           = fvalor;
					local.observacao      = sobservacao;
			long retorno = xrepositorioLocal.atualizar(local);
			// The success toast depends on retorno, but startMenuVoltar runs whatever atualizar
			// returns.
			if(retorno > -1){
				Toast.makeText(this,getString(R.string.txteditarmsg), Toast.LENGTH_LONG).show();
			}

			startMenuVoltar();		
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_salvar, menu);
		MenuItem itemEditar = menu.findItem(R.id.menu_gravar);
		// Forces the save item visible whatever the menu resource sets.
		itemEditar.setVisible(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
				case android.R.id.home:
					// Closes without setResult, so the caller gets the default canceled result and
					// nothing is saved.
					finish();
					break;
				case R.id.menu_gravar:
					gravarDados();
					break;
		}
		return true;
	}

	private static Drawable generateCircleDrawable(final int color) {
		final ShapeDrawable cor = new ShapeDrawable(new OvalShape());
		cor.setShaderFactory(new ShapeDrawable.ShaderFactory() {
			@Override
			public Shader resize(int width, int height) {
				// Both gradient colors are the same, so the oval is filled with one solid color
				// whatever its size; the factory runs whenever the drawable is resized.
				LinearGradient linear = new LinearGradient(0, 0, 0, 0,
						color, color, Shader.TileMode.REPEAT);
				return linear;
			}
		});
		return cor;
	}

	@Override
	public void onBackPressed() {
		// Back closes without saving or setting a result, the same as the toolbar's home button.
		finish();
	}

	@Override
	public void onDestroy() {
		// The interstitial is shown while the activity is being destroyed, so it appears after any
		// exit path once an ad has loaded.
		if (mInterstitial != null) {
			mInterstitial.show(this);
		} else {
			Log.d("TAG", "O anúncio intersticial ainda não estava pronto.");
		}
		super.onDestroy();
	}

}
