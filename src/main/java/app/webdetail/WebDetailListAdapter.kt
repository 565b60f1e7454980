/*
 * Recycler adapter that lists web links for one feature and picks one of three themed row layouts
 * from the theme. Each bound row gets a WebDetailListItemViewVM through
 * recyclerViewAdapterAIMViewModelLazy. That view model is pointed back at this adapter as its view
 * and initialised with the feature and the link. Link selections travel from the item view model
 * to onWebLinkSelected and then to the optional callback. cleanUp clears the context, lifecycle
 * owner and callback. After that, rows created later bind no lifecycle owner and selections are
 * dropped.
 */
package app.webdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView.ViewModelAdapter
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView.ViewModelHolder
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.Languages.Language
import com.renvolia.templateapp.core.recyclerViewAdapterAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Link
import com.renvolia.templateapp.core.styles.Styles.Style
import com.renvolia.templateapp.viewmodel.adapter.web.WebDetailListItemViewVM
import com.renvolia.templateapp.viewmodel.adapter.web.WebDetailListItemViewVM.WebDetailListItemView
import app.util.ui.isDestroyedActivity
import databinding.ThemeOneItemBinding
import databinding.ThemeThreeItemBinding
import databinding.ThemeTwoItemBinding

/**
 * webLinks may hold null entries; a null entry's row is left unbound.
 */
class WebDetailListAdapter(context: Context?, lifecycleOwner : LifecycleOwner?, val theme: LayoutType,
                           val strings: Language.Strings, val style: Style,
                           var webLinks: List<Link?>, val feature: Feature,
                           var callback: WebLinkListener?
): ViewModelAdapter<WebDetailListAdapter.WebDetailViewHolder>(), WebDetailListItemView {

    /**
     * Held in a mutable field so that cleanUp can release it.
     */
    var context: Context? = context

    /**
     * Assigned to each new row binding in onCreateViewHolder.
     */
    var lifecycleOwner: LifecycleOwner? = lifecycleOwner

    /**
     * Releases only these three references. webLinks, theme, strings, style and feature stay set.
     */
    override fun cleanUp() {
        context = null
        lifecycleOwner = null
        callback = null
    }

    /**
     * Null entries are counted too, so a null link still occupies a row position.
     */
    override fun getItemCount(): Int {
        return webLinks.size
    }

    /**
     * Reached from item view models through setView(this). Once callback is null, the selection is
     * silently dropped.
     */
    override fun onWebLinkSelected(webLink: Link) {
        callback?.onWebLinkSelected(webLink)
    }

    override fun bindData(vm: WebDetailListItemViewVM) {
        super.bindData(vm)
    }

    override fun onBindViewHolder(holder: WebDetailViewHolder, position: Int) {
        val webLink = webLinks[position] ?: return
        // setView and init both run before the holder receives the view model, so the binding
        // always sees an initialised one.
        val itemViewModel: WebDetailListItemViewVM = recyclerViewAdapterAIMViewModelLazy(this, WebDetailListItemViewVM::class)
        itemViewModel.setView(this)
        itemViewModel.init(feature, webLink)
        holder.setViewModel(itemViewModel)
    }

    /**
     * viewType is ignored, and every row uses the layout for the adapter's theme. The THEME_ONE
     * layout serves any theme other than THEME_TWO and THEME_THREE.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WebDetailViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (theme) {
            LayoutType.THEME_THREE -> {
                val binding = DataBindingUtil.inflate<ThemeThreeItemBinding>(
                    layoutInflater,
                    R.layout.web_item_theme_three,
                    parent,
                    false
                )
                // With a null owner, as after cleanUp, the binding does not observe LiveData in
                // the layout.
                binding.lifecycleOwner = lifecycleOwner
                WebDetailListAdapter.ThemeThreeViewHolder(binding)
            }
            LayoutType.THEME_TWO -> {
                val binding = DataBindingUtil.inflate<ThemeTwoItemBinding>(
                    layoutInflater,
                    R.layout.web_item_theme_two,
                    parent,
                    false
                )
                binding.lifecycleOwner = lifecycleOwner
                ThemeTwoViewHolder(binding)
            }
            else -> {
                val binding = DataBindingUtil.inflate<ThemeOneItemBinding>(
                    layoutInflater,
                    R.layout.web_item_theme_one,
                    parent,
                    false
                )
                binding.lifecycleOwner = lifecycleOwner
                ThemeOneViewHolder(binding)
            }
        }
    }

    /**
     * Web Detail View Holder - base
     */
    abstract class WebDetailViewHolder(
        view: View
    ) : ViewModelHolder<WebDetailListItemViewVM>(view)

    /**
     * Web Detail View Holder - theme one
     *
     * @property   binding    data binder for view model
     */
    class ThemeOneViewHolder(
        val binding: ThemeOneItemBinding
    ) : WebDetailViewHolder(binding.root) {

        /**
         * Cancels any Glide load into imgVwArt. This is skipped for a destroyed activity, because
         * Glide.with rejects one.
         */
        override fun cleanUp() {
            super.cleanUp()
            val context = binding.root.context
            if (!context.isDestroyedActivity()) {
                Glide.with(context).clear(binding.imgVwArt)
            }
        }

        /**
         * Sets the view model on the holder base and on the generated binding, so layout
         * expressions read from it.
         */
        override fun setViewModel(vm: WebDetailListItemViewVM) {
            super.setViewModel(vm)
            binding.setViewModel(vm)
        }
    }

    /**
     * Web Detail View Holder - theme three
     *
     * @property   binding    data binder for view model
     */
    class ThemeThreeViewHolder(
        val binding: ThemeThreeItemBinding
    ) : WebDetailViewHolder(binding.root) {

        /**
         * Same Glide clearing as ThemeOneViewHolder, applied to this theme's image view.
         */
        override fun cleanUp() {
            super.cleanUp()
            val context = binding.root.context
            if (!context.isDestroyedActivity()) {
                Glide.with(context).clear(binding.imgVwArt)
            }
        }

        /**
         * Passes the view model to both the holder base and this theme's binding.
         */
        override fun setViewModel(vm: WebDetailListItemViewVM) {
            super.setViewModel(vm)
            binding.setViewModel(vm)
        }
    }

    /**
     * Web Detail View Holder - theme two
     *
     * @property   binding    data binder for view model
     */
    class ThemeTwoViewHolder(
        val binding: ThemeTwoItemBinding
    ) : WebDetailViewHolder(binding.root) {

        /**
         * Same Glide clearing as ThemeOneViewHolder, applied to this theme's image view.
         */
        override fun cleanUp() {
            super.cleanUp()
            val context = binding.root.context
            if (!context.isDestroyedActivity()) {
                Glide.with(context).clear(binding.imgVwArt)
            }
        }

        /**
         * Passes the view model to both the holder base and this theme's binding.
         */
        override fun setViewModel(vm: WebDetailListItemViewVM) {
            super.setViewModel(vm)
            binding.setViewModel(vm)
        }
    }

    /**
     * Receives selections forwarded by onWebLinkSelected. The parameter is nullable, although the
     * adapter passes a non-null Link.
     */
    interface WebLinkListener {
        fun onWebLinkSelected(webLink: Link?)
    }
}
