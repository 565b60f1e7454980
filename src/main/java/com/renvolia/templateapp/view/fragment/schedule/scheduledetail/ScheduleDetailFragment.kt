/*
 * Shows the detail screen for one schedule episode, identified by a day of the year and an episode
 * index. newInstance stores both values in the fragment's arguments through two property
 * delegates, and Android keeps those arguments when it recreates the fragment. Once the view
 * exists, onViewCreated registers the fragment as the view model's view and then initialises the
 * view model with the two values. Data binding reads from the view model passed to bindData, and
 * analytics events get the view model's title added.
 */
package com.renvolia.templateapp.view.fragment.schedule.scheduledetail

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.Fragment as BaseScheduleDetailFragment
import com.renvolia.framework.base.analytics.AIMAnalyticEvent
import com.renvolia.framework.base.analytics.AnalyticsValueProvider
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.core.analytics.AnalyticsRepo
import com.renvolia.templateapp.core.analytics.ScreenAnalytics
import com.renvolia.templateapp.viewmodel.fragment.schedule.scheduledetail.ScheduleDetailFragmentVM
import databinding.FragmentScheduleDetailBinding
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * BaseScheduleDetailFragment is the androidx Fragment under an import alias, and the layout id
 * passed to its constructor is the view it inflates.
 */
class ScheduleDetailFragment : BaseScheduleDetailFragment(R.layout.fragment_schedule_detail),
    ScheduleDetailFragmentVM.ScheduleDetailView, ScreenAnalytics,
    AnalyticsValueProvider {

    companion object {

        /**
         * Both setters run before the fragment is attached. They store the values as argument
         * entries keyed "dayOfTheYear" and "episodeIdx".
         */
        fun newInstance(dayOfTheYear: Int, episodeIdx: Int): ScheduleDetailFragment {
            val fragment = ScheduleDetailFragment().apply {
                this.dayOfTheYear = dayOfTheYear
                this.episodeIdx = episodeIdx
            }
            return fragment
        }
    }

    private val viewModel: Lazy<ScheduleDetailFragmentVM> = aimViewModels()
    private val binding: FragmentScheduleDetailBinding by FragmentBindingDelegate<FragmentScheduleDetailBinding>()

    /**
     * Reading this creates the view model on first use, including when addValuesForEvent reads it.
     */
    private val vm36 get() = viewModel.value


    private val dayOfTheYearDelegate: ReadWriteProperty<Fragment, Int> =
        DayOfTheYearDelegate(this)
    var dayOfTheYear: Int by dayOfTheYearDelegate

    private val episodeIdxDelegate: ReadWriteProperty<Fragment, Int> =
        EpisodeIdxDelegate(this)
    var episodeIdx: Int by episodeIdxDelegate

    // Stores the value in the fragment arguments under the property's name
    class DayOfTheYearDelegate(private val fragment: Fragment) :
        ReadWriteProperty<Fragment, Int> {
        /**
         * Missing arguments are replaced with an empty Bundle first. A key that was never set
         * still reads as null and fails the Int cast, so the value must be stored before it is
         * read.
         */
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Int {
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            val args = fragment.requireArguments()
            return args[property.name] as Int
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Int) {
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }

            // putAll with a one-entry bundle adds or overwrites only this key and leaves the other
            // arguments in place.
            fragment.requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    // Stores the value in the fragment arguments under the property's name
    class EpisodeIdxDelegate(private val fragment: Fragment) :
        ReadWriteProperty<Fragment, Int> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Int {
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            val args = fragment.requireArguments()
            return args[property.name] as Int
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Int) {
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }

            fragment.requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    // AnalyticsValueProvider

    override fun addValuesForEvent(event: AIMAnalyticEvent) {
        event.values[AnalyticsRepo.TemplateAppPlaceHolderType.SCHEDULE_DETAIL_TITLE] =
            vm36.title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setView comes before init, so the view model already has its view when init runs.
        vm36.setView(this)
        vm36.init(dayOfTheYear, episodeIdx)
        binding.lso = viewLifecycleOwner
    }

    override fun bindData(vm: ScheduleDetailFragmentVM) {
        binding.viewModel = vm
    }

}
