/*
 * Drives Change_lang and Start under Robolectric, starting from empty preferences in each test. A
 * first launch waits for a language button. A saved language forwards straight to Start unless the
 * intent carries load_start_direct=false, and Start's button opens the main screen.
 */
package com.telrinix.newspaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageScreenTest {

    /**
     * The app's launch intent, with the MAIN action and LAUNCHER category, so Change_lang receives
     * the same intent as when opened from the home screen.
     */
    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    // A button saves its language and opens Start; the next launch goes straight on to Start.
    @Test
    public void languageChoiceIsSavedAndLeadsToStart() {
        Change_lang screen = Robolectric.buildActivity(Change_lang.class, launcher()).setup().get();
        assertFalse(screen.isFinishing());
        // Before any choice nothing has been started, so the screen waits for the user.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.button_german).performClick();

        assertEquals("de", PreferenceManager.getDefaultSharedPreferences(screen)
                .getString("Locale.Helper.Selected.Language", null));
        // The applied configuration is checked as well as the stored key: one click both applies
        // and saves the language.
        assertEquals("de", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(Start.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // A second launch in the same test still sees the saved key, so it starts Start and
        // finishes during setup.
        Change_lang next = Robolectric.buildActivity(Change_lang.class, launcher()).setup().get();
        assertTrue(next.isFinishing());
        assertEquals(Start.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    // The menu's change-language item opens the screen with load_start_direct=false: it stays.
    @Test
    public void screenStaysOpenWithoutLoadStartDirect() {
        // commit writes synchronously, so the saved language is in place before setup creates the
        // activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Locale.Helper.Selected.Language", "fr").commit();
        // Even with a saved language, the extra set to false keeps the screen open.
        Change_lang screen = Robolectric.buildActivity(Change_lang.class,
                launcher().putExtra("load_start_direct", false)).setup().get();
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    // Start opens the main screen.
    @Test
    public void startOpensMainScreen() {
        Activity start = Robolectric.buildActivity(Start.class).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        assertEquals(search_main_window.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
