/*
 * Declares a list screen: show ListItems or an empty state, go back, launch Intents.
 */
package app.contract

import android.content.Intent
import common.result.ListItem

interface ItemListView {
    fun showItems(stores: List<ListItem>)

    fun goBack()

    fun launchScreen(offerDetail: Intent)

    fun showEmpty()
}
