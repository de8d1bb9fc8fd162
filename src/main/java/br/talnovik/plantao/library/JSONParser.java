package br.talnovik.plantao.library;

import android.util.Log;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Sends the parameters form-encoded, in the body for POST or in the query for GET, and reads the
 * answer as a JSON object.
 */
public class JSONParser {

    private static final String TAG = JSONParser.class.getSimpleName();

    /**
     * Returns null when the request fails, the status is not 200 or the body is not a JSON object.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        String parametros = URLEncodedUtils.format(params, "UTF-8");
        HttpURLConnection conn = null;
        try {
            if (method.equals("POST")) {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(parametros.getBytes("UTF-8"));
                os.close();
            } else {
                conn = (HttpURLConnection) new URL(parametros.isEmpty() ? url : url + "?" + parametros).openConnection();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return new JSONObject(HttpHandler.lerResposta(conn));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Erro ao ler o JSON: " + e.toString());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
