/*
 * Exercises search_main_window against ContactsProviderStandIn registered under the contacts
 * authority, with AsyncTask work run on the calling thread by default so the UI updates it posts
 * land in order. Helpers press generate and answer permission requests as a user would, read
 * StructuredName and Phone rows back in _ID order, and seed the phone table with the JSON the app
 * reads. The tests cover run counts and numbering, continuing from the saved last number, the
 * special-number filter, confirmed deletion, menu and button navigation, the rate prompt and the
 * ads.
 */
package com.telrinix.newspaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import contacts.ContactsProviderStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Robolectric gives each test a fresh application, so the database and preferences start empty
     * every time.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Registers the provider under ContactsContract.AUTHORITY, so every contacts URI the app
        // queries or inserts into resolves to it.
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        // doInBackground runs inline, so the UI updates it posts run in order
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Restores the default executor, so an override made by one test cannot leak into the
        // next.
        ShadowPausedAsyncTask.reset();
    }

    private static search_main_window mainScreen() {
        // setup runs create, start, postCreate and resume with no saved state.
        return Robolectric.buildActivity(search_main_window.class).setup().get();
    }

    // The system's answer to the app's last permission request: allowed.
    private void allowContacts(search_main_window main) {
        // The grant is made in the shadow application first, so permission checks made while the
        // result is handled already see both permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Two GRANTED entries are always passed, matching the two permissions granted above,
        // whatever the request listed.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    // Presses generate as a user would, allowing what the app asks, until the result screen opens.
    private Intent generate(search_main_window main) {
        // Each press idles the main looper and drains the started intents, returning the first one
        // for Activity_dialogs. Otherwise the pending permission request is answered before the
        // next press, and after three presses without a result screen it returns null.
        for (int press = 0; press < 3; press++) {
            main.findViewById(R.id.btnserach).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The whole queue is drained, so other intents started by the press cannot hide the
            // result screen's intent behind them.
            for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && Activity_dialogs.class.getName().equals(started.getComponent().getClassName())) {
                    return started;
                }
            }
            allowContacts(main);
        }
        return null;
    }

    private List<String> column(String column, String mimeType) {
        List<String> values = new ArrayList<>();
        // Selecting on MIMETYPE picks one data kind, and sorting by _ID returns rows in id order,
        // which the index-based checks below rely on.
        try (Cursor cursor = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{column},
                ContactsContract.Data.MIMETYPE + " = ?", new String[]{mimeType}, ContactsContract.Data._ID)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    private List<String> names() {
        // DATA1 of a StructuredName row is its display name.
        return column(ContactsContract.Data.DATA1, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
    }

    private List<String> numbers() {
        // DATA1 of a Phone row is its number.
        return column(ContactsContract.Data.DATA1, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
    }

    private static String countText(search_main_window main) {
        // textView21 shows the next start number on a later launch, and the count line after a run
        // or when permissions are already held, as the tests below expect.
        return ((TextView) main.findViewById(R.id.textView21)).getText().toString();
    }

    private void storeStartPhone(String phone, int countryCode) {
        DatabaseHelper db = new DatabaseHelper(app);
        ContentValues values = new ContentValues();
        // A one-element array whose object has phone as a string and countryCode as a number,
        // matching PhoneRecord's field names; nothing is escaped, so phone must not contain
        // quotes.
        values.put("key_phone", "[{\"phone\":\"" + phone + "\",\"countryCode\":" + countryCode + "}]");
        // Written before the screen is built, so the screen's first run starts from this number.
        db.insert(values, db.phoneTable);
    }

    // A generation adds 20 to 70 contacts from the current number up, counts them and
    // opens the result screen with the count. Here the worker's UI updates run only after it ends.
    @Test
    public void generationAddsContactsAndOpensResultScreen() {
        // Each task runs on a new thread that is joined at once, so doInBackground runs off the
        // main thread and the UI updates it posts wait on the main looper until generate idles it.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        search_main_window main = mainScreen();
        Intent result = generate(main);

        assertNotNull(result);
        // Any dialog shown during the run fails the test.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        int count = Integer.parseInt(result.getStringExtra("txtmsg"));
        assertTrue(count >= 20 && count <= 70);
        List<String> names = names();
        List<String> numbers = numbers();
        assertEquals(count, names.size());
        // With no stored start phone, names run from telnum~1 and numbers are +0 followed by the
        // index; for example, i = 3 gives telnum~3 and +03.
        for (int i = 1; i <= count; i++) {
            assertEquals("telnum~" + i, names.get(i - 1));
            assertEquals("+0" + i, numbers.get(i - 1));
        }
        assertEquals(count, AppState.contactLines.size());
        // contactLines hold the number without the country prefix: telnum~1 with 1, not +01.
        assertTrue(AppState.contactLines.contains("telnum~1\n1"));
        assertEquals(main.getString(R.string.count_contact) + count, countText(main));
    }

    // With the contacts allowed before launch, the count shows at once and one press starts a run.
    @Test
    public void allowedBeforeLaunchCountsAndStartsAtOnce() {
        // With permissions held before creation, the screen counts contacts as it is created; the
        // empty executor means the run's background work never happens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        search_main_window main = mainScreen();
        assertEquals(main.getString(R.string.count_contact) + 0, countText(main));

        main.findViewById(R.id.btnserach).performClick();
        // One press starts the run without any dialog and hides the button; because the task never
        // runs, the button stays hidden.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btnserach).getVisibility());
    }

    // The stored start number and country code set where the first run starts; the saved last
    // number and name index set where the next start's run goes on.
    @Test
    public void nextStartContinuesAfterTheLastNumberAndName() {
        // Phone 1001234567 with code 20 gives a first number of +201001234567, with the code
        // placed before the digits.
        storeStartPhone("1001234567", 20);
        int first = Integer.parseInt(generate(mainScreen()).getStringExtra("txtmsg"));
        assertEquals("+201001234567", numbers().get(0));

        search_main_window next = mainScreen();
        // On relaunch textView21 shows the number after the last one used; for example, first = 30
        // gives 1001234597.
        assertEquals(String.valueOf(1001234567L + first), countText(next));
        int second = Integer.parseInt(generate(next).getStringExtra("txtmsg"));

        // Names continue too: with first = 30, row index 30 of the id-ordered rows is telnum~31.
        assertEquals("telnum~" + (first + 1), names().get(first));
        assertEquals("+20" + (1001234567L + first), numbers().get(first));
        assertTrue(AppState.contactLines.contains("telnum~" + (first + 1) + "\n" + (1001234567L + first)));
        // The count line now covers the contacts of both runs, first + second.
        assertEquals(next.getString(R.string.count_contact) + (first + second), countText(next));
    }

    // With checkBox21 only numbers of at most four distinct digits are added.
    @Test
    public void specialNumbersSkipThoseWithMoreThanFourDigits() {
        // Start 1000001230 uses the digits 1, 0, 2 and 3, which are four distinct digits, so it is
        // kept as the first number.
        storeStartPhone("1000001230", 20);
        search_main_window main = mainScreen();
        main.specialCheckBox.setChecked(true);
        int count = Integer.parseInt(generate(main).getStringExtra("txtmsg"));

        List<String> numbers = numbers();
        assertEquals(count, numbers.size());
        assertEquals("+201000001230", numbers.get(0));
        // 1000001231 to 1000001233 use only 0 to 3 and fill indices 1 to 3; 1000001234 to
        // 1000001239 add a fifth digit and are skipped, so index 4 is 1000001240.
        assertEquals("+201000001233", numbers.get(3));
        assertEquals("+201000001240", numbers.get(4));
        for (String number : numbers) {
            // substring(3) drops the +20 prefix, so only the national digits are counted.
            assertTrue(number, number.substring(3).chars().distinct().count() <= 4);
        }
    }

    // The confirm shows the count; cancel keeps the contacts, yes deletes the matching
    // ones, shows the new count and then the interstitial ad.
    @Test
    public void deleteAsksFirstAndDeletesOnlyMatchingContacts() {
        // Permissions are granted before creation, so the delete button does not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        search_main_window main = mainScreen();
        // Two names follow the telnum~ pattern and the third does not; only the first two should
        // match.
        main.addContact("+15550001", "telnum~1");
        main.addContact("+15550002", "telnum~2");
        main.addContact("+15550003", "Alice");

        main.findViewById(R.id.button_mydel1).performClick();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm message ends with delet_msg followed by the number of matching contacts, 2
        // here.
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString()
                .endsWith(main.getString(R.string.delet_msg) + 2));
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The looper is idled after cancel, so any deletion posted by the click would already have
        // run before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, names().size());

        main.findViewById(R.id.button_mydel1).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the deletion and the UI updates that follow it run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("Alice"), names());
        assertEquals(List.of("+15550003"), numbers());
        // The count is 0 while one contact remains, so the count line covers only telnum~
        // contacts.
        assertEquals(main.getString(R.string.count_contact) + 0, countText(main));
        // The interstitial appears here as a dialog reading Ad, so after deleting, the latest
        // dialog is the ad and not the confirm.
        assertEquals("Ad", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    // Help, rate, change language and share.
    @Test
    public void menuItemsOpenTheirScreens() {
        search_main_window main = mainScreen();
        // RoboMenu gives the real onCreateOptionsMenu an in-memory menu to inflate its items into.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        ShadowActivity shadow = shadowOf(main);

        main.onOptionsItemSelected(menu.findItem(R.id.helpmenu));
        assertEquals(help.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        main.onOptionsItemSelected(menu.findItem(R.id.rate_app));
        assertEquals("market://details?id=com.telrinix.newspaps", shadow.getNextStartedActivity().getDataString());

        main.onOptionsItemSelected(menu.findItem(R.id.action_name));
        // Share goes through a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.share_message)));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.telrinix.newspaps"));

        MenuItem language = menu.findItem(R.id.languagechang);
        main.onOptionsItemSelected(language);
        Intent change = shadow.getNextStartedActivity();
        assertEquals(Change_lang.class.getName(), change.getComponent().getClassName());
        // The default of true makes a missing extra fail; the extra must be present and false for
        // Change_lang to stay open.
        assertFalse(change.getBooleanExtra("load_start_direct", true));
        // Opening the language screen also finishes the main screen.
        assertTrue(main.isFinishing());
    }

    // The help button opens Start.
    @Test
    public void helpButtonOpensStart() {
        search_main_window main = mainScreen();
        main.findViewById(R.id.btn_myhelp).performClick();
        assertEquals(Start.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    // The rate prompt shows once the screen has been re-created three times.
    @Test
    public void ratePromptShowsOnThirdRecreation() {
        // setup with a Bundle hands saved state to onCreate, which counts as a re-creation. The
        // count survives across separate instances, so it is kept outside the activity: two such
        // creations show nothing and the third shows the prompt.
        Robolectric.buildActivity(search_main_window.class).setup(new Bundle());
        Robolectric.buildActivity(search_main_window.class).setup(new Bundle());
        assertNull(ShadowDialog.getLatestDialog());
        Robolectric.buildActivity(search_main_window.class).setup(new Bundle());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // The banner loads; the interstitial is loaded, shows on the next resume and reloads when closed.
    @Test
    public void adsLoadShowOnResumeAndReload() {
        // The adView reads Ad once its banner has loaded, which confirms the load.
        ActivityController<search_main_window> controller = Robolectric.buildActivity(search_main_window.class).setup();
        search_main_window main = controller.get();
        assertEquals("Ad", ((TextView) main.findViewById(R.id.adView)).getText().toString());
        assertTrue(main.interstitialAd.isLoaded());
        assertNull(ShadowDialog.getLatestDialog());

        // Pausing and then resuming is the next resume; the interstitial shows, and it is no
        // longer loaded until it is closed.
        controller.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.interstitialAd.isLoaded());

        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing closes the ad, and idling runs the close handling, which loads a new one.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.interstitialAd.isLoaded());
    }
}
