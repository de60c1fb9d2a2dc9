/*
 * Switches the app's locale to a language code and stores that choice in the default shared
 * preferences, and fills the current screen's banner view with an ad request. Both are static
 * helpers that take the calling activity or context.
 */
package com.telrinix.newspaps;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class AdHelper {

    // Sets the app's locale to code and saves it where Change_lang.getSavedLanguage reads it.
    public static void applyLanguage(Context context, String code) {
        Locale locale = new Locale(code);
        // Locale.setDefault changes the default for the whole process, so locale-aware formatting
        // anywhere follows the choice, not only this context's resources.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // apply updates the in-memory preferences at once and writes to disk later, so a read
        // straight after this call, as in LanguageScreenTest, already sees the code.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("Locale.Helper.Selected.Language", code).apply();
    }

    // Loads a banner of the given ad unit into the activity's adView.
    public static void ShowBanner(Activity activity, String adUnitId) {
        // The activity's layout must contain R.id.adView; otherwise findViewById returns null and
        // the next line throws.
        AdView banner = activity.findViewById(R.id.adView);
        banner.setAdUnitId(adUnitId);
        banner.loadAd(new AdRequest.Builder().build());
    }
}
