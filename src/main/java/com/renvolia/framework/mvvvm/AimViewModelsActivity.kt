package com.renvolia.framework.mvvvm

import androidx.appcompat.app.AppCompatActivity

/**
 * @suppress
 */
class AimViewModelsActivity(private val activity: AppCompatActivity) : () -> AppCompatActivity {
    /**
     * Always returns the same activity that was given at construction.
     */
    override fun invoke(): AppCompatActivity {
        return activity
    }
}
