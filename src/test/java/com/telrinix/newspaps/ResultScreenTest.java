/*
 * Opens Activity_dialogs as the main screen does, with AppState.contactLines filled and the count
 * in txtmsg, then checks the message, the list, cancel and the messenger buttons. Which intents
 * can start is controlled through Robolectric's activity checking, which the install-message paths
 * depend on.
 */
package com.telrinix.newspaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
    private final List<String> lines = List.of("telnum~1\n501", "telnum~2\n502", "telnum~3\n503");

    // The result screen as the main screen opens it after a run of three numbers.
    private Activity_dialogs resultScreen() {
        // contactLines is static and shared, so it is cleared first; otherwise lines left by
        // another test would be listed too.
        AppState.contactLines.clear();
        AppState.contactLines.addAll(lines);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_dialogs.class).putExtra("txtmsg", "3");
        return Robolectric.buildActivity(Activity_dialogs.class, intent).setup().get();
    }

    @Before
    public void nothingInstalled() {
        // With checkActivities on, startActivity throws for an intent that no activity resolves,
        // as on a device without the apps.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    // The message and the run's lines; cancel closes; the buttons open the messengers.
    @Test
    public void showsTheRunAndOpensTheMessengers() {
        Activity_dialogs screen = resultScreen();
        assertEquals("3", ((TextView) screen.findViewById(R.id.txtresult)).getText().toString());
        // The message is success_searched, two spaces, then the count inside padded brackets.
        assertTrue(((TextView) screen.findViewById(R.id.txt_msg_dialog)).getText().toString()
                .startsWith(screen.getString(R.string.success_searched) + "  [ 3  ] "));
        ListView list = screen.findViewById(R.id.mylistview);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(list.getAdapter().getItem(i));
        }
        // Only size and membership are checked, so the adapter may list the lines in any order.
        assertTrue(shown.size() == 3 && shown.containsAll(lines));

        screen.findViewById(R.id.btn_cancel_dialog).performClick();
        assertTrue(screen.isFinishing());

        // With checking off, startActivity records any intent, so the pick and telegram intents
        // can be read back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        screen = resultScreen();
        screen.findViewById(R.id.img_btn_whats_dialog).performClick();
        // The whatsapp button starts a contact pick for a result, not whatsapp itself.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());

        screen = resultScreen();
        screen.findViewById(R.id.img_btn_telgram_dialog).performClick();
        assertEquals("https://telegram.me/example_bot", shadowOf(screen).getNextStartedActivity().getDataString());

        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.Main";
        // Registering a launcher activity for com.whatsapp makes that package's launch intent
        // resolve, so the imo button opens whatsapp.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp"), whatsapp);
        screen = resultScreen();
        screen.findViewById(R.id.img_btn_imo_dialog).performClick();
        assertEquals("com.whatsapp", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
    }

    // With no app to open them, telegram and imo show the install message.
    @Test
    public void messengersMissingShowInstallMessage() {
        Activity_dialogs screen = resultScreen();
        screen.findViewById(R.id.img_btn_telgram_dialog).performClick();
        // The toast is you_should_install followed by a space and the app's name.
        assertEquals(screen.getString(R.string.you_should_install) + " telegram", ShadowToast.getTextOfLatestToast());

        screen = resultScreen();
        screen.findViewById(R.id.img_btn_imo_dialog).performClick();
        // The imo button's message names whatssapp, because that button opens whatsapp.
        assertEquals(screen.getString(R.string.you_should_install) + " whatssapp", ShadowToast.getTextOfLatestToast());
    }
}
