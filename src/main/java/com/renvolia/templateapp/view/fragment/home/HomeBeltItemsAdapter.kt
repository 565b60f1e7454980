/*
 * A generic belt adapter. Each bind gets a view model of the given class from the adapter's store
 * and passes the item, view model and cell to the bind function, which initialises the view model
 * and fills the cell. It then attaches the view model to the holder. The cell finds its three
 * views once per row, so binding only sets text, image and click.
 */
package com.renvolia.templateapp.view.fragment.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.adapter.BaseItemAdapter
import app.theme.ViewModelInjector
import app.util.ui.isDestroyedActivity
import com.bumptech.glide.Glide
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView.ViewModelHolder
import com.renvolia.templateapp.R
import viewmodel.BaseViewModel
import kotlin.reflect.KClass

/**
 * A content belt's cells for the features whose items have no own belt adapter (news, schedule, catch-up,
 * tracks, social, YouTube, stations): at most [BaseItemAdapter.MAX_ITEMS] items, each with its own item view
 * model, which [bind] inits and shows in the cell's art, title and subtitle.
 */
class HomeBeltItemsAdapter<T, VM : BaseViewModel>(
    private val items: List<T>,
    private val viewModelClass: KClass<VM>,
    private val bind: (item: T, vm: VM, cell: Cell) -> Unit
) : BaseItemAdapter<HomeBeltItemsAdapter.Holder>() {

    /** What a cell shows and does; [onClick] opens or plays the item. */
    class Cell(val view: View) {
        private val art = view.findViewById<ImageView>(R.id.imgVwArt)
        private val title = view.findViewById<TextView>(R.id.txtTitle)
        private val subtitle = view.findViewById<TextView>(R.id.txtSubtitle)

        fun show(title: String?, subtitle: String?, image: Any?, onClick: () -> Unit) {
            this.title.text = title
            this.subtitle.text = subtitle
            // Blank as well as null hides the subtitle, so a title-only cell has no empty line.
            this.subtitle.visibility = if (subtitle.isNullOrBlank()) View.GONE else View.VISIBLE
            // Glide cannot start a load for a destroyed activity, so the image is skipped then.
            if (!view.context.isDestroyedActivity()) Glide.with(art).load(image).into(art)
            // Replaced on every bind, so a recycled cell runs the action of the item it now shows.
            view.setOnClickListener { onClick() }
        }
    }

    class Holder(view: View) : ViewModelHolder<BaseViewModel>(view) {
        val cell = Cell(view)
    }

    override fun cleanUp() = Unit

    /**
     * Longer lists show only their first MAX_ITEMS items.
     */
    override fun getItemCount() = items.size.coerceAtMost(MAX_ITEMS)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.home_content_belt_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // the adapter hands out a new store each time: one view model per cell
        val vm = ViewModelProvider(viewModelStore, ViewModelInjector.factory)[viewModelClass.java]
        bind(items[position], vm, holder.cell)
        holder.setViewModel(vm)
    }
}
