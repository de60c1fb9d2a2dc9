package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for the ad service's banner (not served): a loaded banner shows the word "Ad". */
public class AdView extends TextView {
    private String adUnitId;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Fetches nothing, unlike the real AdView; it only sets the text.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
