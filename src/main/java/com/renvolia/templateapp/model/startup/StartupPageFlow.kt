/*
 * Moves the user through the onboarding screens. Each onboarding activity calls proceedToNextPage
 * when it is done. That call starts the first later page whose check passes, then closes the
 * caller. The checks run only at that moment, so they see whatever the earlier pages have saved.
 */
package com.renvolia.templateapp.model.startup

import android.app.Activity
import android.content.Intent
import com.renvolia.templateapp.consent.view.activity.privacypolicy.PrivacyPolicyActivity
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.model.notification.NotificationRepo
import com.renvolia.templateapp.view.activity.onboarding.AreasActivity
import com.renvolia.templateapp.view.activity.onboarding.CategoriesActivity
import com.renvolia.templateapp.view.activity.onboarding.DefaultStationSelectionActivity
import prefs.UserPrefs

/**
 * The onboarding screens at first start, in order: consent, areas, notification categories, default station,
 * then the home (which lies beneath them). Each shows only when the config asks for it and it is not yet done.
 */
object StartupPageFlow {

    const val EXTRA_ON_BOARDING = "onBoarding"

    /**
     * An activity class and the check that decides whether it shows; the check runs only when an
     * earlier page proceeds.
     */
    private class Page(val type: Class<out Activity>, val wanted: () -> Boolean)

    /**
     * The order of this list is the order of the flow.
     */
    private val pages = listOf(
        Page(PrivacyPolicyActivity::class.java) { false },
        Page(AreasActivity::class.java) { TemplateAppCore.hasAreas() && TemplateAppCore.currentArea == null },
        Page(CategoriesActivity::class.java) {
            TemplateAppCore.pushNotificationConfig?.displayPushTopicsScreen == true
                && !NotificationRepo.getNotificationCategoryTopics().isNullOrEmpty()
                && !NotificationRepo.haveShownCategorySettingScreen()
        },
        Page(DefaultStationSelectionActivity::class.java) {
            TemplateAppCore.userCanSelectDefaultStation() && UserPrefs.getUsersDefaultStation() == null
        }
    )

    /** [activity]'s page is done: the next page wanted opens, and [activity] closes. */
    fun proceedToNextPage(activity: Activity) {
        // An activity not in the list gives -1, so drop(0) searches every page: the first wanted
        // page overall opens.
        val index = pages.indexOfFirst { it.type == activity.javaClass }
        // The privacy page's check is always false, so it is never chosen as a next page.
        pages.drop(index + 1).firstOrNull { it.wanted() }?.let {
            activity.startActivity(Intent(activity, it.type).putExtra(EXTRA_ON_BOARDING, true))
        }
        // Always runs, even when no page follows.
        activity.finish()
    }
}
