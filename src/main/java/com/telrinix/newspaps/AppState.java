/*
 * Static fields that any screen reads and writes directly, so values carry across activities for
 * the life of the process but not past a restart; nothing synchronizes access.
 */
package com.telrinix.newspaps;

import java.util.ArrayList;
import java.util.List;

// State the screens share while the app runs.
public class AppState {
    public static String language = "en";
    public static boolean change_Language = false;
    public static String BannerId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    // "name\nnumber" lines of the last generation, listed by the result screen.
    public static List<String> contactLines = new ArrayList<>();
    public static List<ContactEntry> Contacts = new ArrayList<>();
}
