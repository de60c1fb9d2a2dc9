package com.a.a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.belnebex.lib.res.AppResourceIds;

/**
 * Stand-in for an unserved rate-prompt library, under the name the app calls. a() counts a
 * launch and, once the launches reach a(int), asks for a rating: rate opens the store page and,
 * like never, ends the prompt; not now asks again after b(int) more launches.
 */
public class a {
    private final Context context;
    private final String packageName;
    private final SharedPreferences prefs;
    private int launchesBeforePrompt;
    private int launchesBeforeAgain;
    private String title;
    private String notNowText;
    private String rateText;

    public a(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        this.prefs = context.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE);
        this.title = context.getString(AppResourceIds.StringIds.default_title);
        this.notNowText = context.getString(AppResourceIds.StringIds.default_not_now_button_text);
        this.rateText = context.getString(AppResourceIds.StringIds.default_rate_button_text);
    }

    public a a(int launchesBeforePrompt) {
        this.launchesBeforePrompt = launchesBeforePrompt;
        return this;
    }

    public a a(String title) {
        this.title = title;
        return this;
    }

    public a c(String notNowText) {
        this.notNowText = notNowText;
        return this;
    }

    public a b(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public a b(int launchesBeforeAgain) {
        this.launchesBeforeAgain = launchesBeforeAgain;
        return this;
    }

    public void a() {
        if (prefs.getBoolean("done", false)) {
            return;
        }
        final int launches = prefs.getInt("launches", 0) + 1;
        prefs.edit().putInt("launches", launches).apply();
        if (launches < prefs.getInt("ask_at", launchesBeforePrompt)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(context.getString(AppResourceIds.StringIds.default_message))
                .setPositiveButton(rateText, (dialog, which) -> {
                    prefs.edit().putBoolean("done", true).apply();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                })
                .setNeutralButton(notNowText, (dialog, which) ->
                        prefs.edit().putInt("ask_at", launches + launchesBeforeAgain).apply())
                .setNegativeButton(context.getString(AppResourceIds.StringIds.default_never_button_text), (dialog, which) ->
                        prefs.edit().putBoolean("done", true).apply())
                .show();
    }
}
