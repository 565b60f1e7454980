package com.renvolia.framework.utils.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2

/**
 * The fragment a pager of fragments shows now, found in [fragmentManager] by the tag
 * FragmentStateAdapter gives its pages ("f" and the page's item id); null when there is none.
 */
fun ViewPager2.findCurrentFragment(fragmentManager: FragmentManager): Fragment? {
    val pages = adapter ?: return null
    if (currentItem !in 0 until pages.itemCount) return null
    return fragmentManager.findFragmentByTag("f${pages.getItemId(currentItem)}")
}
