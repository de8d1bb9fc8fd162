/*
 * Collects a start and end date for a report and opens the appRelatorio screen with both dates
 * once they pass validation. Tapping either date field opens a picker dialog, set to today, whose
 * onDateSet turns the chosen date into three text formats and shows one of them in that field. The
 * search button parses the two field texts back into dates, replays them through onDateSet,
 * compares day, month and year, and either shows an alert or starts the report screen. An ad
 * banner is loaded into the same form.
 */
package br.talnovik.plantao;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import br.talnovik.plantao.view.ButtonRectangle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

/**
 * Report date-range form. The two picker dialogs write the chosen dates into the static fields
 * below, and the search button fills them again from the date text and reads them from there.
 */
public class appRelatorioFragment extends Fragment {
    /**
     * Key under which newInstance stores its text argument in the fragment's arguments bundle.
     */
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    View vi;
    private ButtonRectangle relatorioPesq;
    /**
     * Static so the static nested picker classes can write the chosen date into these fields from
     * onDateSet; they are null until onCreateView has run.
     */
    static EditText DTI, DTF;
    int dia, mes, ano;
    static String dataPeriodoI, dataPeriodoF, dataPeriodoITTxt, dataPeriodoFTTxt, dtDiaI, dtMesI, dtAnoI, dtDiaF, dtMesF, dtAnoF;

    /**
     * Builds a new fragment rather than configuring this one, so call it on any instance and use
     * the returned object.
     */
    public appRelatorioFragment newInstance(String text) {
        appRelatorioFragment f = new appRelatorioFragment();
        Bundle b = new Bundle();
        b.putString(TEXT_FRAGMENT, text);
        f.setArguments(b);

        return f;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Montagem formulário
        vi = inflater.inflate(R.layout.relatorio_form, container, false);
        // Date inicial
        DTI = vi.findViewById(R.id.txtDataI);
        // Each tap opens a fresh picker dialog that starts on today's date, not on the date
        // already in the field.
        DTI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialogDt = new DatePickerFragmentDI();
                dialogDt.show(getFragmentManager(), "Data Inicial");
            }
        });
        // Data final
        DTF = vi.findViewById(R.id.txtDataF);
        DTF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialogDt = new DatePickerFragmentDF();
                dialogDt.show(getFragmentManager(), "Data Final");
            }
        });
        relatorioPesq = vi.findViewById(R.id.relatorioPesq);
        relatorioPesq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Checks the visible text first. The static fields the pickers set are then filled
                // again from that text, since a restored screen keeps the text but not them.
                String dtInicial = DTI.getText().toString();
                String dtFinal = DTF.getText().toString();
                if (dtInicial.equals("")) {
                    messageBox("Data", "Informe a data inicial");
                } else if (dtFinal.equals("")) {
                    messageBox("Data", "Informe a data Final");
                } else {
                    // The field text comes from onDateSet as day/month/year, so split("/") yields
                    // {day, month, year} in that order.
                    String[] di = dtInicial.split("/"), df = dtFinal.split("/");
                    // The month is lowered by one because onDateSet expects the picker's
                    // zero-based month and adds one back; for a month of 9 it passes 8, which the
                    // lookup table turns back into "09". The view argument is null because
                    // onDateSet never reads it.
                    new DatePickerFragmentDI().onDateSet(null, Integer.parseInt(di[2]), Integer.parseInt(di[1]) - 1, Integer.parseInt(di[0]));
                    new DatePickerFragmentDF().onDateSet(null, Integer.parseInt(df[2]), Integer.parseInt(df[1]) - 1, Integer.parseInt(df[0]));
                    String dtInicio = dataPeriodoI;
                    String dtFim    = dataPeriodoF;
                    // The day, month and year strings are zero-padded, so "05" parses to 5 for the
                    // numeric comparisons below.
                    int dtDI    = Integer.parseInt(dtDiaI);
                    int dtDF    = Integer.parseInt(dtDiaF);
                    int dtMI    = Integer.parseInt(dtMesI);
                    int dtMF    = Integer.parseInt(dtMesF);
                    int dtAI    = Integer.parseInt(dtAnoI);
                    int dtAF    = Integer.parseInt(dtAnoF);
                    String dtInicioF = dataPeriodoITTxt;
                    String dtFimF    = dataPeriodoFTTxt;
                    // Same month and year with an earlier end day is rejected; for example start
                    // day 15 and end day 10 in one month fails, while equal days pass because the
                    // test is strictly less than.
                    if (dtMF == dtMI && dtDF < dtDI && dtAF == dtAI) {
                        // Verifica qdo é o mesmo mês
                        messageBox("Relatório / Dia", "Para relatório do mesmo mês, o dia final deve ser maior que o dia inicial!!!");
                    } else {
                        // Only an earlier end month within the same year is rejected here, so once
                        // the end month is later the days are not compared at all.
                        if (dtMF < dtMI && dtAF == dtAI) {
                            // Verifica qdo é o mesmo Ano
                            messageBox("Relatório / Mês", "Para relatório do mesmo Ano, o Mês final deve ser maior que o mês inicial!!!");
                        } else if (dtAF < dtAI) {
                            // Valida Ano final
                            messageBox("Relatório / Ano", "Ano final deve ser maior que o ano inicial!!!");
                        } else {
                            // Passes both formats: dInicial and dFinal carry year-month-day text,
                            // dInicialF and dFinalF carry the dotted day.month.year text.
                            Intent mostra = new Intent(getActivity(), appRelatorio.class);
                            mostra.putExtra("dInicial", dtInicio);
                            mostra.putExtra("dFinal", dtFim);
                            mostra.putExtra("dInicialF", dtInicioF);
                            mostra.putExtra("dFinalF", dtFimF);
                            startActivity(mostra);
                        }
                    }
                }
            }
        });
        //Inclusão do banner
        final AdView anuncio = vi.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner starts hidden and only the onAdLoaded callback makes it visible, so if no ad
        // loads it takes no space in the form.
        anuncio.setVisibility(View.GONE);
        anuncio.loadAd(adRequest);
        anuncio.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                anuncio.setVisibility(View.VISIBLE);
            }
        });
        //Fim banner
        return vi;
    }
    /**
     * Shows a simple alert with one OK button that just closes it; the calling code keeps running
     * and does not wait for the user.
     */
    private void messageBox(String title, String str) {
        AlertDialog.Builder msg = new AlertDialog.Builder(getActivity());
        msg.setTitle(title);
        msg.setMessage(str);
        msg.setNeutralButton("OK", null);
        msg.setIcon(R.drawable.ic_trending_up_black_24dp);
        msg.show();
    }
    /**
     * Picker for the end date; it mirrors DatePickerFragmentDI but writes the F fields and DTF.
     */
    public static class DatePickerFragmentDF extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);


            return new DatePickerDialog(getActivity(),this,year,month ,day) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                }
            };
        }
        /**
         * The tables map numbers to two-digit text: mes is zero-based, so mes 0 reads dtMes[1] =
         * "01", and diaDoMes 1 to 31 reads its own index, so 5 gives "05". Index 0 of each table
         * is never reached for valid input.
         */
        public void onDateSet(DatePicker view, int ano, int mes, int diaDoMes) {
            String[] dtMes = {"", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
            String[] dtDiaMes = {"","01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
            String dataPeriodo;
            dtAnoF = String.valueOf(ano);
            dtMesF = dtMes[mes+1];
            dtDiaF = dtDiaMes[diaDoMes];

            // Produces three forms of one date: day/month/year for the field, day.month.year, and
            // year-month-day.
            dataPeriodo = dtDiaF + "/" + dtMesF + "/" + dtAnoF;
            dataPeriodoFTTxt = dtDiaF + "." + dtMesF + "." + dtAnoF;
            dataPeriodoF = dtAnoF + "-" + dtMesF + "-" + dtDiaF;
            DTF.setText(dataPeriodo);
        }
    }
    public static class DatePickerFragmentDI extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);


            return new DatePickerDialog(getActivity(),this,year,month ,day) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                }
            };
        }
        /**
         * Same mapping as the end picker; for mes 11 and diaDoMes 31 it yields "12" and "31".
         */
        public void onDateSet(DatePicker view, int ano, int mes, int diaDoMes) {
            String[] dtMes = {"", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
            String[] dtDiaMes = {"","01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
            String dataPeriodo;
            dtAnoI = String.valueOf(ano);
            dtMesI = dtMes[mes+1];
            dtDiaI = dtDiaMes[diaDoMes];

            dataPeriodo = dtDiaI + "/" + dtMesI + "/" + dtAnoI;
            dataPeriodoITTxt = dtDiaI + "." + dtMesI + "." + dtAnoI;
            dataPeriodoI = dtAnoI + "-" + dtMesI + "-" + dtDiaI;
            DTI.setText(dataPeriodo);
        }
    }
}
