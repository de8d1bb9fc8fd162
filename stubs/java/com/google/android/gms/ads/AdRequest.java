/*
 * STAND-IN: not Google's Mobile Ads SDK, which no registry here serves. A plain replacement
 * that lets the app run: no ad ever loads.
 */
package com.google.android.gms.ads;

/**
 * An ad request. It carries nothing: no ad is ever fetched.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
