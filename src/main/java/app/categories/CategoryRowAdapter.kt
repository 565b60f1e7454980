/*
 * Shows a list of notification topics as rows, each bound to its own CategoryRowVM. For every row
 * the adapter registers itself as the view model's CategoryRowView, so onCategorySelected calls
 * reach the adapter, which passes them to the optional listener. onCreateViewHolder inflates the
 * row binding and gives it the adapter's lifecycle owner, and onBindViewHolder then attaches a
 * view model to the holder.
 */
package app.categories

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.recyclerViewAdapterAIMViewModelLazy
import com.renvolia.templateapp.model.notification.NotificationRepo
import com.renvolia.templateapp.viewmodel.adapter.categories.CategoryRowVM
import com.renvolia.templateapp.databinding.CategoryRowBinding

class CategoryRowAdapter(

    var context: Context?,

    var lifecycleOwner: LifecycleOwner?,

    var categories:List<NotificationRepo.NotificationTopic>,

    var callback:OnCategorySelectedListener?

):
    ViewModelRecyclerView.ViewModelAdapter<CategoryRowAdapter.CategoryViewHolderBase>(),
    CategoryRowVM.CategoryRowView {


    /**
     * Drops the context and lifecycle owner. Row bindings created after this get a null lifecycle
     * owner.
     */
    override fun cleanUp() {
        context = null
        lifecycleOwner = null
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * If no listener is set, the selection is ignored.
     */
    override fun onCategorySelected(notificationTopic: NotificationRepo.NotificationTopic) {
        callback?.onCategorySelected(notificationTopic)
    }

    override fun bindData(vm: CategoryRowVM) {
        super<CategoryRowVM.CategoryRowView>.bindData(vm)
    }

    /**
     * The adapter is set as the view model's view before init receives the topic, and only then is
     * the view model handed to the holder.
     */
    override fun onBindViewHolder(holder: CategoryViewHolderBase, position: Int) {
        // The list is read directly, so any change to categories must be followed by a notify call
        // to keep position within its size.
        val topic = categories[position]
        val vm = recyclerViewAdapterAIMViewModelLazy(this, CategoryRowVM::class)
        vm.setView(this)
        vm.init(topic)
        holder.setViewModel(vm)
    }

    interface OnCategorySelectedListener {
        fun onCategorySelected(notificationTopic: NotificationRepo.NotificationTopic)
    }

    /**
     * The cast throws ClassCastException if category_row does not produce a CategoryRowBinding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolderBase {
        val binding =
            DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                R.layout.category_row,
                parent,
                false
            ) as CategoryRowBinding

        binding.apply {
            // Gives the binding the adapter's lifecycle owner so LiveData used in the layout can
            // update the row.
            lifecycleOwner = this@CategoryRowAdapter.lifecycleOwner
        }

        return CategoryRowViewHolder(binding)
    }

    abstract class CategoryViewHolderBase(view: View): ViewModelRecyclerView.ViewModelHolder<CategoryRowVM>(view)

    class CategoryRowViewHolder(val binding: CategoryRowBinding): CategoryViewHolderBase(binding.root) {

        /**
         * The view model is also stored on the binding so the layout's expressions read from this
         * row's view model.
         */
        override fun setViewModel(vm: CategoryRowVM) {
            super.setViewModel(vm)
            binding.viewModel = vm
        }

        override fun cleanUp() {
            super.cleanUp()
        }
    }
}
