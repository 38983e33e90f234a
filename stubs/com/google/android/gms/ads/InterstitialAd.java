// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads): a full-screen ad that takes its ad unit, listener and request, and serves no ad (it never loads, so show() has nothing to show).
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No ad is served: nothing is fetched and the listener is not called.
     */
    public void loadAd(AdRequest request) {
    }

    /**
     * Always false, since no ad is ever loaded.
     */
    public boolean isLoaded() {
        // Fixed here, whereas the library answers true once a requested interstitial has arrived.
        return false;
    }

    /**
     * Shows nothing: there is never a loaded ad.
     */
    public void show() {
    }
}
