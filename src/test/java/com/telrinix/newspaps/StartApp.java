/*
 * Keeps a stack of activity controllers that mirrors the back stack. open pushes a controller for
 * each in-app intent, settle pops finished screens and resumes the one beneath, and click and
 * screen always act on the top screen or on the dialog showing over it. answered makes each
 * permission request be granted only once, and lastToast keeps each toast from printing twice.
 */
package com.telrinix.newspaps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import contacts.ContactsProviderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start command of the README, not a test (surefire runs it only when named with -Dtest):
 * it starts the manifest's MAIN activity under Robolectric, the app's host here, with the contacts
 * stand-in registered, and prints what the screen shows. Then, for each label of -Dclicks
 * (comma-separated), it clicks the button, dialog button or menu item of that label ("back"
 * presses Back), allows any permission the app asks for, waits until the screen settles and
 * prints it again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The top entry is the screen being shown; entries below it are paused and stopped, as on a
     * device's back stack.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * getLastRequestedPermission keeps returning the same request object, so comparing by
     * reference stops it from being answered again on every settle pass.
     */
    private ShadowActivity.PermissionsRequest answered;
    private CharSequence lastToast;

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        // The launch intent names the manifest's MAIN/LAUNCHER activity, so the app starts at its
        // real first screen.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        // A missing or empty property splits into one empty label, which is skipped, so only the
        // launch screen is printed.
        for (String label : System.getProperty("clicks", "").split(",")) {
            if (label.trim().isEmpty()) {
                continue;
            }
            System.out.println("\n> click " + label.trim());
            click(label.trim());
            settle();
        }
    }

    private void open(Intent intent) throws Exception {
        ActivityController<? extends Activity> current = screens.peek();
        if (current != null) {
            // The old screen is paused and stopped before the new one is set up, and is destroyed
            // only if it has already finished; otherwise it stays beneath the new one.
            current.pause().stop();
            if (current.get().isFinishing()) {
                screens.pop().destroy();
            }
        }
        // Only the component's class name is used, so the intent must be explicit; settle only
        // passes intents whose component is in the app's package.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(type, intent).setup());
    }

    private void click(String label) {
        Activity activity = screens.peek().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog takes the clicks, so labels on the screen beneath cannot be reached
        // while it is up.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        View view = find(root, label);
        if (view != null) {
            view.performClick();
        } else if (label.equals("back")) {
            // back is tried only when no visible view carries that label, so a button labelled
            // back wins.
            activity.onBackPressed();
        } else {
            // Menu titles are the last resort, matched case-insensitively in a menu built fresh on
            // each click.
            RoboMenu menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (label.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                    activity.onOptionsItemSelected(item);
                    return;
                }
            }
            System.out.println("  (nothing labelled " + label + " on this screen)");
        }
    }

    private static View find(View view, String label) {
        // Views that are not VISIBLE are skipped along with everything under them, so hidden
        // buttons cannot be clicked.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A clickable view matches, case-insensitively, by its trimmed text when it is a TextView
        // or by its content description; the search is depth-first, so the first match in layout
        // order wins.
        if (view.isClickable() && (view instanceof TextView && label.equalsIgnoreCase(((TextView) view).getText().toString().trim())
                || label.equalsIgnoreCase(String.valueOf(view.getContentDescription())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Runs the main looper until a screen opens or nothing changes for a second, then prints.
    private void settle() throws Exception {
        // before starts empty, so the first printed screen always counts as a change and restarts
        // the quiet timer.
        String before = "";
        long quietSince = System.currentTimeMillis();
        // The wait is capped at 60 seconds even if the screen keeps changing.
        long end = quietSince + 60_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Permissions are answered on every pass, because a resumed or newly opened screen may
            // ask at any time.
            allowPermissions();
            Intent next = shadowOf(app).getNextStartedActivity();
            // Permission request intents are skipped here, since allowPermissions answers them
            // directly.
            if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    open(next);
                    quietSince = System.currentTimeMillis();
                    // After opening, the loop starts over without printing, so the new screen
                    // settles before anything is shown.
                    continue;
                }
                // Intents for other packages are only printed, and the current screen stays on
                // top.
                System.out.println("  opens outside the app: " + next + " " + next.getExtras());
            }
            ActivityController<? extends Activity> current = screens.peek();
            // The bottom screen is never popped, so when the first activity finishes it is still
            // the one printed.
            if (current.get().isFinishing() && screens.size() > 1) {
                screens.pop().pause().stop().destroy();
                // restart, start, resume is the order in which a stopped activity returns to the
                // front.
                screens.peek().restart().start().resume();
                continue;
            }
            String now = screen();
            if (!now.equals(before)) {
                before = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1000) {
                // One second without change ends the wait; the 50 ms sleep between passes gives
                // worker threads time to post their updates.
                break;
            }
            Thread.sleep(50);
        }
        System.out.print(before);
    }

    // The system's permission dialog, answered "allow".
    private void allowPermissions() {
        Activity activity = screens.peek().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Every requested permission is reported as granted, matching the grant above.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        System.out.println("  permission asked and allowed: " + String.join(", ", request.requestedPermissions));
        // Called directly, as the system would deliver the user's answer.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private String screen() {
        Activity activity = screens.peek().get();
        // The header names the activity class, so each printed block shows which screen is on top.
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
        print(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed, since getLatestDialog can return one
        // already dismissed.
        if (dialog != null && dialog.isShowing()) {
            out.append("-- dialog --\n");
            print(dialog.getWindow().getDecorView(), out);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        // A toast prints once, when first seen, and is not part of the returned text, so it does
        // not count as a screen change.
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
            System.out.println("  toast: " + toast);
        }
        return out.toString();
    }

    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty text views, image buttons and list rows are printed, with newlines turned
        // into " / " so each view stays on one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(view.getClass().getSimpleName()).append(": ")
                    .append(((TextView) view).getText().toString().replace("\n", " / ")).append('\n');
        } else if (view instanceof ImageButton) {
            out.append("  ImageButton: ").append(view.getContentDescription()).append('\n');
        } else if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            Adapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                out.append("  list: ").append(String.valueOf(adapter.getItem(i)).replace("\n", " / ")).append('\n');
            }
        }
        // List rows come from the adapter, so a ListView's child views are not walked as well.
        if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
