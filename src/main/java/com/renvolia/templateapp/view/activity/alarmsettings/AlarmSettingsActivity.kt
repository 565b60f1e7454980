/*
 * Hosts the alarm settings screens under one toolbar whose title comes from the activity's view
 * model. onCreate wires the back button to the toolbar view model, hands the view to the view
 * model, runs its init, and places the alarm fragment. The fragments reach back through the
 * listener interfaces: showAlarmDays swaps in the days fragment, and changeStation switches the
 * app's station.
 */
package com.renvolia.templateapp.view.activity.alarmsettings

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.theme.ViewModelInjector
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.utils.HomePageIndexer
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.view.fragment.alarmsettings.AlarmSettingsFragment
import com.renvolia.templateapp.view.fragment.alarmsettings.AlarmSettingsListener
import com.renvolia.templateapp.view.fragment.alarmsettings.alarmsettingsdays.AlarmSettingsDaysFragment
import com.renvolia.templateapp.view.fragment.alarmsettings.alarmsettingsdays.PageIndexerListener
import com.renvolia.templateapp.viewmodel.activity.alarmsettings.AlarmSettingsActivityVM

/**
 * The alarm's settings: its toolbar, then the alarm screen, from which the days screen opens.
 */
class AlarmSettingsActivity : AppCompatActivity(), AlarmSettingsActivityVM.AlarmSettingsView, AlarmSettingsListener,
    PageIndexerListener {

    /**
     * Created by aimViewModels through the factory below, so the view model comes from
     * ViewModelInjector rather than the platform default.
     */
    private val viewModel: AlarmSettingsActivityVM by aimViewModels()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelInjector.factory

    /**
     * The days fragment reads this through PageIndexerListener; this activity always answers with
     * HomePageIndexer.
     */
    override val pageIndexer: PageIndexer
        get() = HomePageIndexer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_settings)
        // The title is not set here; bindData observes it from the same toolbar view model that
        // handles this click.
        findViewById<TextView>(R.id.btnAlarmBack).setOnClickListener { viewModel.alarmSettingsToolbarVM.onBackClick() }
        // setView comes before init, so the view is already registered whenever init calls back,
        // for example through bindData.
        viewModel.setView(this)
        viewModel.init()
        // On recreation the fragment manager restores the shown fragment and its back stack, so
        // replacing again would drop the days page the user was on.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.lytAlarmContent, AlarmSettingsFragment()).commit()
        }
    }

    override fun bindData(viewModel: ViewModel) {
        // The title is observed with this activity as owner, so updates stop once it is destroyed.
        val title = findViewById<TextView>(R.id.txtAlarmTitle)
        (viewModel as AlarmSettingsActivityVM).alarmSettingsToolbarVM.title.observe(this) { title.text = it }
    }

    /**
     * Put on the back stack, so back (toolbar or system) returns to the alarm fragment rather than
     * closing the activity.
     */
    override fun showAlarmDays() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.lytAlarmContent, AlarmSettingsDaysFragment())
            .addToBackStack(null)
            .commit()
    }

    /** Casting is left out of this build: there is no route button to set up. */
    override fun initMediaRouter() = Unit

    @Suppress("DEPRECATION")
    override fun onBackPressed() = super.onBackPressed()

    /** A paired wearable chose a station: it becomes the current one. */
    override fun changeStation(station: Startup.Station) {
        // A station with a null stationId is ignored; the switch's completion callback does
        // nothing.
        station.stationId?.let { TemplateAppCore.switchStationTo(it) { } }
    }
}
