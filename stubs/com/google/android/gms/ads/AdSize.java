// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads): the size asked for a banner; only the smart banner (full width, height by screen) is used.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    /**
     * Private here, so SMART_BANNER is the only size; the library's AdSize also has constants such
     * as BANNER and a public width-and-height constructor.
     */
    private AdSize() {
    }
}
