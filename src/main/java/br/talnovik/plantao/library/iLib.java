package br.talnovik.plantao.library;

import android.content.Context;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Month tables and the money and date formats of the app.
 */
public class iLib {

    private static final Locale BRASIL = new Locale("pt", "BR");

    /**
     * Month numbers as two digits, 1-based: stMes[3] is "03".
     */
    public static final String[] stMes = {"", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

    /**
     * Last day of each month, 1-based. February has 29, so a leap day falls inside the month's
     * range; in other years no date 29 is stored.
     */
    public static final String[] diasMes = {"", "31", "29", "31", "30", "31", "30", "31", "31", "30", "31", "30", "31"};

    public iLib(Context contexto) {
    }

    /**
     * Money as shown in lists and dialogs: 1234.5 gives "R$ 1.234,50".
     */
    public static String formataValor(float valor) {
        return NumberFormat.getCurrencyInstance(BRASIL).format(valor);
    }

    /**
     * Value for the edit field, with a decimal comma and no grouping: 1234.5 gives "1234,50",
     * which gravarDados reads back.
     */
    public static String formataValor2(float valor) {
        return String.format(BRASIL, "%.2f", valor);
    }

    /**
     * The server's date, dd/MM/yyyy, in the form the database keeps: "25/12/2026" gives
     * "2026-12-25". A date in another form is returned as it came.
     */
    public String formataDataGravar(String data) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", BRASIL).format(new SimpleDateFormat("dd/MM/yyyy", BRASIL).parse(data));
        } catch (ParseException e) {
            return data;
        }
    }
}
