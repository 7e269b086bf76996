/*
 * Receives a result Bundle when data is ready, or notice of a dismissal.
 */
package app.callbacks3

import android.os.Bundle

interface ResultCallback {
        fun onDataReady(resultBundle: Bundle)
    fun onDismiss2()

    }
