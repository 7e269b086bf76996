package app.ui.listener

/**
 * The two answers of the remove bank account dialog.
 */
interface RemoveAccountListener {
    fun onRemoveAccount()
    fun onKeepAccount()
}
