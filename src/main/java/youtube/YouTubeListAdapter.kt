/*
 * A recycler adapter that inflates one row per YouTube item and gives each bind a fresh
 * YouTubeListItemVM wired to send a selection to selectionListener. The holder then fills its
 * views from both the item and that view model, so the view model must be set first. Every holder
 * created is remembered so cleanUp can release them all.
 */
package youtube

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeListItemVM

/**
 * The rows of a YouTube feed: each video's thumbnail, title and date; a tap on one is handed to
 * [selectionListener] (a locked feature asks for login first).
 */
class YouTubeListAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val layoutType: Startup.LayoutType,
    items: List<YouTubeItem>,
    private val currentFeature: Startup.Station.Feature,
    private val selectionListener: ItemSelectionListener?
) : ViewModelRecyclerView.ViewModelAdapter<YouTubeListAdapter.ItemHolder>() {

    interface ItemSelectionListener {
        fun onYouTubeItemSelected(item: YouTubeItem)
    }

    private var items: List<YouTubeItem> = items
    /**
     * Every holder created is added here and kept until cleanUp.
     */
    private val holders = LinkedHashSet<ItemHolder>()

    fun updateList(items: List<YouTubeItem>?) {
        // Null is treated as an empty list; notifyDataSetChanged rebinds every row.
        this.items = items.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemHolder(LayoutInflater.from(context).inflate(R.layout.you_tube_list_item, parent, false)).also { holders.add(it) }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // Runs on every bind, because a recycled holder still carries the previous row's view
        // model.
        holder.cleanUp()
        val item = items[position]
        // A new view model per bind; its view passes a selection on to selectionListener, which
        // may be null.
        holder.setViewModel(YouTubeListItemVM().apply {
            setView(object : YouTubeListItemVM.YouTubeListItemView {
                override fun onYouTubeItemSelected(youTubeItem: YouTubeItem) {
                    selectionListener?.onYouTubeItemSelected(youTubeItem)
                }
            })
            init(layoutType, item)
        })
        // Must follow setViewModel, because bind reads vm.date and routes clicks through vm.
        holder.bind(item)
    }

    override fun cleanUp() {
        // Cleans every holder, then forgets them, so a second call does nothing.
        holders.forEach { it.cleanUp() }
        holders.clear()
    }

    inner class ItemHolder(view: View) : ViewModelRecyclerView.ViewModelHolder<YouTubeListItemVM>(view) {
        private val thumbnail: ImageView = view.findViewById(R.id.imgYouTubeThumbnail)
        private val title: TextView = view.findViewById(R.id.txtYouTubeTitle)
        private val date: TextView = view.findViewById(R.id.txtYouTubeDate)

        fun bind(item: YouTubeItem) {
            title.text = item.item.title
            date.text = vm?.date
            // A null date hides the date view instead of showing empty text.
            date.visibility = if (vm?.date == null) View.GONE else View.VISIBLE
            Glide.with(context).load(item.item.imageUrl).into(thumbnail)
            // The click goes to the view model, whose selection reaches selectionListener through
            // the view set on it.
            itemView.setOnClickListener { vm?.onItemSelected() }
        }
    }
}
