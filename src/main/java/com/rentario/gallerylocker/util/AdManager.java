package com.rentario.gallerylocker.util;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.e_2;

/**
 * The interstitial and the context are static, so every static call uses the context of the most
 * recently constructed AdManager.
 */
public class AdManager {
    public static String  testDeviceId = "",
                          bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID",
                          interstitialAdUnitId   = "YOUR_INTERSTITIAL_AD_UNIT_ID",
                          secondaryAdUnitId = "YOUR_SECONDARY_AD_UNIT_ID";

    static InterstitialAd interstitialAd;

    static Context context;
    public AdManager(Context context) {
        AdManager.context = context;
    }




    /**
     * Needs an AdManager to have been constructed first, or context is null. Each call replaces
     * the previous interstitial.
     */
    public static void loadInterstitial() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialAdUnitId);
        AdRequest adRequest = new AdRequest.Builder()
                .b("YOUR_TEST_DEVICE_ID")
                .b(testDeviceId)
                .a();

        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
                onAdClosed();
            }
        });
    }

    static void onAdClosed(){
        showIfLoaded();
    }


    private static void showIfLoaded() {
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
    }



    /**
     * Builds a new banner view on every call.
     */
    public static void showBanner(final RelativeLayout container){
        try {
            final e_2 adView = new e_2(context);
            adView.setAdSize(AdSize.g);
            adView.setAdUnitId(bannerAdUnitId);
            AdRequest request = new AdRequest.Builder()
                    .b(testDeviceId)
                    .a();
            // Start loading the ad in the background.
            adView.a(request);
            // The container's children are replaced only inside this callback, so until it fires
            // the container keeps what it already shows.
            adView.setAdListener(new AdListener() {
                @Override
                public void a() {
                    super.a();
                    try {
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
