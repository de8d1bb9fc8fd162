/*
 * Fetches a URL with GET and returns the whole body as text, or null on any failure. The static
 * lerResposta does the reading and is also called by JSONParser on its own connection.
 */
package br.talnovik.plantao.library;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET requests of the holiday lists.
 */
public class HttpHandler {

    private static final String TAG = HttpHandler.class.getSimpleName();

    /**
     * Returns the body of the answer, or null when the request fails or the status is not 200.
     */
    public String makeServiceCall(String reqUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            // Any status but 200 gives null, the same answer as a network error, so callers cannot
            // tell the two apart.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return lerResposta(conn);
        } catch (IOException e) {
            Log.e(TAG, "Erro na requisicao: " + e.toString());
            return null;
        } finally {
            // Runs on every path, the early returns included, after lerResposta has already read
            // the body.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static String lerResposta(HttpURLConnection conn) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // Every line gets a trailing newline, the last one too: a body "a\nb" comes back as
            // "a\nb\n".
            sb.append(line).append('\n');
        }
        reader.close();
        return sb.toString();
    }
}
