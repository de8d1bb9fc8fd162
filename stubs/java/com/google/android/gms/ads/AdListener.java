/*
 * STAND-IN: not Google's Mobile Ads SDK, which no registry here serves. A plain replacement
 * that lets the app run: no ad ever loads.
 */
package com.google.android.gms.ads;

/**
 * Hears the outcome of AdView.loadAd; here it is always a failure.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
