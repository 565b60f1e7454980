/*
 * Binds news rows with a new NewsListItemVM for each bind. The holder draws from the view model
 * and routes taps into it, and its onNewsItemSelected passes the chosen item on to callback. Every
 * holder ever created is kept, so cleanUp can release all their view models and drop the context,
 * owner and callback.
 */
package nv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import app.util.ui.isDestroyedActivity
import com.bumptech.glide.Glide
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.CallbackHost
import com.renvolia.templateapp.viewmodel.adapter.news.NewsListItemVM

/**
 * The rows of a news list: each item's image (unless the layout has none), title and date; choosing a
 * row tells [callback], unless the feature is locked until login.
 */
class NewsItemsAdapter(
    var context: Context?,
    var lifecycleOwner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    items: List<NewsItem>,
    private val feature: Startup.Station.Feature,
    var callback: CallbackHost?
) : RecyclerView.Adapter<NewsItemsAdapter.NewsItemViewHolder>() {

    /**
     * A copy, so later changes to the caller's list reach the adapter only through updateList.
     */
    private var items: List<NewsItem> = items.toList()
    /**
     * Holders are added when created and removed only by cleanUp, so recycled holders stay here
     * too.
     */
    private val holders = HashSet<NewsItemViewHolder>()

    fun updateList(items: List<NewsItem>) {
        this.items = items.toList()
        notifyDataSetChanged()
    }

    fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NewsItemViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.news_list_item, parent, false)
    ).also { holders += it }

    override fun onBindViewHolder(holder: NewsItemViewHolder, position: Int) {
        // Releases the view model of the item this holder showed before. A fresh holder has none,
        // so nothing happens then.
        holder.cleanUp()
        val vm = NewsListItemVM()
        // The holder is attached as the view before init, and bind reads the view model only after
        // init.
        vm.setView(holder)
        vm.init(layoutType, getItem(position), null, position)
        // callback is read at bind time, so a callback set later reaches a row only on its next
        // bind.
        holder.bind(vm, callback)
    }

    override fun onViewRecycled(holder: NewsItemViewHolder) {
        holder.cleanUp()
    }

    fun cleanUp() {
        holders.forEach { it.cleanUp() }
        holders.clear()
        context = null
        lifecycleOwner = null
        callback = null
    }

    class NewsItemViewHolder(view: View) : RecyclerView.ViewHolder(view), NewsListItemVM.View2 {

        private val image: ImageView = view.findViewById(R.id.imgNewsItem)
        private val title: TextView = view.findViewById(R.id.txtNewsItemTitle)
        private val date: TextView = view.findViewById(R.id.txtNewsItemDate)
        private var vm: NewsListItemVM? = null
        private var callback: CallbackHost? = null

        fun bind(vm: NewsListItemVM, callback: CallbackHost?) {
            this.vm = vm
            this.callback = callback
            val item = vm.newsItemVM
            title.text = item.title
            date.text = item.time
            date.visibility = if (item.time == null) View.GONE else View.VISIBLE
            // displayImage is read once here, so a later change reaches the row only when it is
            // bound again. A null value counts as no image.
            val showImage = vm.displayImage.value == true
            image.visibility = if (showImage) View.VISIBLE else View.GONE
            if (showImage && !itemView.context.isDestroyedActivity()) {
                // Falls back to defaultImageRes when the item or its imageUrl is null.
                Glide.with(itemView).load(item.item?.imageUrl ?: item.defaultImageRes).into(image)
            }
            // The title takes the tap too, so that a tap on it (as the start command makes) opens the item.
            val select = View.OnClickListener { vm.onItemSelected() }
            itemView.setOnClickListener(select)
            title.setOnClickListener(select)
        }

        override fun bindData(owner: ViewModel) = Unit

        override fun onNewsItemSelected(newsItem: NewsItem) {
            // After cleanUp this is null, so a late selection is dropped.
            callback?.onNewsItemSelected(newsItem)
        }

        fun cleanUp() {
            vm?.let {
                // vm is cleared right after, so each view model is released at most once.
                it.onViewCleared()
                it.onCleared()
            }
            vm = null
            callback = null
        }
    }
}
