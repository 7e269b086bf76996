/*
 * Single-method contract for restoring from a saved Bundle that may be null.
 */
package app.contract

import android.os.Bundle

interface StateRestorer {
    fun restoreState(savedInstanceState: Bundle?)
}
