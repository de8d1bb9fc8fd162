/*
 * Lets the user pick a start and an end date and, after checking their order and asking for
 * confirmation, deletes the records of that period through RepositorioPlantao. Tapping either date
 * field opens a DatePickerDialog whose listener turns the chosen date into three strings:
 * dd/MM/yyyy for the field, dd.MM.yyyy for the confirmation text and yyyy-MM-dd for the repository
 * call. The delete button rebuilds those strings from the field texts, checks that both dates are
 * set and that the end is not before the start, then confirms. On "yes" it returns result code 199
 * to the caller and closes.
 */
package br.talnovik.plantao;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.talnovik.plantao.helper.RepositorioPlantao;
import br.talnovik.plantao.model.TabPlantao;
import br.talnovik.plantao.view.ButtonRectangle;

import java.util.Calendar;
import java.util.List;

public class appDelete extends AppCompatActivity {

	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog; each id selects which
	 * listener fills which field.
	 */
	static final int DATE_DIALOG_IDI = 0;
	static final int DATE_DIALOG_IDF = 1;
	private List<TabPlantao> lancamento;
	/**
	 * Static, and replaced by a new instance on every onCreate.
	 */
	public static RepositorioPlantao repositorio;
	int ano,mes,dia ;
    private EditText DTI,DTF;
	private ButtonRectangle btnDelete;
     /**
      * yyyy-MM-dd forms of the start and end dates, passed to deletarPeriodo.
      */
     String dataPeriodoI,dataPeriodoF;
	 String dtAnoI,dtMesI,dtDiaI;
	 String dtAnoF,dtMesF,dtDiaF;
	 /**
	  * dd.MM.yyyy forms, used only in the confirmation message.
	  */
	 String dataPeriodoITTxt,dataPeriodoFTTxt;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delete);
        repositorio = new RepositorioPlantao(this);
		DTI = findViewById(R.id.txtDataI);
	    DTI.setOnClickListener(new EditText.OnClickListener(){
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_IDI);
			}
		});

		DTF = findViewById(R.id.txtDataF);
		DTF.setOnClickListener(new EditText.OnClickListener(){
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_IDF);
			}
		});

		btnDelete = findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String getDataDI = DTI.getText().toString();
				String getDataDF = DTF.getText().toString();
				// Checked before any parsing, because an empty field would make the split below
				// yield one element and pi[2] would throw.
				if(getDataDI.equals("")){
					messageBox(getString(R.string.txtdata),getString(R.string.txtdataini));
					return;
				}
				if(getDataDF.equals("")){
					messageBox(getString(R.string.txtdata),getString(R.string.txtdatafin));
					return;
				}
				// The fields below are filled again from the text boxes, since a rotation keeps
				// the text but not the fields that the picker listeners fill in.
				String[] pi = getDataDI.split("/"), pf = getDataDF.split("/");
				// The field text is dd/MM/yyyy, so pi[0] is the day, pi[1] the month and pi[2] the
				// year; the month is lowered by one because the listener adds one back.
				mDateSetListenerDI.onDateSet(null, Integer.parseInt(pi[2]), Integer.parseInt(pi[1]) - 1, Integer.parseInt(pi[0]));
				mDateSetListenerDF.onDateSet(null, Integer.parseInt(pf[2]), Integer.parseInt(pf[1]) - 1, Integer.parseInt(pf[0]));
				int diai = Integer.parseInt(dtDiaI);
				int diaf = Integer.parseInt(dtDiaF);
				int mesi = Integer.parseInt(dtMesI);
				int mesf = Integer.parseInt(dtMesF);
				int anoi = Integer.parseInt(dtAnoI);
				int anof = Integer.parseInt(dtAnoF);
				String di   = dataPeriodoITTxt;
				String df = dataPeriodoFTTxt;
				// final day before initial day in the same month and year
				if( (mesf == mesi)  && diaf < diai && anof == anoi){
					messageBox(getString(R.string.txtexdia),getString(R.string.txtexdiamsg));
					return;
				}
				// final month before initial month in the same year
				if( mesf < mesi && anof == anoi ){
					messageBox(getString(R.string.txtexmes),getString(R.string.txtexmesmsg));
					return;
				}
				// final year before initial year
				if(anof < anoi ){
					messageBox(getString(R.string.txtexano),getString(R.string.txtexanomsg));
					return;
				}

				String msg = getString(R.string.txtexplantao)+di+" \u00e0 "+df;
					new AlertDialog.Builder(appDelete.this)
							.setTitle(getString(R.string.txtexcluirmsgp))
							.setIcon(R.drawable.ic_delete_sweep_black_24dp)
							.setMessage(msg)
							.setPositiveButton(getString(R.string.txtSim), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// deletarPeriodo receives the yyyy-MM-dd strings built by the
									// two listeners just above.
									repositorio.deletarPeriodo(dataPeriodoI,dataPeriodoF);
									Toast.makeText(appDelete.this,getString(R.string.txtexcluirmsgps), Toast.LENGTH_LONG).show();
									Intent sucesso = getIntent();
									// The caller gets the same Intent back with code 199;
									// finishing through the back key sends no such code.
									setResult(199, sucesso);
									finish();
								}
							}).setNegativeButton(getString(R.string.txtNao), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
			}
		});
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * The Activity keeps the dialog returned here for each id and reuses it on later showDialog
	 * calls. So the picker first opens on today's date and afterwards shows the last one picked.
	 * Any other id gets null.
	 */
	protected Dialog onCreateDialog(int id) {
		final Calendar c = Calendar.getInstance();
		ano = c.get(Calendar.YEAR);
		mes = c.get(Calendar.MONTH);
		dia = c.get(Calendar.DAY_OF_MONTH);

		switch (id) {
			case DATE_DIALOG_IDI:
				return new DatePickerDialog(this, mDateSetListenerDI, ano, mes, dia);
			case DATE_DIALOG_IDF:
				return new DatePickerDialog(this, mDateSetListenerDF, ano, mes, dia);
		}
		return null;
	}
	/**
	 * Also called directly by the delete button with a null view, so it must not use the view
	 * argument.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerDI = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based; the +1 turns it into an index into mes, where slot 0 is
			// unused. Month 2 gives index 3 and "03", and day 7 gives dd[7], "07".
			int auxmes = monthOfYear + 1;
			final String mes[] = {"", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
			final String dd[] = {"", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11",
					"12", "13", "14", "15", "16", "17", "18", "19", "20",
					"21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};

			dtAnoI = String.valueOf(year);
			dtMesI = mes[auxmes];
			dtDiaI = dd[dayOfMonth];
			String dateFTxt = dtDiaI + "/" + dtMesI + "/" + dtAnoI;
			dataPeriodoITTxt = dtDiaI + "." + dtMesI + "." + dtAnoI;
			dataPeriodoI = dtAnoI + "-" + dtMesI + "-" + dtDiaI;
			DTI.setText(dateFTxt);
		}
	};
	/**
	 * Same as the start-date listener, but it fills the end-date fields and DTF.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerDF = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			int auxmes = monthOfYear + 1;
			final String mes[] = {"", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
			final String dd[] = {"", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11",
					"12", "13", "14", "15", "16", "17", "18", "19", "20",
					"21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};

			dtAnoF = String.valueOf(year);
			dtMesF = mes[auxmes];
			dtDiaF = dd[dayOfMonth];
			String dateFTxt = dtDiaF + "/" + dtMesF + "/" + dtAnoF;
			dataPeriodoFTTxt = dtDiaF + "." + dtMesF + "." + dtAnoF;
			dataPeriodoF = dtAnoF + "-" + dtMesF + "-" + dtDiaF;
			DTF.setText(dateFTxt);
		}
	};

	private void messageBox(String title,String msg)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);
		alert.setMessage(msg);
		alert.setNeutralButton(getString(R.string.txtOk), null);
		alert.setIcon(R.drawable.ic_delete_forever_black_24dp);
		alert.show();
	}
	}
