package com.google.android.gms.ads;

/** Stand-in for the ad service (not served): a request carries nothing. */
public class AdRequest {

    /**
     * Builds an empty request, unlike the real builder, which takes keywords and extras.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
