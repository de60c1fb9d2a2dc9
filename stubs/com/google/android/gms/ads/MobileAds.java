package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad service (not served): nothing is fetched, so there is nothing to set up. */
public class MobileAds {
    /**
     * Does nothing here; the real call initializes the SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
