// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads): told when an ad has loaded; the stand-in serves no ad, so it is never told.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded is offered here, whereas the library's AdListener also has callbacks such as
 * onAdClosed and onAdFailedToLoad.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
