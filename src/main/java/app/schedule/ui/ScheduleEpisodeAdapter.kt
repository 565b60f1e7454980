/*
 * Shows a list of episodes in a RecyclerView, inflating one data-bound row per item and attaching
 * to it a row view model built from the episode and the station feature. The adapter registers
 * itself as each view model's view, so a row's selection comes back through onEpisodeSelected and
 * is passed to the outer listener. cleanUp drops the context, lifecycle owner and listener. Each
 * holder's own cleanUp clears its Glide image load unless the activity is already gone.
 */
package app.schedule.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.recyclerViewAdapterAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeListItemVM
import app.util.ui.isDestroyedActivity
import databinding.ScheduleEpisodeItemBinding

class ScheduleEpisodeAdapter(
    var context: Context?,
    var strings: Languages.Language.Strings,
    var lifecycleOwner: LifecycleOwner?,
    var epsiodes: List<Episode>,
    var listener: EpisodeSelectListener?,
    val feature: Startup.Station.Feature
) : ViewModelRecyclerView.ViewModelAdapter<ScheduleEpisodeAdapter.BaseEpisodeViewHolder>(), ScheduleEpisodeListItemVM.View2 {

    /**
     * After this runs, row selections are silently dropped because listener is null, and rows
     * created later get a null lifecycle owner.
     */
    override fun cleanUp() {
        context = null
        lifecycleOwner = null
        listener = null
    }

    interface EpisodeSelectListener {
        fun onEpisodeSelected(episode: Episode)
    }

    override fun getItemCount(): Int {
        return epsiodes.size
    }

    /**
     * Each row's view model calls this. The null-safe call makes it a no-op once cleanUp has run.
     */
    override fun onEpisodeSelected(item: Episode) {
        listener?.onEpisodeSelected(item)
    }

    override fun onBindViewHolder(holder: BaseEpisodeViewHolder, position: Int) {
        val episode = epsiodes[position]
        // The view is set before init runs, so the row's view model can report selections back to
        // this adapter.
        val vm = recyclerViewAdapterAIMViewModelLazy(this, ScheduleEpisodeListItemVM::class).apply {
            view = this@ScheduleEpisodeAdapter
            init(episode, feature)
        }
        holder.setViewModel(vm)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEpisodeViewHolder {
        val binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.schedule_episode_item,
            parent,
            false
        ) as ScheduleEpisodeItemBinding

        // This is read at creation time, so the binding observes lifecycle-aware data only while
        // the owner is still set.
        binding.lifecycleOwner = lifecycleOwner
        return EpisodeItemViewHolder(binding)
    }

    abstract class BaseEpisodeViewHolder(view: View) : ViewModelRecyclerView.ViewModelHolder<ScheduleEpisodeListItemVM>(view)

    class EpisodeItemViewHolder(val binding: ScheduleEpisodeItemBinding) : BaseEpisodeViewHolder(binding.root) {
        override fun setViewModel(vm: ScheduleEpisodeListItemVM) {
            super.setViewModel(vm)
            binding.viewModel = vm
        }

        override fun cleanUp() {
            super.cleanUp()
            // Cancels the image request bound to imgVwArt so that a recycled or detached row stops
            // loading art.
            binding.root.context!!.let {
                if (!it.isDestroyedActivity()) {
                    Glide.with(it).clear(binding.imgVwArt) // this fails if the activity has been destroyed
                }
            }
        }
    }
}
