/*
 * Asks the system connectivity service for the active network and reports true only when there is
 * one and it is connected.
 */
package br.talnovik.plantao.library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection now.
 */
public class ConnectionDetector {

    private final Context contexto;

    public ConnectionDetector(Context contexto) {
        this.contexto = contexto;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, hence the check before isConnected.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
