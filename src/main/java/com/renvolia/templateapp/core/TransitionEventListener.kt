/*
 * Implements both the androidx and the framework Transition.TransitionListener with empty default
 * bodies. An implementer overrides only the callbacks it needs, and the same object can be
 * registered with either transition API.
 */
package com.renvolia.templateapp.core

interface TransitionEventListener :
    androidx.transition.Transition.TransitionListener,
    android.transition.Transition.TransitionListener
{
    override fun onTransitionStart(transition: androidx.transition.Transition) {}
    override fun onTransitionPause(transition: androidx.transition.Transition) {}
    override fun onTransitionCancel(transition: androidx.transition.Transition) {}
    override fun onTransitionResume(transition: androidx.transition.Transition) {}
    override fun onTransitionEnd(transition: androidx.transition.Transition) {}

    // Framework callbacks receive a nullable Transition and the androidx ones a non-null one, and
    // the parameter types keep the two overload sets apart.
    override fun onTransitionStart(transition: android.transition.Transition?) {}
    override fun onTransitionResume(transition: android.transition.Transition?) {}
    override fun onTransitionEnd(transition: android.transition.Transition?) {}
    override fun onTransitionPause(transition: android.transition.Transition?) {}
    override fun onTransitionCancel(transition: android.transition.Transition?) {}
}
