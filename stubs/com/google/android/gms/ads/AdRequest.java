// Stand-in for the mobile ads SDK's ad request AdRequest and its Builder: carry no data.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest(Builder builder) {
    }

    public static class Builder {

        public Builder() {
        }

        /** The stand-in serves no ads, test ads included, so the id is not kept. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
