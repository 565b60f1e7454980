/*
 * Backs one row of a notification category list. isSelected mirrors the topic's enabledObservable
 * through a callback registered in init and removed in onCleared. A tap flips that flag and then
 * tells the view.
 */
package com.renvolia.templateapp.viewmodel.adapter.categories

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.notification.NotificationRepo
import app.theme.PrimaryColor
import base.BaseViewModel2

class CategoryRowVM : BaseViewModel2<CategoryRowVM.CategoryRowView>() {

    interface CategoryRowView : BaseViewModel2.View {
        override fun bindData(owner: ViewModel) {}
        fun bindData(vm: CategoryRowVM) {}
        fun onCategorySelected(notificationTopic: NotificationRepo.NotificationTopic)
    }

    lateinit var primaryColor: PrimaryColor
    lateinit var style: Styles.Style

    var isSelected: MutableLiveData<Boolean> = MutableLiveData(false)

    var notificationTopic: NotificationRepo.NotificationTopic? = null
    private var enabledObservable: ObservableField<Boolean>? = null

    fun init(notificationTopic: NotificationRepo.NotificationTopic) {
        this.notificationTopic = notificationTopic
        enabledObservable = notificationTopic.enabledObservable
        // The initial value is copied as is, so a null flag gives null here, while later changes
        // map null to false.
        isSelected.value = notificationTopic.enabledObservable.get()

        // The callback is registered only after the initial copy, so that copy does not depend on
        // a notification.
        notificationTopic.enabledObservable.addOnPropertyChangedCallback(enabledCallback)
    }

    private val enabledCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            isSelected.value = enabledObservable?.get() ?: false
        }
    }

    override fun onCleared() {
        super.onCleared()
        notificationTopic?.enabledObservable?.removeOnPropertyChangedCallback(enabledCallback)
    }

    fun onSelected() {
        notificationTopic?.let {
            // A null flag counts as false, so the first tap enables it. Setting a different value
            // notifies enabledCallback, which updates isSelected before the view hears of the tap.
            it.enabledObservable.set(!(it.enabledObservable.get() ?: false))
            getView()?.onCategorySelected(it)
        }
    }

}
