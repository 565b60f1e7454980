/*
 * Function object that always returns the activity it was built with.
 */
package com.renvolia.templateapp.core

import androidx.appcompat.app.AppCompatActivity

class AimViewModelsActivityProducer(private val activity: AppCompatActivity) :
	() -> AppCompatActivity { override fun invoke() = activity }
