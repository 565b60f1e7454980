/*
 * Backs one row of an area list: it shows whether its area is the one held in the shared app area
 * observable and passes a tap on the row to its view. init registers a change callback that keeps
 * isSelected current until onCleared removes it.
 */
package com.renvolia.templateapp.viewmodel.adapter.area

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.theme.PrimaryColor
import base.BaseViewModel2

class AreaRowVM : BaseViewModel2<AreaRowVM.AreaRowView>() {

    interface AreaRowView : BaseViewModel2.View {
        override fun bindData(owner: ViewModel) {}
        fun bindData(vm: AreaRowVM) {}
        fun onAreaSelected(area: Startup.Area)
    }

    lateinit var primaryColor: PrimaryColor
    lateinit var style: Styles.Style

    var isSelected: MutableLiveData<Boolean> = MutableLiveData(false)

    var area: Startup.Area? = null
    private var areaObservable: ObservableField<Startup.Area>? = null

    // Marks this row as selected when it holds the app's current area
    private fun updateSelection(area: Startup.Area?, observableArea: ObservableField<Startup.Area>?) {
        area?.let {
            observableArea?.let {
                // This compares identity, not equality, so an equal but separate Area instance
                // leaves the row unselected. When either argument is null, the previous value
                // stays.
                isSelected.value = observableArea.get() === area
            }
        }
    }

    fun init(area: Startup.Area) {
        this.area = area

        // The observable is kept in a field so onCleared unregisters from the same object this
        // registered on.
        areaObservable = TemplateAppCore.appAreaObs
        areaObservable?.addOnPropertyChangedCallback(propertyCallback)

        updateSelection(area, areaObservable)
    }

    /**
     * The callback is built during construction, so it already exists when init registers it. Any
     * property change re-reads the shared value.
     */
    private val propertyCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            updateSelection(area, areaObservable)
        }
    }

    override fun onCleared() {
        super.onCleared()
        areaObservable?.removeOnPropertyChangedCallback(propertyCallback)
    }

    fun selectArea() {
        // This does nothing before init or while getView returns null.
        area?.let { getView()?.onAreaSelected(it) }
    }
    
}
