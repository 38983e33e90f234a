// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): a request for an ad, built with its test devices; the stand-in serves no ad for it.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdRequest {

    private final Set<String> testDevices;

    private AdRequest(Builder builder) {
        testDevices = new HashSet<>(builder.testDevices);
    }

    /**
     * The library's Builder also takes keywords and other targeting, whereas this one takes only
     * test devices.
     */
    public static final class Builder {

        private final Set<String> testDevices = new HashSet<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
