package app.recyclerview.highlight

import android.content.Context
import android.view.View
import androidx.core.content.edit
import androidx.recyclerview.widget.RecyclerView
import app.model.Row
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView

abstract class HighlightRowAdapter<VH : ViewModelRecyclerView.ViewModelHolder<*>>(
    open val row: Row<*>
) : ViewModelRecyclerView.ViewModelAdapter<VH>() {

    // recyclerView
    private var recyclerView: RecyclerView? = null

    // cached highlighted position
    private var cachedHighlightedPosition: Int? = null

    /**
     * The first call reads shared preferences once; later calls reuse the cached value until a new
     * item is highlighted.
     */
    fun getLastHighlightedPosition(context: Context): Int {

        // try cache first
        val cached = cachedHighlightedPosition
        if (cached != null) return cached

        // not cached so check shared prefs and then cache it
        val highlighted = getLastHighlightedPosition(context, row.ID)
        cachedHighlightedPosition = highlighted

        // return
        return highlighted

    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * The cache is updated before the write so later reads match the new position even if the
     * apply is still pending.
     */
    open fun onItemHighlighted(root: View, item: View, position: Int) {

        // update current highlighted position in cache
        cachedHighlightedPosition = position

        // update current highlighted position in shared preferences
        setLastHighlightedPosition(root.context, position, row.ID)

        // update recyclerview padding so highlighted element is centered
        recyclerView?.let { rv ->
            rv.setPadding(
                rv.paddingLeft,
                rv.paddingTop,
                (rv.context.resources.displayMetrics.widthPixels / 2) - (root.measuredWidth / 2),
                rv.paddingBottom
            )
        }

    }

    companion object {

        // remove all last highlighted positions
        fun clearLastHighlightedPosition(context: Context) {
            // Clearing drops the positions of every row, since all rows share one preferences
            // file.
            context.getSharedPreferences(HighlightRowAdapter::class.java.simpleName, Context.MODE_PRIVATE).apply {
                edit {
                    clear()
                }
            }
        }

        // get the current highlighted position from shared preferences
        fun getLastHighlightedPosition(context: Context, rowID: Long): Int {
            // Keys are the row id as text, so rows with the same id share one saved position.
            return context.getSharedPreferences(HighlightRowAdapter::class.java.simpleName, Context.MODE_PRIVATE)
                .getInt(rowID.toString(), 0)
        }

        // set the current highlighted position in shared preferences
        fun setLastHighlightedPosition(context: Context, position: Int, rowID: Long) {
            context.getSharedPreferences(HighlightRowAdapter::class.java.simpleName, Context.MODE_PRIVATE).apply {
                edit {
                    putInt(rowID.toString(), position)
                }
            }
        }

    }

}
