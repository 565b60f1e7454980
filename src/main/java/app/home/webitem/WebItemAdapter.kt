/*
 * Shows up to five web links of one startup feature as list rows whose layout follows the theme.
 * Each bound row gets a WebItemVM that is given this adapter as its WebItemView, so onItemSelected
 * can pass the link and feature on to the listener. Holders inflate one of three data-binding
 * layouts and clear their Glide image on cleanup.
 */
package app.home.webitem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.adapter.BaseItemAdapter
import app.util.ui.isDestroyedActivity
import com.bumptech.glide.Glide
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.recyclerViewAdapterAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.web.WebItemVM
import databinding.ThemeOneItemBinding2
import databinding.ThemeThreeItemBinding2
import databinding.ThemeTwoItemBinding2

internal class WebItemAdapter(
    var context: Context?,
    var lifecycleOwner: LifecycleOwner?,
    val theme: Startup.LayoutType,
    var links: List<Startup.Station.Link>,
    val feature: Startup.Station.Feature,
    var listener: WebItemListener?
) : BaseItemAdapter<WebItemAdapter.WebItemViewHolder>(),
    WebItemVM.WebItemView {

    /**
     * Drops only the context and lifecycle owner; rows inflated afterwards get a null lifecycle
     * owner.
     */
    override fun cleanUp() {
        context = null
        lifecycleOwner = null
    }

    // At most five links are shown
    override fun getItemCount(): Int = if (links.size < 5) links.size
    else 5

    /**
     * There is no adapter-level binding; each row's view model is set up in onBindViewHolder.
     */
    override fun bindData(vmOwner: ViewModel) = Unit

    /**
     * WebItemView callback: adds this adapter's feature to the link, and does nothing while
     * listener is null.
     */
    override fun onItemSelected(link: Startup.Station.Link) {
        listener?.onWebItemSelected(link, feature)
    }

    /**
     * With seven links, getItemCount returns 5, so only positions 0 to 4 arrive here and links 5
     * and 6 are never read.
     */
    override fun onBindViewHolder(holder: WebItemViewHolder, position: Int) {
        val link = links[position]
        // setView runs before init, so the view model already has this adapter as its view when it
        // receives the theme, link and feature.
        val vm = (recyclerViewAdapterAIMViewModelLazy(WebItemVM::class) as WebItemVM).apply {
            setView(this@WebItemAdapter)
            init(this@WebItemAdapter.theme, link, feature)
        }
        holder.setViewModel(vm)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WebItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // THEME_TWO and THEME_THREE have their own layouts; any other theme uses the theme-one
        // layout. viewType is ignored because all rows share the adapter's theme.
        return when (theme) {
            Startup.LayoutType.THEME_TWO -> {
                val itemBinding =
                    (DataBindingUtil.inflate(inflater, R.layout.home_content_belt_web_item_view_theme_two, parent, false) as ThemeTwoItemBinding2)
                        .apply {
                            // Lets LiveData in the layout update with the owner's lifecycle.
                            lifecycleOwner = this@WebItemAdapter.lifecycleOwner
                        }
                ThemeTwoViewHolder(itemBinding)
            }
            Startup.LayoutType.THEME_THREE -> {
                val itemBinding =
                    (DataBindingUtil.inflate(inflater, R.layout.home_content_belt_web_item_view_theme_three, parent, false) as ThemeThreeItemBinding2)
                        .apply {
                            lifecycleOwner = this@WebItemAdapter.lifecycleOwner
                        }
                ThemeThreeViewHolder(itemBinding)
            }
            else -> {
                val itemBinding =
                    (DataBindingUtil.inflate(inflater, R.layout.home_content_belt_web_item_view_theme_one, parent, false) as ThemeOneItemBinding2)
                        .apply {
                            lifecycleOwner = this@WebItemAdapter.lifecycleOwner
                        }
                ThemeOneViewHolder(itemBinding)
            }
        }
    }

    interface WebItemListener {
        fun onWebItemSelected(link: Startup.Station.Link, feature: Startup.Station.Feature)
    }

    /**
     * Shared base so onBindViewHolder can give a WebItemVM to any theme's holder.
     */
    internal abstract class WebItemViewHolder(itemView: View) : ViewModelRecyclerView.ViewModelHolder<WebItemVM>(itemView)

    class ThemeOneViewHolder(val binding: ThemeOneItemBinding2) : WebItemViewHolder(binding.root) {
        /**
         * Clears the Glide load on the artwork image, but skips this if the view's context is a
         * destroyed activity.
         */
        override fun cleanUp() = super.cleanUp().also {
            if (!binding.root.context.isDestroyedActivity()) Glide.with(binding.root.context)
                .clear(binding.imgVwArt)
        }

        /**
         * Runs the base setViewModel, then puts vm into the binding for the layout to read.
         */
        override fun setViewModel(vm: WebItemVM) = super.setViewModel(vm).also {
            binding.viewModel = vm
        }
    }

    internal class ThemeThreeViewHolder(val binding: ThemeThreeItemBinding2) :
            WebItemViewHolder(binding.root) {

        override fun cleanUp() = super.cleanUp().also {
            if (!binding.root.context.isDestroyedActivity()) Glide.with(binding.root.context)
                .clear(binding.imgVwArt)
        }

        override fun setViewModel(vm: WebItemVM) = super.setViewModel(vm).also {
            binding.viewModel = vm
        }
    }

    class ThemeTwoViewHolder(val binding: ThemeTwoItemBinding2) : WebItemViewHolder(binding.root) {
        override fun cleanUp() = super.cleanUp().also {
            if (!binding.root.context.isDestroyedActivity()) Glide.with(binding.root.context)
                .clear(binding.imgVwArt)
        }

        override fun setViewModel(vm: WebItemVM) = super.setViewModel(vm).also {
            binding.viewModel = vm
        }
    }
}
