/*
 * Shows a fixed list of apps. Each holder owns one OtherAppVM for its whole life and re-inits it
 * with its app on every bind. A tap calls the view model's select; the holder, set as its view,
 * forwards onAppSelected to listener, so with a null listener a tap does nothing.
 */
package otherapps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.otherapps.OtherAppVM

/**
 * The rows of the other apps list: each app's icon and name; a tap hands the app to [listener].
 */
class OtherAppsAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val apps: List<Startup.Station.App>,
    private val listener: AppSelectionListener?
) : RecyclerView.Adapter<OtherAppsAdapter.AppHolder>() {

    interface AppSelectionListener {
        fun onAppSelected(app: Startup.Station.App)
    }

    override fun getItemCount() = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AppHolder(LayoutInflater.from(context).inflate(R.layout.other_app_item, parent, false))

    override fun onBindViewHolder(holder: AppHolder, position: Int) = holder.bind(apps[position])

    inner class AppHolder(itemView: View) : RecyclerView.ViewHolder(itemView), OtherAppVM.View2 {

        // Made with the holder and reused across binds, so bind re-inits it with the row's current
        // app.
        private val vm = OtherAppVM()

        override fun bindData(owner: ViewModel) = Unit

        override fun onAppSelected(app: Startup.Station.App) {
            listener?.onAppSelected(app)
        }

        fun bind(app: Startup.Station.App) {
            vm.setView(this)
            vm.init(app)
            // The views are looked up on each bind rather than cached in the holder.
            itemView.findViewById<TextView>(R.id.txtAppName).text = app.name
            // Loads with the adapter's context, so Glide ties the request to that context's
            // lifecycle rather than the row's.
            Glide.with(context).load(app.imageUrl).into(itemView.findViewById<ImageView>(R.id.imgAppIcon))
            itemView.setOnClickListener { vm.select() }
        }
    }
}
