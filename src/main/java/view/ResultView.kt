/*
 * Screen contract to close, or to deliver a result code with its Intent data.
 */
package view

import android.content.Intent

interface ResultView {

    fun onClose()
    fun onResult(resultCode: Int, data: Intent)
}
