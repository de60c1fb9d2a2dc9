package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the ad service's full-screen ad (not served): loadAd makes an ad ready at once,
 * show() uses it up in a plain dialog, and closing that dialog reports onAdClosed.
 */
public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Ready at once, unlike the real ad, which loads asynchronously and reports onAdLoaded or
        // a failure.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new AlertDialog.Builder(context).setMessage("Ad").setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }).show();
    }
}
