/*
 * Holds fixed int ids for string resources as constants in one nested class, so code can name a
 * string by field instead of by number. The values rise with the field names in alphabetical
 * order, with gaps, and no two fields share a value. Most fields are set where declared, but four
 * are blank finals filled in by the static block.
 */
package com.belnebex.lib.res;

// String resource ids.
public final class AppResourceIds {

    /**
     * Every member is a static final int. The inline ones are compile-time constants that javac
     * copies into calling classes, so a changed value here only takes effect once those callers
     * are rebuilt.
     */
    public static final class StringIds {
        public static final int abc_action_bar_home_description = 2131492867;
        public static final int abc_action_bar_up_description = 2131492868;
        public static final int abc_action_menu_overflow_description = 2131492869;
        public static final int abc_action_mode_done = 2131492870;
        public static final int abc_activity_chooser_view_see_all = 2131492871;
        public static final int abc_activitychooserview_choose_application = 2131492872;
        public static final int abc_capital_off = 2131492873;
        public static final int abc_capital_on = 2131492874;
        public static final int abc_font_family_body_1_material = 2131492875;
        public static final int abc_font_family_body_2_material = 2131492876;
        public static final int abc_font_family_button_material = 2131492877;
        public static final int abc_font_family_caption_material = 2131492878;
        public static final int abc_font_family_display_1_material = 2131492879;
        public static final int abc_font_family_display_2_material = 2131492880;
        public static final int abc_font_family_display_3_material = 2131492881;
        public static final int abc_font_family_display_4_material = 2131492882;
        public static final int abc_font_family_headline_material = 2131492883;
        public static final int abc_font_family_menu_material = 2131492884;
        public static final int abc_font_family_subhead_material = 2131492885;
        public static final int abc_font_family_title_material = 2131492886;
        public static final int abc_search_hint = 2131492887;
        public static final int abc_searchview_description_clear = 2131492888;
        public static final int abc_searchview_description_query = 2131492889;
        public static final int abc_searchview_description_search = 2131492890;
        public static final int abc_searchview_description_submit = 2131492891;
        public static final int abc_searchview_description_voice = 2131492892;
        public static final int abc_shareactionprovider_share_with = 2131492893;
        public static final int abc_shareactionprovider_share_with_application = 2131492894;
        public static final int abc_toolbar_collapse_description = 2131492895;
        /**
         * The values jump from 2131492895 to 2131492898 here, and more gaps follow; the ids in
         * between belong to no field in this class.
         */
        public static final int app_name = 2131492898;
        public static final int default_message = 2131492910;
        public static final int default_never_button_text = 2131492911;
        public static final int default_not_now_button_text = 2131492912;
        public static final int default_rate_button_text = 2131492913;
        public static final int default_title = 2131492914;
        public static final int search_menu_title = 2131492942;
        /**
         * A blank final with no initializer: the static block must assign it exactly once, or the
         * class will not compile.
         */
        public static final int star_cancel_improve_app;
        public static final int star_mail_improve_app;
        public static final int star_message = 2131492946;
        public static final int star_message_improve_app;
        public static final int star_never_button_text = 2131492948;
        public static final int star_not_now_button_text = 2131492949;
        public static final int star_rate_button_text = 2131492950;
        public static final int star_title = 2131492951;
        public static final int star_title_improve_app;
        public static final int status_bar_notification_info_overflow = 2131492953;

        static {
            // Because these four are assigned here rather than inline, they are not compile-time
            // constants. They cannot serve as switch case labels, and reading one from another
            // class initializes this class instead of being inlined.
            star_cancel_improve_app = 2131492944;
            star_mail_improve_app = 2131492945;
            star_message_improve_app = 2131492947;
            // These values fill the gaps between the inline ones, keeping the sequence unbroken
            // from 2131492944 to 2131492953. For example, 2131492944 and 2131492945 sit just
            // before star_message at 2131492946.
            star_title_improve_app = 2131492952;
        }
    }
}
