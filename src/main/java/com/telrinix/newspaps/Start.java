/*
 * Shows the instructions layout with one button that opens search_main_window. Start never calls
 * finish, so it stays on the back stack under the main screen.
 */
package com.telrinix.newspaps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

// Tells how the app is used and opens the main screen.
public class Start extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Start.this, search_main_window.class));
            }
        });
    }
}
