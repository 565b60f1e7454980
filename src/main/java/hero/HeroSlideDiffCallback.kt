/*
 * DiffUtil callback for hero slides. Note that the constructor takes the new list first.
 */
package hero

import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.core.startup.Startup

/** Tells the hero carousel which slides of [oldList] stand in [newList]: a slide is the same when its theme and url are. */
class HeroSlideDiffCallback(
    private val newList: List<Startup.Station.Feature.HeroSlide>,
    private val oldList: List<Startup.Station.Feature.HeroSlide>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    /**
     * Identity is type plus url. For example, a slide with the same type and url but a new title
     * counts as a changed item rather than a removal and an insertion. That title difference is
     * caught by areContentsTheSame.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].let { old -> newList[newItemPosition].let { it.type == old.type && it.url == old.url } }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].let { old -> newList[newItemPosition].let { it.title == old.title && it.videoUrl == old.videoUrl && it.linkUrl == old.linkUrl } }
}
