package view

import android.os.Bundle

interface StartView {

    fun onStart()
    /**
     * The bundle is non-null, so callers call this only when one exists.
     */
    fun restoreState(bundle: Bundle)
}
