// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads): a banner view that takes its size, ad unit, listener and request, and serves no ad (it stays empty and its listener is never told of a load).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Only stored: loadAd is empty, so this listener is never called, whereas the library calls
     * onAdLoaded once a banner arrives.
     */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No ad is served: nothing is fetched and the listener is not called.
     */
    public void loadAd(AdRequest request) {
    }
}
