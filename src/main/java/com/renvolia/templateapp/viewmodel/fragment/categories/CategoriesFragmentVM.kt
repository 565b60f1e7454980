/*
 * Loads the push config's description and the notification topics, empty if there are none, then
 * asks the view to bind. The selection listener only logs the topic's id and its current enabled
 * value.
 */
package com.renvolia.templateapp.viewmodel.fragment.categories

import app.categories.CategoryRowAdapter
import base.BaseViewModel2
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.notification.NotificationRepo
import logging.Logger

/**
 * The notification categories screen: each category the config offers, on or off as the user chose; a tap
 * turns one (its row does, and the choice is kept).
 */
class CategoriesFragmentVM : BaseViewModel2<CategoriesFragmentVM.CategoriesView>() {

    interface CategoriesView : BaseViewModel2.BaseView {
        fun bindData(vm: CategoriesFragmentVM)
    }

    lateinit var style: Styles.Style

    var onBoarding = false
    var description: String? = null
    var categories: List<NotificationRepo.NotificationTopic> = emptyList()

    val categorySelectedListener = object : CategoryRowAdapter.OnCategorySelectedListener {
        override fun onCategorySelected(notificationTopic: NotificationRepo.NotificationTopic) {
            // Reads the topic's own enabled value, so the log shows the state as it stands when
            // the listener runs.
            Logger.i(this@CategoriesFragmentVM, "Category ${notificationTopic.id} on: ${notificationTopic.enabledObservable.get()}")
        }
    }

    fun init(onBoarding: Boolean) {
        this.onBoarding = onBoarding
        description = TemplateAppCore.pushNotificationConfig?.description
        // A null list from the repo becomes empty, so the screen shows no rows.
        categories = NotificationRepo.getNotificationCategoryTopics().orEmpty()
        view?.bindData(this)
    }
}
