/*
 * A VoidCallback that also receives a nullable result Bundle through onResult.
 */
package app.ui.yodlee

import android.os.Bundle
import com.raldevan.mobile.phase2.base.VoidCallback

interface YodleeResultCallbacks : VoidCallback {
    fun onResult(extras: Bundle?)
}
