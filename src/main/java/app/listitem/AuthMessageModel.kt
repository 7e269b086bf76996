/*
 * List item holding one authentication message string, empty by default.
 */
package app.listitem

import common.result.ListItem

data class AuthMessageModel(var authMessage: String = "") : ListItem() {
    override fun getItemType(): Int = 306

}
