/*
 * List item wrapping one mutable note string, empty by default.
 */
package app.listitem

import common.result.ListItem

data class NoteModel(var value: String = "") : ListItem() {
    override fun getItemType(): Int = 310
}
