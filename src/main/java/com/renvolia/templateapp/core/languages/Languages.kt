/*
 * Holds the parsed languages document; getLanguage picks one language by code, and each language's
 * Strings supplies every UI text, falling back field by field to the built-in English.
 * DEFAULT_STRINGS is a shared Strings with only those defaults.
 */
package com.renvolia.templateapp.core.languages

/**
 * The languages document: the UI strings of each language, by language code.
 */
class Languages(val languages: List<Language>? = null) {

    /**
     * Matching ignores case and takes the first hit: "EN" finds a language coded "en". A language
     * with a null code never matches, and a null list gives null.
     */
    fun getLanguage(code: String): Language? = languages?.firstOrNull { it.code.equals(code, ignoreCase = true) }

    /**
     * Both fields default to null, so a language entry without strings yields a null Strings
     * rather than the defaults.
     */
    class Language(val code: String? = null, val strings: Strings? = null) {

        /** The UI strings; a string the document leaves out keeps its English default. */
        class Strings {
            /**
             * Java callers reach these through getters named after the properties, such as
             * getPrivacy_policy_declined_title in the uninstall binding, so renaming a property
             * renames its getter and breaks those calls.
             */
            var ok = "OK"
            var cancel = "Cancel"
            var day_yesterday = "Yesterday"
            var day_today = "Today"
            var day_tomorrow = "Tomorrow"
            var time_abbrev_day = "d"
            var time_abbrev_hour = "h"
            var time_abbrev_minute = "m"
            var time_abbrev_second = "s"
            var sleep_timer_minutes = "minutes"
            /**
             * Singular and plural units are separate entries.
             */
            var sleep_timer_hour = "hour"
            var sleep_timer_hours = "hours"
            var sleep_timer_off = "Turn off"
            var sleep_timer_remaining = "Time remaining"
            var settings_page_title = "Settings"
            var alarm_page_title = "Alarm"
            var record_page_title = "Send a message"
            var menu_other_stations = "Other stations"
            var settings_menu_option_privacy = "Privacy Policy"
            var settings_menu_option_terms = "Terms and Conditions"
            var privacy_policy_title = "Your privacy"
            var privacy_policy_text =
                "We use the data you share with the app to run it and to improve it. Read the privacy policy and the terms, then accept them to go on."
            var privacy_policy_accept = "Accept"
            var privacy_policy_decline = "Decline"
            var privacy_policy_close_app = "Close the app"
            var privacy_policy_declined_title = "You declined the privacy policy"
            var privacy_policy_declined_text =
                "The app can only be used once the privacy policy is accepted. Accept it, or decline again to close the app."

            // On demand (podcasts, their downloads and search)
            var podcasts_channel_list_episodes = "episodes"
            var podcasts_downloads = "Downloads"
            var podcasts_download = "Download"
            var podcasts_downloaded = "Downloaded"
            var podcasts_download_complete = "Download complete"
            var podcasts_download_failed = "Download failed"
            var podcasts_play = "Play"
            var podcasts_pause = "Pause"
            var podcasts_search_hint = "Search episodes"
            var podcasts_search_no_results = "No episodes found"
            var all_downloads_complete = "All downloads complete"
            // hero
            var schedule_programme_onair = "On air"
            var schedule_programme_nowplaying = "Now playing"
            // tracks
            var share_track_text = "I'm listening to #TITLE# by #ARTIST# on #STATION# #TWITTER# #URL#"
            var track_share = "Share"
            var track_favourite = "Add to favourites"
            var track_unfavourite = "Remove from favourites"
            var track_listen_on = "Listen on"
            var track_preview = "Preview"
            var tracks_empty = "No tracks yet"
            var favourite_tracks_empty = "No favourite tracks yet"
            // Settings, login and account, push token, alarm
            var settings_menu_change_default_station = "Default station"
            var settings_menu_user_profile = "Your profile"
            var settings_menu_hq_stream = "HQ stream on mobile data"
            var settings_menu_autoplay = "Play on start"
            var settings_menu_notifications = "Notifications"
            var settings_menu_cmp_preferences = "Privacy preferences"
            var settings_menu_login = "Log in"
            var settings_menu_logout = "Log out"
            var settings_menu_delete_account = "Delete account"
            var settings_menu_logout_aim_radio = "Log out and reset the app"
            var account_delete_alert_title = "Delete your account?"
            var account_delete_alert_text = "Your account and its data will be deleted. This can't be undone."
            var account_deleted = "Your account was deleted"
            var error_deleting_account = "Your account could not be deleted"
            var push_token_title = "Push notification token"
            var push_token_copy = "Copy"
            var push_token_copied = "Token copied"
            var alarm_enabled = "Alarm on"
            var alarm_time = "Time"
            var alarm_days = "Days"
            var alarm_days_none = "No days"
            var alarm_station = "Station"
            /**
             * A single comma-separated string of seven day names, Monday first, not a list.
             */
            var alarm_day_names = "Mon,Tue,Wed,Thu,Fri,Sat,Sun"
            // Android Auto
            var android_auto_station_tab = "Stations"
            var android_auto_on_demand_tab = "On Demand"
            var podcasts_latest_episode = "Latest episodes"
            var listen_live = "Listen live"
        }
    }

    companion object {
        /**
         * One instance shared by every reader; its properties are var, so a write to it changes
         * the defaults everywhere they are read.
         */
        val DEFAULT_STRINGS = Language.Strings()
    }
}
