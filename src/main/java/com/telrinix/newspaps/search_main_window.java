/*
 * Generates a run of consecutive phone numbers and saves each one as a device contact whose name
 * starts with namePattern. The same screen can also delete every contact whose data matches that
 * pattern. The search button goes through checkPermissions and startGeneration to GenerateTask.
 * That task walks currentPhone upward on a background thread and posts UI runnables that insert
 * contacts and update progress. When it finishes, it stores the next number and the name counter,
 * and loadSavedNumbers reads them back in onCreate so the next run continues. The delete button
 * goes through confirmDelete to DeleteTask. Both tasks share the activity's fields (currentPhone,
 * next_save, list, pDialog, namePattern) across the worker and UI threads, and ads are loaded or
 * shown at several points along the way.
 */
package com.telrinix.newspaps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class search_main_window extends AppCompatActivity {
    /**
     * minCount and maxCount bound the random batch size picked in startGeneration, inclusive at
     * both ends.
     */
    final int minCount = 20;
    final int maxCount = 70;
    /**
     * Reset to false at the start of each run and each delete. The progress runnables set it to
     * true once progress passes 10% and the interstitial has loaded.
     */
    boolean adShown = false;
    InterstitialAd interstitialAd;
    LinearLayout progressLayout;
    CircularProgressBar circularProgress;
    /**
     * Scratch array holding the single characters of the candidate number in special mode; it is
     * rebuilt for every number tried.
     */
    String[] digits;
    /**
     * Set from a string resource in onCreate. It is the LIKE substring for counting and deleting,
     * and the prefix of every generated contact name, so contacts saved under a different value
     * are not matched by delete.
     */
    String namePattern = "";
    /**
     * Written on the DeleteTask worker thread and read by the progress runnables it posts to the
     * UI thread; it counts matched Data rows, not distinct contacts.
     */
    int deletedCount = 0;
    /**
     * Next number to try. It starts at 1, is replaced by loadPhones and then by loadSavedNumbers
     * (the later valid value wins), and goes up by one for each number tried, whether or not it is
     * kept.
     */
    long currentPhone = 1;

    TextView countView;
    Button btnSearch;
    Button mydel1;
    Button myhelp;
    /**
     * Parsed from the lastPhoneTable JSON; only its first element is read.
     */
    ArrayList<ContactRecord> savedNumbers;
    /**
     * Parsed from the phoneTable JSON; only its first element is read, for the start number and
     * country code.
     */
    ArrayList<PhoneRecord> savedPhones;
    int found = 0;
    /**
     * Digits placed after "+" and before the number when a contact is saved; stays 0 unless
     * loadPhones finds one.
     */
    int countryCode = 0;
    String lastPhone = "0";
    EditText edt_count;
    /**
     * Numbers accepted in the current run. Its size is both the loop's stop condition and the
     * basis of the progress fraction; startGeneration clears it before each run.
     */
    ArrayList<String> list = new ArrayList<>();
    /**
     * Maps each digit string to how often it occurs in the current candidate; cleared for each
     * candidate in special mode.
     */
    Map<String, Integer> digit_group_count = new HashMap<>();
    /**
     * An Integer rather than an int so it can hold the null that Map.get returns for a digit not
     * yet seen.
     */
    Integer count = 0;
    /**
     * Replaced by each confirmDelete and startGeneration call; the tasks use whichever dialog the
     * field holds when they run.
     */
    ProgressDialog pDialog = null;
    Thread worker = null;
    CheckBox specialCheckBox;
    boolean specialOnly = false;

    private AdView adView;

    private AdView adView_temp;
    private AdRequest adRequest, adRequest_temp, adRequest2;

    /**
     * Acts as a two-step switch: a resume while it is false only sets it to true, and a resume
     * while it is true shows the interstitial.
     */
    boolean showAdOnResume = false;
    DatabaseHelper db;
    /**
     * Numeric suffix of generated contact names. It goes up by one per saved contact and is stored
     * with currentPhone so names continue across runs.
     */
    int next_save = 1;
    private final int REQUEST_PERMISSION = 111;

    /**
     * Queries Data rows whose data1 contains namePattern and writes the row count into countView.
     * A single contact can add more than one row, for example when both its name and number match.
     * Any exception is swallowed and returns 0 without touching the text.
     */
    private int countContacts(Context context) {
        try {

            // data1 is the generic Data column: it holds the display name on name rows and the
            // number on phone rows, so both kinds of row can match.
            String selection = String.format("%s like ?", "data1");
            // The % wrappers make this a substring match, so a name such as namePattern + "~12"
            // matches.
            String[] selectionArgs = {"%" + namePattern + "%"};
            String[] projection = new String[]{"contact_id"};

            Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null) {
                countView.setText(getString(R.string.count_contact) + cursor.getCount());
                // The count is read before closing, because a closed cursor can no longer be
                // queried.
                int rows = cursor.getCount();
                cursor.close();
                return rows;
            } else {
                // A null cursor means the provider returned nothing, so the count is shown as
                // zero.
                countView.setText(getString(R.string.count_contact) + "= 0");
                return 0;
            }

        } catch (SecurityException ex) {
        } catch (RuntimeException ex) {
        } catch (Exception ex) {
        }
        return 0;
    }

    /**
     * OK runs the given listener; Cancel only dismisses, because its listener is null.
     */
    private void showConfirm(String msg, DialogInterface.OnClickListener confirm) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton("OK", confirm).setNegativeButton("Cancel", null).create().show();
    }

    /**
     * Prepares the progress dialog that DeleteTask.onPreExecute shows, so it must run before that
     * task starts. It then shows how many rows match and starts DeleteTask only if the user
     * answers yes. If the query returns null, getCount throws, the generic catch absorbs it, and
     * no dialog appears.
     */
    private void confirmDelete(final Context context) {
        try {
            deletedCount = 0;
            pDialog = new ProgressDialog(this);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setMessage("delete.........");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);

            // Phone.DATA names the same data1 column used by countContacts and DeleteTask, so all
            // three count the same rows.
            String selection = String.format("%s like ?", ContactsContract.CommonDataKinds.Phone.DATA);
            String[] selectionArgs = {"%" + namePattern + "%"};
            String[] projection = new String[]{ContactsContract.Data.CONTACT_ID};

            android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
            dialogBuilder.setTitle(" !!" + getString(R.string.Alert));
            Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, null);

            dialogBuilder.setMessage(getString(R.string.delet_msg) + cursor.getCount());
            cursor.close();
            // Dismisses first, then starts the delete in the background; the empty-string argument
            // is not read by deleteContacts.
            dialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    new DeleteTask().execute(new String[]{""});
                }
            });
            dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.show();
        } catch (SecurityException ex) {
        } catch (Exception ex) {
        }

    }

    /**
     * Uses request code 102, which is the only code that onRequestPermissionsResult handles
     * itself; the results arrive in READ then WRITE order.
     */
    private void requestContactPermissions() {
        String[] permissions = {
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS};

        ActivityCompat.requestPermissions(this, permissions, 102);
    }

    @Override
    @SuppressLint("LongLogTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This block runs only when the activity is rebuilt from saved state, not on a first
        // launch.
        if (savedInstanceState != null) {

            new com.a.a.a.a.a(this, "com.telrinix.newspaps")
                    .a(3)
                    .a("rate the app-تقييم التطبيق").c("not now").b("rate-تقييم").b(3)
                    .a();
        }
        // False here means the onResume that follows creation only arms the flag instead of
        // showing an interstitial.
        showAdOnResume = false;
        setContentView(R.layout.search_main_activity);
        Log.e("main ", "creeaeaeeaeaeeaeaet");
        btnSearch = findViewById(R.id.btnserach);

        mydel1 = findViewById(R.id.button_mydel1);
        myhelp = findViewById(R.id.btn_myhelp);
        try {
            AdHelper.ShowBanner(this, AppState.BannerId);
        } catch (Exception ee) {

        }
        // Must be set before countContacts and the loaders run, since the contact queries and
        // names depend on it.
        namePattern = getString(R.string.phonname);


        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        progressLayout = findViewById(R.id.progress_layout);

        try {

            circularProgress = findViewById(R.id.circularProgressBar1);
            circularProgress.setProgressWithAnimation(100f, 1000);
            circularProgress.setAlpha(0.5f);
        } catch (NumberFormatException ex) {

        } catch (Exception ex) {

        }


        specialCheckBox = findViewById(R.id.checkBox21);
        edt_count = findViewById(R.id.edt_txt_count_contact);
        countView = findViewById(R.id.textView21);
        savedNumbers = new ArrayList<>();

        adView = findViewById(R.id.adView);
        adView_temp = findViewById(R.id.adView_temp);
        adRequest_temp = new AdRequest.Builder().build();
        adRequest2 = new AdRequest.Builder().build();
        adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        interstitialAd.loadAd(adRequest2);

        // Reloading after each close keeps an ad ready for the next show call; resetting the flag
        // stops the resume that follows closing the ad from showing another one.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                showAdOnResume = false;
                interstitialAd.loadAd(adRequest2);
            }
        });

        // The cached flags decide whether countContacts runs here. checkPermissions and
        // onRequestPermissionsResult update them later.
        hasReadPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        hasWritePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        try {
            if (hasReadPermission && hasWritePermission) {
                countContacts(this);
            }
        } catch (Exception ex) {
        }

        // Finishes this screen before opening Start, with change_Language cleared so Start can
        // tell this path apart from the language menu item.
        myhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.change_Language = false;
                finish();
                Intent intent = new Intent(search_main_window.this, Start.class);
                startActivity(intent);
            }
        });


        // Reloads the interstitial and then opens the delete confirmation; a SecurityException
        // from the provider is dropped.
        mydel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adShown = false;
                interstitialAd.loadAd(adRequest2);
                try {
                    confirmDelete(search_main_window.this);
                } catch (SecurityException ex) {
                }
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
            }
        });

        // Order matters: loadSavedNumbers runs second, so a valid saved last number overrides the
        // start number from phoneTable. Both overwrite the count text set above when they find
        // data.
        loadPhones();
        loadSavedNumbers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int id = item.getItemId();
        // Separate ifs rather than else-if. Each item id is checked independently, and every path
        // ends by calling super.
        if (id == R.id.helpmenu) {

            startActivity(new Intent(this, help.class));
        }
        if (id == R.id.rate_app) {

            // A market: URI opens the store listing for this package in an app that handles that
            // scheme.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.telrinix.newspaps")));
        }

        // change language
        if (id == R.id.languagechang) {
            try {

                // Finishes before starting Change_lang and sets change_Language to true, the
                // opposite of the help button path.
                finish();
                Intent intent = new Intent(this, Change_lang.class);
                intent.putExtra("load_start_direct", false);
                AppState.change_Language = true;
                startActivity(intent);
            } catch (Exception ex) {
            }

        }

        if (id == R.id.action_name) {
            // The resource text is wrapped in asterisks and the store link is appended directly
            // after it, with no separator.
            String msg = "*" + getString(R.string.share_message);
            msg += "*";


            msg += ("https://play.google.com/store/apps/details?id=com.telrinix.newspaps");

            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, msg);

            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(share, "Share"));

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads both contact permissions fresh instead of trusting the cached flags. Only when both
     * are granted does it set the flags and start generation. When either is missing on API 23 or
     * later, it requests both at once: directly if no rationale is needed, or after an OK in a
     * confirm dialog otherwise. Below API 23 with a permission missing, it does nothing.
     */
    private void checkPermissions() {
        int permissionCheckWrite = ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_CONTACTS);
        int permissionCheckRead = ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_CONTACTS);
        if (permissionCheckWrite != PackageManager.PERMISSION_GRANTED || permissionCheckRead != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // shouldShowRequestPermissionRationale is true after an earlier denial, so that
                // case gets the explaining dialog first.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS) && !shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                    requestPermissions(new String[]{
                            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, REQUEST_PERMISSION);

                    return;
                } else {
                    showConfirm(getString(R.string.allowpermission), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{
                                        Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS}, REQUEST_PERMISSION);
                            }
                        }

                    });
                }
            }
        } else {
            // Both flags must be true, or startGeneration takes its alert branch instead of
            // generating.
            hasReadPermission = hasWritePermission = true;
            startGeneration();
        }
    }

    void showToast(String text) {
        new com.b.a.c.a(this).a(text).a(Color.WHITE).c(Color.BLUE).b(Toast.LENGTH_LONG).a(Typeface.SERIF).a().d(20).e(R.drawable.frind).b().b();
    }

    /**
     * Applies three inserts in one batch: a raw contact with a null account type and name, then a
     * structured-name row and a mobile phone row that both point back at it. The phone and name
     * are trimmed. Every failure is swallowed, so the caller cannot tell whether a contact was
     * created.
     */
    public void addContact(String phone, String name) {
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            // The list is still empty here, so this is 0, the index of the raw-contact insert. The
            // back references below resolve to the id that insert produces.
            int rawContactInsertIndex = operations.size();
            operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null).withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
            operations.add(ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, rawContactInsertIndex).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name.trim()).build());//add name values in contacts
            operations.add(ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, rawContactInsertIndex).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.trim()).withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());// add phone values in contacts
            try {

                // applyBatch can also throw OperationApplicationException; the outer Exception
                // catch absorbs it.
                getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);//apply this contacts values in contacts table

            } catch (RemoteException e1) {
            }

        } catch (SQLiteException ex) {
        } catch (Exception ex) {
        }
    }

    /**
     * The dialog cannot be cancelled, so its only way out is OK, which re-requests both contact
     * permissions with code 102.
     */
    void showAlert(String title, String message) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(title);

        // Configure the alert dialog with a message
        builder.setMessage(message).setCancelable(false).setPositiveButton(" ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                requestContactPermissions();
            }
        });

        builder.create().show();
    }

    /**
     * Reads the key_phone value of phoneTable, a JSON list of PhoneRecord, and takes the start
     * number and country code from its first entry. Any exception, including a null value from
     * queryValue or a non-numeric phone, leaves currentPhone and countryCode unchanged.
     */
    void loadPhones() {
        try {

            savedPhones = new ArrayList<PhoneRecord>();
            db = new DatabaseHelper(this);
            String jvalue = db.queryValue("select * from " + db.phoneTable, "key_phone");

            // A value of 8 characters or fewer is treated as empty; for example "[]" (length 2) is
            // skipped.
            if (jvalue.trim().length() > 8) {

                com.google.gson.Gson gson = new com.google.gson.Gson();
                savedPhones = gson.fromJson(jvalue, new com.google.gson.reflect.TypeToken<List<PhoneRecord>>() {
                }.getType());
                // Parsed as a long because full numbers with many digits exceed the int range.
                currentPhone = Long.parseLong(savedPhones.get(0).getPhone().trim());
                countryCode = savedPhones.get(0).getCountryCode();
                countView.setText("" + currentPhone);
            }
        } catch (NullPointerException ex) {
        } catch (Exception ex) {
        }
    }

    /**
     * Reads the single JSON row that GenerateTask.onFinished writes to lastPhoneTable, to resume
     * from the number and name counter saved by the last run. For example, the row phone
     * "201001234568" with nextIndex "41" sets currentPhone to 201001234568 and next_save to 41.
     * next_save is reset to 1 whenever the row has no nextIndex.
     */
    void loadSavedNumbers() {
        try {

            db = new DatabaseHelper(this);
            String jvalue = db.queryValue("select * from " + db.lastPhoneTable, "key_phone");
            // Values of 10 characters or fewer are ignored, the same role as the 8-character check
            // in loadPhones.
            if (jvalue.trim().length() > 10) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                savedNumbers = gson.fromJson(jvalue, new com.google.gson.reflect.TypeToken<List<ContactRecord>>() {
                }.getType());
                // The "" prefix turns a null phone into "null" (length 4), so it is skipped rather
                // than throwing. Phones of five characters or fewer are ignored too.
                if (("" + savedNumbers.get(0).getPhone()).length() > 5) {
                    currentPhone = Long.parseLong(savedNumbers.get(0).getPhone().trim());
                    next_save = 1;
                    if (savedNumbers.get(0).getNextIndex() != null)
                        next_save = Integer.parseInt(savedNumbers.get(0).getNextIndex().trim());
                    countView.setText("" + currentPhone);
                }
            }
        } catch (NullPointerException ex) {
        } catch (Exception ex) {
        }
    }

    /**
     * Chooses a random target count, writes it into edt_count, builds the spinner dialog, and
     * starts GenerateTask. The task reads the target back from edt_count, so the field must be
     * filled before execute is called.
     */
    private void startGeneration() {

        // checkPermissions has found both permissions granted and set the flags below. The answer
        // to this request arrives later in onRequestPermissionsResult.
        requestContactPermissions();
        if (hasReadPermission && hasWritePermission) {

            adView.loadAd(adRequest);
            adView_temp.loadAd(adRequest_temp);
            adShown = false;

            if (!interstitialAd.isLoaded())
                interstitialAd.loadAd(adRequest2);
            Random r = new Random();
            // nextInt(70 - 20 + 1) returns 0..50, and adding 20 gives 20..70; for example, 15
            // gives a target of 35.
            int num = r.nextInt(maxCount - minCount + 1) + minCount;


            // GenerateTask re-reads this field on every loop pass and on every progress update, so
            // changing it during a run moves the target.
            edt_count.setText(String.valueOf(num));

            if (edt_count.getText().toString().trim().length() == 0) {
                edt_count.setError(getString(R.string.invalid_counts));
            } else {
                showToast(getString(R.string.wait) + "  ...");
                // Must be cleared before the task starts, because the loop stops when list.size()
                // reaches the target.
                list.clear();

                adView_temp.setVisibility(View.VISIBLE);
                pDialog = new ProgressDialog(this);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setMessage("wait.........");
                pDialog.setIndeterminate(true);
                pDialog.setCancelable(false);

                // The maximum is set, but the dialog is indeterminate, so no progress bar value is
                // shown.
                pDialog.setMax((Integer.parseInt(edt_count.getText().toString().trim())));
                showAdOnResume = false;

                new GenerateTask().execute(new String[]{""});
            }
        } else {
            showAlert("permission-اذونات سماح ", "allow the app  for permession\nلن يعمل التطبيق من غير اذن كتابه الاسماء للهاتف");
        }
    }

    private boolean hasReadPermission = false;
    private boolean hasWritePermission = false;

    /**
     * Only code 102 is handled here. A flag is only ever set to true, never back to false, and
     * grantResults follows the request order, READ then WRITE.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 102:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        hasReadPermission = true;
                    }
                    if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        hasWritePermission = true;
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * onPreExecute shows the dialog built by confirmDelete and hides the three buttons. The
     * background step deletes the matching contacts, and onPostExecute shows the buttons again.
     */
    class DeleteTask extends AsyncTask {
        /**
         * Walks each Data row that matches namePattern and deletes the raw contacts with that
         * row's contact id, one batch per row. When both the name row and the phone row of one
         * contact match, the second delete finds nothing left. The final UI step dismisses the
         * dialog, recounts, and shows the interstitial.
         */
        protected String deleteContacts(String... args) {
            String selection = String.format("%s like ?", "data1");
            String[] selectionArgs = {"%" + namePattern + "%"};
            String[] projection = new String[]{"contact_id"};

            Cursor cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, null);
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            // The cursor was filled by the query above; deletes made inside this loop do not
            // change which rows it walks.
            while (cursor.moveToNext()) {
                deletedCount++;
                // Reuses the selection variable for the delete; the query that used its old value
                // has already run.
                selection = String.format("%s = ?", ContactsContract.RawContacts.CONTACT_ID);
                String[] selectionArgs_delete = {Long.toString(cursor.getLong(0))};
                operations.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI).withSelection(selection, selectionArgs_delete).build());
                // Posts one UI update per row, because the dialog may only be changed on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.setProgress(deletedCount);
                        pDialog.setMessage(getString(R.string.deleteing) + "  ......" + deletedCount);
                    }
                });
                try {

                    // Each batch holds exactly one delete, since the list is cleared after every
                    // successful apply.
                    getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
                    // Runs only on success; if the apply throws, the failed delete stays in the
                    // list and is sent again with the next row.
                    operations.clear();

                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (OperationApplicationException e1) {
                    e1.printStackTrace();
                } catch (SecurityException ex) {
                }
            }
            cursor.close();

            // Runs after the loop, on the UI thread: it closes the dialog, refreshes the count
            // when both permissions are known to be granted (or requests them otherwise), and
            // shows the interstitial.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pDialog.dismiss();
                    try {
                        if (hasReadPermission && hasWritePermission) {
                            countContacts(search_main_window.this);
                        } else {
                            requestContactPermissions();
                        }
                        interstitialAd.show();

                    } catch (SecurityException ex) {
                    } catch (Exception ex) {
                    }
                }
            });

            // Returns null, so showButtons always receives null as its argument.
            return null;
        }

        /**
         * Shows again the three buttons that onPreExecute hid.
         */
        protected void showButtons(String results) {
            btnSearch.setVisibility(View.VISIBLE);
            mydel1.setVisibility(View.VISIBLE);
            myhelp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return deleteContacts((String[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            showButtons((String) result);
        }

        @Override
        protected void onPreExecute() {
            pDialog.show();
            btnSearch.setVisibility(View.INVISIBLE);
            mydel1.setVisibility(View.INVISIBLE);
            myhelp.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * onPreExecute clears the shared AppState lists and reads the special-mode checkbox once. The
     * background step generates numbers, and onFinished persists where to resume and opens the
     * result screen.
     */
    private class GenerateTask extends AsyncTask {

        /**
         * Holds the message of an exception that ended the loop early; it stays null on a normal
         * finish.
         */
        private String error;
        int count = 0;

        /**
         * Loops until list reaches the target read from edt_count. Normal mode keeps every number,
         * while special mode keeps only numbers whose digit map has at most four keys and skips
         * the others without pausing. Every kept number is saved as a contact through a posted UI
         * runnable, followed by a 200 ms sleep. With a target of 20..70, a run therefore takes at
         * least about 4 to 14 seconds.
         */
        protected String generateNumbers(String... args) {
            // Goes through onProgressUpdate to updateProgress, which does nothing.
            publishProgress(new String[]{"Sleeping..."});
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adView_temp.loadAd(adRequest_temp);
                        adView_temp.setVisibility(View.VISIBLE);
                        if (!interstitialAd.isLoaded())
                            interstitialAd.loadAd(adRequest2);

                    }
                });
                // The target is parsed on every pass; if the field does not hold a number, the
                // exception ends the loop through the catch below.
                while (list.size() < Integer.parseInt(edt_count.getText().toString().trim())) {
                    // specialOnly is fixed in onPreExecute, so ticking the box during a run has no
                    // effect until the next run.
                    if (specialOnly) {

                        // count how often each digit occurs in the current number
                        search_main_window.this.count = 0;
                        digit_group_count.clear();
                        // Splitting on the empty pattern breaks the number's decimal text into
                        // one-character strings.
                        digits = String.valueOf(currentPhone).split("");
                        for (String digit : digits) {
                            // Map.get returns null for the first occurrence of a digit, which the
                            // null check below turns into a count of 1.
                            search_main_window.this.count = digit_group_count.get(digit);
                            if (search_main_window.this.count == null) {
                                digit_group_count.put(digit, 1);
                            } else {
                                digit_group_count.put(digit, search_main_window.this.count + 1);
                            }
                        }
                        // Queued for every candidate, including rejected ones, so the text keeps
                        // changing while numbers are being skipped.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                countView.setText(getString(R.string.trying) + "wait");
                            }
                        });

                        // only numbers with few distinct digits are kept
                        if (digit_group_count.size() <= 4) {

                            // The UI runnable may run after currentPhone has moved on, so it uses this
                            // copy.
                            final long phone = currentPhone;
                            // list is updated on the worker thread before the runnable runs, so
                            // the list.size() the runnable sees may already include later numbers.
                            list.add(String.valueOf(currentPhone));

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // Even sizes show red, odd sizes not divisible by 3 show
                                    // magenta, and odd multiples of 3 show black; for example, 4
                                    // gives red, 5 magenta and 9 black.
                                    if (list.size() % 2 == 0) {
                                        countView.setTextColor(Color.RED);
                                    } else if (list.size() % 3 != 0) {
                                        countView.setTextColor(Color.MAGENTA);
                                    } else {
                                        countView.setTextColor(Color.BLACK);
                                    }
                                    // Fraction of the target reached; for example, 7 of 35 gives
                                    // 0.2, which sets the circle to 20.
                                    Float x = list.size() / Float.valueOf(edt_count.getText().toString());
                                    circularProgress.setProgress(x * 100);
                                    if (x * 100 > 10 && adShown == false) {
                                        if (interstitialAd.isLoaded()) {
                                            adShown = true;
                                        }
                                    }
                                    countView.setText(phone + getString(R.string.thisspecial));

                                    // Stored as "+" + countryCode + phone, so country code
                                    // 20 and number 1001234567 give "+201001234567". The name is
                                    // namePattern + "~" + next_save, and the delete and count
                                    // queries match on namePattern.
                                    addContact("+" + countryCode + phone, namePattern + "~" + next_save);
                                    // Uses next_save before the increment below, so the line's
                                    // name matches the contact saved just above it; the line is
                                    // the name, a newline, then the number.
                                    AppState.contactLines.add(namePattern + "~" + next_save + "\n" + phone);
                                    AppState.Contacts.add(new ContactEntry("" + countryCode + phone, namePattern + "~" + next_save));
                                    next_save++;
                                }
                            });

                            try {
                                // The pause applies only to accepted numbers and spaces out the
                                // contact inserts posted to the UI thread.
                                Thread.sleep(200);


                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        // The UI runnable may run after currentPhone has moved on, so it uses this
                        // copy.
                        final long phone = currentPhone;
                        // Normal mode keeps every number tried, so the run ends after exactly
                        // target-many passes.
                        list.add(String.valueOf(currentPhone));
                        Random r = new Random();

                        AppState.contactLines.add(namePattern + "~" + next_save + "\n" + currentPhone);
                        // f is in 0..808524. It is added only to the number shown on screen; the
                        // contact and the lists still use the number itself.
                        final int f = r.nextInt(808525);

                        // The text is set twice in this runnable; the later "wait" message is the
                        // one left on screen.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                countView.setText(String.valueOf(phone + f));
                                if (list.size() % 2 == 0) {
                                    countView.setTextColor(Color.RED);
                                } else if (list.size() % 3 != 0) {
                                    countView.setTextColor(Color.MAGENTA);
                                } else {
                                    countView.setTextColor(Color.BLACK);
                                }
                                // Same progress fraction as in special mode; for example, 10 of 20
                                // sets the circle to 50.
                                Float x = list.size() / Float.valueOf(edt_count.getText().toString());

                                circularProgress.setProgress(x * 100);
                                if (x * 100 > 10 && adShown == false) {
                                    if (interstitialAd.isLoaded()) {
                                        adShown = true;

                                    }
                                }
                                pDialog.setMessage(list.size() + " .... Loading ....");
                                countView.setText(getString(R.string.wait) + "." + list.size());
                                // The AppState entry holds the country code and number without the
                                // "+" that the saved contact gets.
                                AppState.Contacts.add(new ContactEntry("" + countryCode + phone, namePattern + "~" + next_save));
                                addContact("+" + countryCode + phone, namePattern + "~" + next_save);
                                next_save++;

                            }
                        });

                        try {
                            Thread.sleep(200);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }

                    // Runs on every pass, kept or not; currentPhone is a long, so incrementing it
                    // does not overflow within any realistic run.
                    currentPhone++;
                }

            } catch (Exception exp) {
                // Any exception ends the run early. onPostExecute still calls onFinished, so
                // progress up to that point is saved.
                exp.printStackTrace();
                error = exp.getMessage();
            }

            return error;
        }

        /**
         * Called from onPostExecute on the UI thread, so the runnable below runs at once, before
         * the result screen is started. It replaces the single lastPhoneTable row, shows the
         * buttons again, closes the dialog, and recounts the contacts.
         */
        protected void onFinished(String results) {
            try {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        db = new DatabaseHelper(search_main_window.this);
                        // Emptying the table first keeps one row in it, the one loadSavedNumbers
                        // reads as its first entry.
                        db.execSql("delete from " + db.lastPhoneTable);
                        ContentValues contentValues = new ContentValues();
                        // currentPhone is already one past the last number tried, so the next run
                        // does not repeat it. Stored as the JSON list that loadSavedNumbers reads.
                        contentValues.put("key_phone", new com.google.gson.Gson().toJson(java.util.Collections.singletonList(new ContactRecord("" + currentPhone, "" + next_save))));
                        db.insert(contentValues, db.lastPhoneTable);
                        btnSearch.setVisibility(View.VISIBLE);
                        mydel1.setVisibility(View.VISIBLE);
                        myhelp.setVisibility(View.VISIBLE);
                        countView.setText("" + currentPhone);
                        showToast(getString(R.string.successful));
                        pDialog.setMessage(getString(R.string.successful));
                        countView.setText(currentPhone + "");
                        adShown = false;
                        pDialog.dismiss();
                        try {
                            if (hasReadPermission && hasWritePermission) {
                                countContacts(search_main_window.this);
                            } else {
                                requestContactPermissions();
                            }

                        } catch (SecurityException ex) {
                        }

                    }
                });
                Intent intent = new Intent(search_main_window.this, Activity_dialogs.class);
                // Passes the run's target count, as text, to the result screen.
                intent.putExtra("txtmsg", edt_count.getText().toString());
                startActivity(intent);
            } catch (Exception e) {

            }
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return generateNumbers((String[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFinished((String) result);
        }

        /**
         * Runs on the UI thread before the background work starts.
         */
        @Override
        protected void onPreExecute() {
            try {
                // Clears the shared lists first so that after this run they hold only its numbers.
                AppState.contactLines.clear();
                AppState.Contacts.clear();
            } catch (Exception ex) {
            }
            btnSearch.setVisibility(View.INVISIBLE);
            mydel1.setVisibility(View.INVISIBLE);
            myhelp.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            // Captured once here so the worker thread does not read the checkbox.
            specialOnly = specialCheckBox.isChecked();
            countView.setText("" + currentPhone);
        }

        /**
         * Called on the UI thread for each publishProgress call from generateNumbers.
         */
        @Override
        protected void onProgressUpdate(Object[] args) {
            updateProgress((String[]) args);
        }

        /**
         * Has no body, so the "Sleeping..." progress call has no visible effect.
         */
        protected void updateProgress(String... args) {
        }


    }

    /**
     * Any message delivered to this handler calls refresh, which has no body.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            refresh();
        }
    };

    private void refresh() {

    }

    /**
     * When showAdOnResume is true, shows the interstitial (loading one first if none is ready) and
     * refreshes the banner. When it is false, this resume only sets it to true, so the next resume
     * shows an ad. Errors from the ad calls are logged and dropped.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.e("main window", "reeeeeesssssum");
        // onCreate, startGeneration and the ad's close listener set this false, so the resume
        // right after each of them shows nothing.
        if (showAdOnResume) {


            try {
                if (interstitialAd.isLoaded()) {
                    Log.e("main window", "show");
                    interstitialAd.show();

                } else {
                    Log.e("main window", "loading and show");
                    interstitialAd.loadAd(adRequest2);
                    interstitialAd.show();
                }

                AdHelper.ShowBanner(this, AppState.BannerId);
            } catch (Exception ex) {
                Log.e("main window", ex + "");
            }
        } else {
            // Arms the flag so that returning to this screen later, for example from the result
            // screen, shows the interstitial.
            showAdOnResume = true;
        }


    }

}
