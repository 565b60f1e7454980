/*
 * Binds on-demand items to a RecyclerView, showing at most maxSize of them in one of three themed
 * layouts. onCreateViewHolder picks the layout from theme. onBindViewHolder builds a
 * ContentBeltODItemVM for each item, gives it the adapter's download manager, and forwards its
 * selection and playback callbacks to odAdapterCallback. updateList swaps in a new list through
 * ODItemDiffCallback, which caps both lists at the same maxSize as getItemCount, so diff positions
 * match adapter positions. cleanUp drops the context and the lifecycle owner, so any holder
 * created afterwards gets a null lifecycle owner.
 */
package app.home.contentbelt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import app.adapter.BaseItemAdapter
import com.bumptech.glide.Glide
import com.renvolia.framework.base.player.Player2
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView.ViewModelHolder
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.recyclerViewAdapterAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.od.ContentBeltODItemVM
import app.util.ui.isDestroyedActivity
import download.DownloadManager
import databinding.HomeContentBeltOdItemViewThemeOneBinding
import databinding.HomeContentBeltOdItemViewThemeThreeBinding
import databinding.HomeContentBeltOdItemViewThemeTwoBinding

class ContentBeltAdapter(
    var context: Context?,
    var lifecycleOwner: LifecycleOwner?,
    val theme: Startup.LayoutType,
    var items: List<ODItem>,
    var downloadManager: DownloadManager,
    var player: Player2,
    var feature: Startup.Station.Feature,
    private val odAdapterCallback: ODItemCallback? = null,
    private val maxSize: Int = 5
)
    : BaseItemAdapter<ContentBeltAdapter.BaseViewHolder>() {

    override fun cleanUp() {
        context = null
        lifecycleOwner = null
    }

    /**
     * Caps the count: with 8 items and maxSize 5 this returns 5, so positions 5 to 7 are never
     * bound; with 3 items it returns 3.
     */
    override fun getItemCount() =
        if (items.size < maxSize) items.size else maxSize

    fun updateList(newList: List<ODItem>) {
// Calculate the diff
        val diffResult = DiffUtil.calculateDiff(ODItemDiffCallback(newList, items, maxSize))
        // The diff is computed before items is replaced, because the callback reads both the old
        // and the new list; the binds that the dispatched updates trigger then read the new list.
        items = newList
// Dispatch the diff result to the adapter
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val odItem = items[position]
        // The result is cast to ContentBeltODItemVM, so the cast throws if the helper returns
        // another type.
        val viewModel = recyclerViewAdapterAIMViewModelLazy(
            this, ContentBeltODItemVM::class
        ) as ContentBeltODItemVM

        // Construct, init and apply the viewmodel instance; the item's downloads go to the adapter's manager
        viewModel.odItemVM.downloadManager = downloadManager
        // init receives the whole item list, not only the part capped by maxSize.
        viewModel.init(
            theme,
            odItem,
            items,
            feature
        )
        // Events go through the optional odAdapterCallback; when it is null, selections and
        // playback toggles are dropped.
        viewModel.setView(object : ContentBeltODItemVM.View2 {
            override fun odItemSelected(odItem: ODItem) {
                odAdapterCallback?.onODItemSelected(odItem)
            }

            override fun onPlaybackToggle() {
                odAdapterCallback?.onPlaybackToggle()
            }
        })

        holder.setViewModel(viewModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        LayoutInflater.from(parent.context).run {
            // THEME_THREE and THEME_TWO get their own layouts, and every other LayoutType falls
            // back to the theme-one layout.
            when(theme) {
                Startup.LayoutType.THEME_THREE -> {
                    DataBindingUtil.inflate<HomeContentBeltOdItemViewThemeThreeBinding>(
                        this,
                        R.layout.home_content_belt_od_item_view_theme_three,
                        parent,
                        false
                    ).apply {
                        // The lifecycle owner comes from the adapter and is null once cleanUp has
                        // run.
                        lifecycleOwner = this@ContentBeltAdapter.lifecycleOwner
                    }.run {
                        ThemeThreeViewHolder(this)
                    }
                }

                Startup.LayoutType.THEME_TWO -> {
                    DataBindingUtil.inflate<HomeContentBeltOdItemViewThemeTwoBinding>(
                        this,
                        R.layout.home_content_belt_od_item_view_theme_two,
                        parent,
                        false
                    ).apply {
                        lifecycleOwner = this@ContentBeltAdapter.lifecycleOwner
                    }.run {
                        ThemeTwoViewHolder(this)
                    }
                }

                else -> {
                    DataBindingUtil.inflate<HomeContentBeltOdItemViewThemeOneBinding>(
                        this,
                        R.layout.home_content_belt_od_item_view_theme_one,
                        parent,
                        false
                    ).apply {
                        lifecycleOwner = this@ContentBeltAdapter.lifecycleOwner
                    }.run {
                        ThemeOneViewHolder(this)
                    }
                }
            }
        }

    /**
     * Implemented by the adapter's user to receive item selections and playback toggles.
     */
    interface ODItemCallback {
        fun onODItemSelected(odItem: ODItem)
        fun onPlaybackToggle()
    }

    /**
     * Common base type, so onCreateViewHolder can return any of the three theme holders.
     */
    abstract class BaseViewHolder(view: View)
        : ViewModelHolder<ContentBeltODItemVM>(view)

    class ThemeOneViewHolder(val binding: HomeContentBeltOdItemViewThemeOneBinding)
        : BaseViewHolder(binding.root) {
        override fun cleanUp() {
            super.cleanUp()

            // Clearing the artwork request is skipped when the extension reports a destroyed
            // activity, since Glide.with rejects a destroyed activity.
            if (!binding.root.context.isDestroyedActivity())
                Glide.with(binding.root.context).clear(binding.imgVwArt)
        }

        override fun setViewModel(vm: ContentBeltODItemVM) {
            super.setViewModel(vm)
            // Assigning the view model to the binding lets the layout's binding expressions read
            // from it.
            binding.viewModel = vm
        }
    }

    class ThemeThreeViewHolder(val binding: HomeContentBeltOdItemViewThemeThreeBinding)
        : BaseViewHolder(binding.root) {
        override fun cleanUp() {
            super.cleanUp()

            if (!binding.root.context.isDestroyedActivity())
                Glide.with(binding.root.context).clear(binding.imgVwArt)
        }

        override fun setViewModel(vm: ContentBeltODItemVM) {
            super.setViewModel(vm)
            binding.viewModel = vm
        }
    }

    class ThemeTwoViewHolder(val binding: HomeContentBeltOdItemViewThemeTwoBinding)
        : BaseViewHolder(binding.root) {
        override fun cleanUp() {
            super.cleanUp()

            if (!binding.root.context.isDestroyedActivity())
                Glide.with(binding.root.context).clear(binding.imgVwArt)
        }

        override fun setViewModel(vm: ContentBeltODItemVM) {
            super.setViewModel(vm)
            binding.viewModel = vm
        }
    }
}
