package app.welrovex.view

import android.os.Bundle
import common.result.ListItem

/**
 * Presenter of the device verification contact choice: it restores the choices from the screen's
 * arguments, reacts to a tapped row and to the send button, and releases its work on onDestroy.
 */
interface DeviceAuthenticationContract {
    fun onRestore(bundle: Bundle?)
    fun onDestroy()
    fun getData(): List<ListItem>
    fun onItemClick(position: Int)
    fun onNextClicked()
}
