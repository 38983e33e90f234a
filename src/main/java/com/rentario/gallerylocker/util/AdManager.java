/*
 * Builds AdMob ads from a static Context, which the constructor stores, so an AdManager must be
 * created before either static method is used. loadInterstitial makes a new interstitial on each
 * call, requests it, and shows it from the load callback as soon as it has loaded. showBanner
 * requests a smart banner and swaps it into the given container only after it has loaded, so the
 * container keeps its old contents until then. Errors while building or attaching the banner are
 * printed, not thrown.
 */
package com.rentario.gallerylocker.util;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.AdView;

public class AdManager {
    public static String  testDeviceId = "",
                          bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID",
                          interstitialAdUnitId   = "YOUR_INTERSTITIAL_AD_UNIT_ID",
                          secondaryAdUnitId = "YOUR_SECONDARY_AD_UNIT_ID";

    /**
     * Replaced on each loadInterstitial call; showIfLoaded acts on whichever instance was created
     * last.
     */
    static InterstitialAd interstitialAd;

    static Context context;
    public AdManager(Context context) {
        AdManager.context = context;
    }




    public static void loadInterstitial() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialAdUnitId);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice(testDeviceId)
                .build();

        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                onInterstitialLoaded();
            }
        });
    }

    static void onInterstitialLoaded(){
        showIfLoaded();
    }


    private static void showIfLoaded() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }



    public static void showBanner(final RelativeLayout container){
        try {
            final AdView adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(bannerAdUnitId);
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice(testDeviceId)
                    .build();
            // Start loading the ad in the background.
            adView.loadAd(request);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        // addView throws if adView already has a parent, as it would on a second
                        // onAdLoaded; clearing the container first avoids that and stops banners
                        // from stacking.
                        container.removeAllViews();
                        container.addView(adView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
