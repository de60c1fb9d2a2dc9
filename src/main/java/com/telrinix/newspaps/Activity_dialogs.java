/*
 * Shows a result screen for a message passed in the intent, with a shuffled list of the shared
 * contact lines, a banner ad and buttons that close the screen and hand off to another app.
 * onCreate builds everything in one pass: language and transition first, then the list over
 * AppState.contactLines, the banner, the message texts and the click listeners. The contact-picker
 * button starts a pick with request code 101, and onActivityResult reads the first row of the
 * returned contact. Failures in the list setup, the result handler and the buttons are caught, and
 * only the two app-launch buttons report them, through showToast.
 */
package com.telrinix.newspaps;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Collections;

public class Activity_dialogs extends AppCompatActivity {

    /**
     * Starts empty but is replaced in onCreate by the txtmsg extra, which is null when the intent
     * lacks it.
     */
    String messageText = "";
    TextView resultView;
    Button cancelButton;

    AdRequest adRequest;
    InterstitialAd interstitialAd;

    TextView messageView ;
    Button whatsappButton ;

    ImageButton imoButton ;
    ImageButton telegramButton ;
    ListView listView ;
    /**
     * Stays null if building the adapter throws. setAdapter then receives null, and the following
     * notifyDataSetChanged throws a NullPointerException that its catch absorbs.
     */
    ArrayAdapter<String> adapter = null ;
    boolean ready = false ;

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only request code 101, used by the contact-picker button, is handled; any other code
        // passes through with nothing done.
        switch (reqCode) {

            case (101) :
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // If the result intent is null, getData throws here and the catch below
                        // swallows it, so no cursor is opened.
                        Uri contactData = data.getData();
                        Cursor c =  getContentResolver().query(contactData, null, null, null, null);

                        // Only the first row is read; an empty cursor skips the read but is still
                        // closed.
                        if (c.moveToFirst()) {
                            String name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        }
                        c.close();
                    }catch (Exception e){

                    }
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogs);
        // Uses the shared AppState.language, the same field Change_lang assigns when a language
        // button is pressed.
        AdHelper.applyLanguage( this, AppState.language);
        overridePendingTransition(R.anim.from_right,R.anim.to_left);

        adRequest = new AdRequest.Builder().build();

        //create interstitial ad
        interstitialAd = new InterstitialAd( Activity_dialogs.this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        listView= findViewById(R.id.mylistview);
        try {
            // This shuffles the shared list in place, so every other reader of AppState.contactLines
            // also sees the new order.
            Collections.shuffle(AppState.contactLines);
            // The adapter is built over AppState.contactLines itself, so later changes to that list
            // show after notifyDataSetChanged.
            adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, AppState.contactLines);
        }catch (IllegalStateException e){

        }catch (Exception e){

        }
        // onCreate already runs on the UI thread, so runOnUiThread executes this block at once
        // rather than queuing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }catch (IllegalStateException e){

                }catch (Exception e){

                }

            }
        });

        //load banner ad
        AdView banner = findViewById(R.id.adView_dialog);
        adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);

         messageView = findViewById(R.id.txt_msg_dialog);

        resultView= findViewById(R.id.txtresult);
        cancelButton= findViewById(R.id.btn_cancel_dialog);

        // receive the message passed with the intent
        Intent intent= getIntent();
        // The phone-name string is appended last, in single quotes on its own line of the message.
        String title = getString(R.string.phonname);
        // getStringExtra returns null when the extra is absent, and the concatenations below then
        // show the word null instead of failing.
        messageText= intent.getStringExtra("txtmsg");

        // set text to result view
        resultView.setText("" + messageText);

        // set message to message view
        messageView.setText(getString(R.string.success_searched)+"  [ "+messageText+"  ] "+ getString(R.string.open_whatess_telegram_imo)+ "\n'" + title + "'"  );


        whatsappButton= findViewById(R.id.img_btn_whats_dialog);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // close dialog
                finish();

            }
        });

        imoButton=findViewById(R.id.img_btn_imo_dialog);
        telegramButton=findViewById(R.id.img_btn_telgram_dialog);

        whatsappButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //pick a contact
                try {

                    // close dialog
                    finish();

                    // Request code 101 must match the case in onActivityResult, or the picked
                    // contact is ignored.
                    final Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 101);

                }
                catch (Exception e) {

                }

            }
        });


        telegramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // close dialog
                    finish();

                    // If no installed app can handle the link, startActivity throws and the catch
                    // shows the install message.
                    Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/example_bot"));
                    startActivity(intent);

                }
                catch(Exception e) {

                    // show message
                    showToast(getString(R.string.you_should_install)+" telegram");

                }



            }
        });

        imoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // close dialog
                    finish();

                    // Despite the field name, this launches the com.whatsapp package.
                    // getLaunchIntentForPackage returns null when that package is not installed,
                    // startActivity(null) then throws, and the catch shows the install toast.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                    startActivity(launchIntent);

                }
                catch (Exception e) {

                    // show message
                    showToast(getString(R.string.you_should_install)+" whatssapp");
                }


            }
        });

    }

    //show a toast
    void showToast(String message) {

        // Callers pass a localized prefix plus an app name as the message, and every other value
        // given in the chain is fixed.
        new com.b.a.c.a(this)
                .a(message)
                .a(Color.WHITE)
                .c(Color.BLUE)
                .b(Toast.LENGTH_LONG)
                .a(Typeface.SERIF)
                .a()
                .d(20)
                .e(R.drawable.frind)
                .b()
                .b();


    }



}
