/*
 * Wraps the platform change listener so callers see only the start and end of a user's drag.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A seek bar in percent that tells its [SeekListener] when the user starts and ends a seek.
 */
open class AIMSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs) {

    interface SeekListener {
        fun onUserStartChangedSeekProgress()
        fun onUserChangedSeekProgress(percent: Int)
    }

    init {
        // A max of 100 makes progress a percentage, so the thumb at a quarter reports 25.
        max = 100
    }

    fun setSeekListener(listener: SeekListener?) {
        // A null listener clears the platform listener.
        setOnSeekBarChangeListener(listener?.let {
            object : OnSeekBarChangeListener {
                /**
                 * Changes in between, whether from the user or from code, are ignored.
                 */
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = Unit
                override fun onStartTrackingTouch(seekBar: SeekBar) = it.onUserStartChangedSeekProgress()
                /**
                 * Reports the final position once, when the finger lifts.
                 */
                override fun onStopTrackingTouch(seekBar: SeekBar) = it.onUserChangedSeekProgress(seekBar.progress)
            }
        })
    }
}
