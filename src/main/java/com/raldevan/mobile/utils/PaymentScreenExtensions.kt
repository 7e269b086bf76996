package com.raldevan.mobile.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * True while the fragment is added to its activity and still holds its view, so observers that
 * outlive the view can skip updating it.
 */
fun Fragment.isSafeToUpdateUi(): Boolean = isAdded && view != null

/**
 * True from creation until the owner is destroyed.
 */
fun LifecycleOwner.isLifecycleAlive(): Boolean = lifecycle.currentState != Lifecycle.State.DESTROYED
