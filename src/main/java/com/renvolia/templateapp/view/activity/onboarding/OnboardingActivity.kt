/*
 * Base for the standalone onboarding screens: onCreate inflates a bar over a fragment slot and
 * adds the subclass's page. Subclasses then register with their view model and call showBar from
 * bindData to title and colour the bar. The onboarding flag comes from the launching intent and
 * decides whether the back button appears.
 */
package com.renvolia.templateapp.view.activity.onboarding

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.TemplateAppCore
import app.theme.ViewModelInjector
import com.renvolia.framework.utils.extensions.toColor
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.startup.StartupPageFlow
import station.ChangeStationListener

/**
 * A screen of its own for one of the onboarding pages (areas, categories, default station), also opened from
 * the settings: a title bar with a back button over the page's fragment.
 */
abstract class OnboardingActivity : AppCompatActivity(), ChangeStationListener {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelInjector.factory

    override fun changeStation(station: Startup.Station) {
        station.stationId?.let { TemplateAppCore.switchStationTo(it) { } }
    }

    /**
     * Read from the intent on every access; an intent without the extra counts as not onboarding.
     */
    protected val onBoarding get() = intent.getBooleanExtra(StartupPageFlow.EXTRA_ON_BOARDING, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        if (savedInstanceState == null) {
            // commitNow attaches the page synchronously, so it already exists when a subclass's
            // onCreate goes on to init its view model. Skipped on recreation because the fragment
            // manager restores the page itself.
            supportFragmentManager.beginTransaction().replace(R.id.lytFragment, page()).commitNow()
        }
    }

    protected abstract fun page(): Fragment

    /** The bar's title and colour, and what its back button does. */
    protected fun showBar(title: String?, style: Styles.Style, onBack: () -> Unit) {
        findViewById<TextView>(R.id.txtTitle).text = title
        // When the style has no primary colour, or it does not convert, the bar keeps the layout's
        // colour.
        style.primaryColor?.toColor()?.let { findViewById<View>(R.id.lytBar).setBackgroundColor(it) }
        findViewById<View>(R.id.btnBack).apply {
            // During onboarding the back button is hidden, so only the flow's own controls move
            // on. The listener is set either way.
            visibility = if (onBoarding) View.GONE else View.VISIBLE
            setOnClickListener { onBack() }
        }
    }
}
