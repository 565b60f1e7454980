/*
 * Lists a social feature's posts, giving each row a fresh SocialListItemVM on every bind. The
 * holder registers as the view model's view, fills itself in bindData, and forwards the view
 * model's onItemSelected and onOptionSelected callbacks to the listener. Only the share option has
 * an action: it builds a bottom action sheet whose one action asks the listener to share the post.
 * cleanUp drops the adapter's references; each holder also clears its image load when it is
 * cleaned.
 */
package com.renvolia.templateapp.view.adapter.social

import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.util.ui.isDestroyedActivity
import com.bumptech.glide.Glide
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.view.view.OptionType
import com.renvolia.templateapp.viewmodel.adapter.social.SocialListItemVM

/**
 * Lists a social feature's posts: each row shows the post's network, author, age, text and image. Tapping a row
 * opens the post; its options button opens an action sheet to share it.
 */
class SocialItemsAdapter(
    var context: Context?,
    val strings: Languages.Language.Strings,
    var lifecycleOwner: LifecycleOwner?,
    private var items: List<SocialItem>,
    var listener: SocialItemListener?
) : ViewModelRecyclerView.ViewModelAdapter<SocialItemsAdapter.SocialItemViewHolder>() {

    interface SocialItemListener {
        fun displayBottomActionSheet(actionSheetMetadata: ActionSheetMetadata, actions: List<ActionSheetAction>)
        fun onSocialItemSelected(item: SocialItem)
        fun shareSocialItem(socialItem: SocialItem)
    }

    /**
     * Replaces the list and redraws every row; each row gets a new view model in onBindViewHolder.
     */
    fun updateList(items: List<SocialItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun cleanUp() {
        context = null
        lifecycleOwner = null
        listener = null
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SocialItemViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.social_list_item, parent, false)
    )

    override fun onBindViewHolder(holder: SocialItemViewHolder, position: Int) {
        // A new view model is made on every bind; the holder clears it when it is recycled.
        val vm = SocialListItemVM()
        vm.setView(holder)
        vm.init(items[position])
        holder.setViewModel(vm)
    }

    inner class SocialItemViewHolder(view: View) : ViewModelRecyclerView.ViewModelHolder<SocialListItemVM>(view),
        SocialListItemVM.View2 {

        private val imgType: ImageView = view.findViewById(R.id.imgSocialType)
        private val txtAuthor: TextView = view.findViewById(R.id.txtSocialAuthor)
        private val txtTime: TextView = view.findViewById(R.id.txtSocialTime)
        private val txtText: TextView = view.findViewById(R.id.txtSocialText)
        private val imgImage: ImageView = view.findViewById(R.id.imgSocialImage)
        private val txtCaption: TextView = view.findViewById(R.id.txtSocialCaption)

        init {
            // Set once per holder, these go through vm, so they reach whichever view model is
            // bound at the time; before the first bind vm is null and a tap does nothing.
            view.setOnClickListener { vm?.onItemSelected() }
            view.findViewById<View>(R.id.btnSocialOptions).setOnClickListener { vm?.onOptionsSelected() }
        }

        /**
         * The rows are filled right after the view model is attached, so a bound holder never
         * shows stale text.
         */
        override fun setViewModel(vm: SocialListItemVM) {
            super.setViewModel(vm)
            bindData(vm)
        }

        /**
         * The untyped bindData call is routed to the typed one; it assumes the view model is a
         * SocialListItemVM.
         */
        override fun bindData(data: ViewModel) = bindData(data as SocialListItemVM)

        override fun bindData(vm: SocialListItemVM) {
            val post = vm.socialItemVM
            // With no resource for the network, the icon is cleared, so a recycled row keeps no
            // other post's icon.
            vm.socialImgRes?.let { imgType.setImageResource(it) } ?: imgType.setImageDrawable(null)
            show(txtAuthor, vm.title)
            show(txtTime, post.time)
            show(txtText, post.text)
            show(txtCaption, vm.caption)
            // A post without an image hides the image view and starts no load.
            imgImage.visibility = if (post.imageUrl == null) View.GONE else View.VISIBLE
            post.imageUrl?.let { Glide.with(itemView).load(it).into(imgImage) }
        }

        private fun show(view: TextView, text: String?) {
            view.text = text
            view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        override fun cleanUp() {
            // Glide refuses a destroyed activity, so the image is only cleared while its activity
            // is alive; the holder's own cleanup runs either way.
            if (!itemView.context.isDestroyedActivity()) Glide.with(itemView).clear(imgImage)
            super.cleanUp()
        }

        override fun onItemSelected(socialItem: SocialItem) {
            listener?.onSocialItemSelected(socialItem)
        }

        /** The post's options: an action sheet about it (its image, author and text) with its share action. */
        override fun onOptionSelected(optionType: OptionType, socialItem: SocialItem) {
            // Any other option type is ignored.
            if (optionType != OptionType.SHARE) return
            // The sheet shows the thumbnail, or else the full image. Its text is the post's text,
            // then the caption, then an empty string; a missing author also becomes empty.
            val metadata = ActionSheetMetadata(
                socialItem.thumbnailUrl ?: socialItem.imageUrl, null, vm?.socialImgRes,
                socialItem.fromName.orEmpty(), (socialItem.text ?: socialItem.caption).orEmpty()
            )
            val share = ActionSheetAction(itemView.context.getString(R.string.social_share)) {
                listener?.shareSocialItem(socialItem)
            }
            listener?.displayBottomActionSheet(metadata, listOf(share))
        }
    }
}
