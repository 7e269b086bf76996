/*
 * Extends StateChangeListener with a creation hook that takes a nullable saved Bundle, and a
 * completion hook.
 */
package app.ui.flow

import android.os.Bundle
import app.state2.StateChangeListener

interface FlowStepCallbacks : StateChangeListener {
    fun onCreateState(savedInstanceState: Bundle?)

    fun onDone()
}
