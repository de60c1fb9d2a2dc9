/*
 * Lets the user pick the app language, or skips the choice when one is already saved. onCreate
 * reads the saved language from the default shared preferences and, unless the load_start_direct
 * extra is false, opens Start straight away. Otherwise each language button applies its code
 * through AdHelper.applyLanguage, stores the same code in AppState.language, and opens Start while
 * finishing this screen.
 */
package com.telrinix.newspaps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.MobileAds;

public class Change_lang extends AppCompatActivity {

    Button englishButton;
    Button arabicButton;
    Button frenchButton;
    Button hindiButton;
    Button turkishButton;
    Button persianButton ;
    Button hebrewButton ;
    Button germanButton ;

    private String defaultLanguage="fr";
    /**
     * Defaults to true, so a saved language skips this screen unless the caller passes
     * load_start_direct as false.
     */
    boolean loadStartDirect = true;
    /**
     * Reads the key Locale.Helper.Selected.Language and falls back to the literal text "null" when
     * nothing is stored. It also copies the value into AppState.language as a side effect, so
     * every call overwrites that shared field.
     */
    String getSavedLanguage(){
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        AppState.language= sharedPreferences.getString("Locale.Helper.Selected.Language","null");
        return sharedPreferences.getString("Locale.Helper.Selected.Language","null");
    }

    /**
     * finish() only closes the activity after the current callback returns, so the startActivity
     * call that follows still runs from this context.
     */
    void openStartScreen(){
        finish();
        Intent startScreenIntent= new Intent(this, Start.class);


        startActivity(startScreenIntent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_lang);
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // get data passed to intent
        if( getIntent().hasExtra("load_start_direct")) {

            Bundle extras = getIntent().getExtras();
            // Read only when the extra exists; getBoolean returns false if the key holds a value
            // that is not a boolean.
            loadStartDirect = extras.getBoolean("load_start_direct");
        }

        // This log call also runs getSavedLanguage, so AppState.language is already set from
        // preferences before the check below.
        Log.e("language=",getSavedLanguage());
        //if language is set, load start
        if(!getSavedLanguage().trim().equals("null")&& loadStartDirect)openStartScreen();

        //set value to buttons
        englishButton= findViewById(R.id.button_EN);
        arabicButton= findViewById(R.id.button_AR);
        frenchButton= findViewById(R.id.btn_FR);
        hindiButton= findViewById(R.id.btn_hind);
        turkishButton= findViewById(R.id.button_tr);
        persianButton= findViewById(R.id.button_iran);
        hebrewButton= findViewById(R.id.button_sirail);
        germanButton= findViewById(R.id.button_german);

        //each button applies its language and opens the start screen
        germanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code "de" goes to the helper, and AppState.language is set separately right
                // after, so both must be kept in step when a language is added or changed.
                AdHelper.applyLanguage( Change_lang.this, "de");
                AppState.language="de";
                openStartScreen();
            }
        });

        hebrewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "iw" is the older ISO code for Hebrew, the form java.util.Locale has long used
                // in place of "he".
                AdHelper.applyLanguage( Change_lang.this, "iw");
                AppState.language="iw";
                openStartScreen();
            }
        });

        persianButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.applyLanguage( Change_lang.this, "fa");
                AppState.language="fa";
                openStartScreen();
            }
        });

        turkishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.applyLanguage( Change_lang.this, "tr");

                AppState.language="tr";
                openStartScreen();
            }
        });

        englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.applyLanguage( Change_lang.this, "en");
                AppState.language="en";
                openStartScreen();
            }
        });

        arabicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.applyLanguage( Change_lang.this, "ar");
                AppState.language="ar";
                openStartScreen();
            }
        });

        frenchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultLanguage="fr";
                AdHelper.applyLanguage( Change_lang.this, "fr");
                AppState.language="fr";
                openStartScreen();
            }
        });

        hindiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AdHelper.applyLanguage( Change_lang.this, "hi");
                AppState.language="hi";
                openStartScreen();
            }
        });


    }
}
