/*
 * STAND-IN: not Google's Mobile Ads SDK, which no registry here serves. A plain replacement
 * that lets the app run: no ad ever loads.
 */
package com.google.android.gms.ads;

/**
 * Why an ad did not load.
 */
public class LoadAdError {

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
