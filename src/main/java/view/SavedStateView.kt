package view

import android.os.Bundle

interface SavedStateView {

    /**
     * The bundle is non-null, so callers must have one before calling.
     */
    fun restoreState(bundle: Bundle)
}
