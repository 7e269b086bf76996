/*
 * List row holding a version string, reported as item type 6.
 */
package app.ui.items

import common.result.ListItem

data class AppVersionItem(var versionText: String = ""): ListItem() {

    override fun getItemType() = 6

}
