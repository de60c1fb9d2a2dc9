package com.google.android.gms.ads;

/** Stand-in for the ad service (not served): what an ad reports back. */
public abstract class AdListener {
    /**
     * The real AdListener also has load, open and click callbacks; this one has only onAdClosed.
     */
    public void onAdClosed() {
    }
}
