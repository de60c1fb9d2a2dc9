/*
 * Only inflates activity_help and has no logic of its own.
 */
package com.telrinix.newspaps;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

// The help screen of the main menu.
public class help extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
