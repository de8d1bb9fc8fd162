/*
 * STAND-IN: not Google's Mobile Ads SDK, which no registry here serves. A plain replacement
 * that lets the app run: no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Banner view for layouts. loadAd fails on the next turn of the main loop, after the caller has
 * set its listener, so the banner stays hidden.
 */
public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError("Nenhum anúncio: serviço substituto"));
                }
            }
        });
    }
}
