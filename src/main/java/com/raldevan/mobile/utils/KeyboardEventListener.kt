/*
 * Reports whether the soft keyboard is visible to a fragment callback. The constructor reports the
 * current state, registers for lifecycle events, and adds a global layout listener to the
 * fragment's root view. After that, the callback receives the state again on every layout pass,
 * even when it has not changed. On pause the listener is removed.
 */
package com.raldevan.mobile.utils

import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class KeyboardEventListener(private val fragment: Fragment,
                            private val callback: (isVisible: Boolean) -> Unit) : LifecycleObserver {
    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        var keyboardWasVisible: Boolean = isKeyboardVisible(fragment)
        override fun onGlobalLayout() {
            val keyboardIsVisible = isKeyboardVisible(fragment)
            dispatchKeyboardState(keyboardIsVisible)
            keyboardWasVisible = keyboardIsVisible
        }
    }

    init {
        dispatchKeyboardState(isKeyboardVisible(fragment))
        // Registering as an observer is what routes ON_PAUSE to onLifecyclePause.
        fragment.lifecycle.addObserver(this)
        registerLayoutListener()
    }

    private fun dispatchKeyboardState(visible: Boolean) {
        if (visible) {
            callback.invoke(true)
        } else if (!visible) {
            callback.invoke(false)
        }
    }

    private fun registerLayoutListener() {
        // If there is no root view, no listener is added and only the initial report from init
        // happens.
        val rootView: View? = getRootView(fragment)
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    private fun unregisterLayoutListener() {
        val rootView: View? = getRootView(fragment)
        // Removal needs the same listener instance that was added, which is why layoutListener is
        // held as a field.
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onLifecyclePause() {
        unregisterLayoutListener()
    }
}
