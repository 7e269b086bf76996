/*
 * Hooks for resume and destroy, and for saving or restoring instance state through a nullable
 * Bundle.
 */
package app.contracts

import android.os.Bundle

interface LifecycleCallbacks {

    fun onResumeScreen()

    fun onDestroyScreen()

    fun saveInstanceState(savedInstance: Bundle?)

    fun restoreInstanceState(savedInstanceState: Bundle?)

}
