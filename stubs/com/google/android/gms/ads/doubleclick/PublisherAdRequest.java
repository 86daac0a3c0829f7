// Stand-in for Google Play services' PublisherAdRequest: an interstitial ad request. With no
// ad network nothing reads it, so the test devices named are not kept.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
