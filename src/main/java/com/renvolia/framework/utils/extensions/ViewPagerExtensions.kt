package com.renvolia.framework.utils.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * The fragment a pager of fragments shows now, found in [fragmentManager] (the one its
 * FragmentStateAdapter was given) by the tag the adapter gives its pages; null when it has none.
 */
fun ViewPager2.findCurrentFragment(fragmentManager: FragmentManager): Fragment? =
    adapter?.takeIf { currentItem < it.itemCount }?.let { fragmentManager.findFragmentByTag("f" + it.getItemId(currentItem)) }

/** The RecyclerView a ViewPager2 lays its pages out in (its first child). */
fun ViewPager2.getRecyclerView(): RecyclerView = getChildAt(0) as RecyclerView
