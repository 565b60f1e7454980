/*
 * Hosts a video player screen whose four launch settings are stored in the fragment arguments:
 * newInstance assigns them through the delegated properties, and each delegate reads or writes one
 * Bundle entry keyed by its property name. When the view is created, the fragment installs a
 * player config tied to the view lifecycle, registers itself with the view model, and then passes
 * the stored values to init. setView must run before init. Entering or leaving picture-in-picture
 * toggles the player controls.
 */
package com.renvolia.templateapp.view.fragment.video

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.Fragment as BaseFragment
import app.player.PlayerConfig
import app.player.PlayerViewFactory
import lifecycle.LifecycleManager
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.databinding.FragmentVideoBinding
import com.renvolia.templateapp.viewmodel.fragment.video.VideoFragmentVM
import kotlin.reflect.KProperty
import kotlin.properties.ReadWriteProperty

class VideoFragment : BaseFragment(R.layout.fragment_video), VideoFragmentVM.View2 {

    companion object {

        /**
         * Each assignment goes through a delegate into the arguments Bundle, so the values survive
         * the system recreating the fragment. A null parameter is stored as a null entry and reads
         * back as null.
         */
        fun newInstance(
            videoUrl: String? = null,
            title: String? = null,
            imageUrl: String? = null,
            autoplay: Boolean = true
        ) =
            VideoFragment().apply {
                this.videoUrl = videoUrl
                this.title = title
                this.imageUrl = imageUrl
                this.autoplay = autoplay
            }
    }

    //region Properties

    private val binding: FragmentVideoBinding by FragmentBindingDelegate()

    private val viewModel: VideoFragmentVM by aimViewModels()

    var videoUrl: String? by VideoUrlArgDelegate(this)

    var title: String? by TitleArgDelegate(this)

    var imageUrl: String? by ImageUrlArgDelegate(this)

    /**
     * The type is Boolean? rather than Boolean because a fragment built without newInstance has no
     * autoplay entry and reads null, even though newInstance defaults it to true.
     */
    var autoplay: Boolean? by AutoplayArgDelegate(this)

    //endregion

    // region Bind View

    override fun bindData(vm: VideoFragmentVM) {
        binding.viewModel = vm
    }

    // endregion

    // region Fragment Callbacks

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        if (isInPictureInPictureMode) {
            // Controls are hidden while in picture-in-picture and shown again once the window
            // leaves that mode.
            binding.videoView.hideController()
        } else {
            binding.videoView.showController()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view must be attached before init so the view model can call back into it during
        // setup.
        // The video views follow this screen's lifecycle.
        PlayerViewFactory.config = PlayerConfig(lifecycleManager = LifecycleManager(viewLifecycleOwner))
        viewModel.setView(this)
        // All four values are read through the delegates, and any entry that was never written
        // arrives as null.
        viewModel.init(videoUrl, title, imageUrl, autoplay)
    }

    // endregion


    //region Delegates

    // Each delegate keeps its value in the fragment arguments under the property name.
    private class VideoUrlArgDelegate(
        private val owner: Fragment,
    ) : ReadWriteProperty<Fragment?, String?> {
        /**
         * An empty Bundle is created first when the fragment has none, so requireArguments does
         * not throw. A missing key yields null, and a value of another type stored under the key
         * makes the cast throw ClassCastException.
         */
        override fun getValue(thisRef: Fragment?, property: KProperty<*>): String? =
            owner.run {
                if (arguments == null) {
                    arguments = Bundle()
                }
                requireArguments().get(property.name) as String?
            }

        override fun setValue(thisRef: Fragment?, property: KProperty<*>, value: String?) {
            owner.run {
                if (arguments == null) {
                    arguments = Bundle()
                }
                // bundleOf builds a one-entry Bundle and putAll merges it in, replacing only the
                // earlier value under this key and keeping the other arguments.
                requireArguments().putAll(bundleOf(property.name to value))
            }
        }
    }

    /**
     * Same Bundle handling as VideoUrlArgDelegate, keyed by the title property name.
     */
    private class TitleArgDelegate(
        private val owner: Fragment,
    ) : ReadWriteProperty<Fragment?, String?> {
        override fun getValue(thisRef: Fragment?, property: KProperty<*>): String? =
            owner.run {
                if (arguments == null) {
                    arguments = Bundle()
                }
                requireArguments().get(property.name) as String?
            }

        override fun setValue(thisRef: Fragment?, property: KProperty<*>, value: String?) {
            owner.run {
                if (arguments == null) {
                    arguments = Bundle()
                }
                requireArguments().putAll(bundleOf(property.name to value))
            }
        }
    }

    /**
     * Same Bundle handling as VideoUrlArgDelegate, keyed by the imageUrl property name.
     */
    private class ImageUrlArgDelegate(
        private val owner: Fragment,
    ) : ReadWriteProperty<Fragment?, String?> {
        override fun getValue(thisRef: Fragment?, property: KProperty<*>): String? =
            owner.run {
                if (arguments == null) {
                    arguments = Bundle()
                }
                requireArguments().get(property.name) as String?
            }

        override fun setValue(thisRef: Fragment?, property: KProperty<*>, value: String?) {
            owner.run {
                if (arguments == null) {
                    arguments = Bundle()
                }
                requireArguments().putAll(bundleOf(property.name to value))
            }
        }
    }

    /**
     * Like the String delegates, except that the read casts to Boolean?. A non-null value is
     * written by bundleOf as a boolean entry, and null as a null entry.
     */
    private class AutoplayArgDelegate(
        private val owner: Fragment,
    ) : ReadWriteProperty<Fragment?, Boolean?> {
        override fun getValue(thisRef: Fragment?, property: KProperty<*>): Boolean? =
            owner.run {
                if (arguments == null) {
                    arguments = Bundle()
                }
                requireArguments().get(property.name) as Boolean?
            }

        override fun setValue(thisRef: Fragment?, property: KProperty<*>, value: Boolean?) {
            owner.run {
                if (arguments == null) {
                    arguments = Bundle()
                }
                requireArguments().putAll(bundleOf(property.name to value))
            }
        }
    }


    //endregion
}
