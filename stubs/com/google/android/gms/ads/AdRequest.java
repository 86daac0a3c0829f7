// Stand-in for Google Play services' AdRequest: a banner ad request. With no ad network
// nothing reads it, so the test devices named are not kept.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
