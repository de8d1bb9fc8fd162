/*
 * STAND-IN: not Google's Mobile Ads SDK, which no registry here serves. A plain replacement
 * that lets the app run: no ad ever loads.
 */
package com.google.android.gms.ads.initialization;

/**
 * State of the ads service after MobileAds.initialize.
 */
public class InitializationStatus {
}
