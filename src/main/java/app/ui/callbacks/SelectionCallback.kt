/*
 * Callback contract passing a category name and more-option type for a selected item.
 */
package app.ui.callbacks

import moreoptions.MoreOptionType

interface SelectionCallback {
    fun onItemSelected(categoryName: String, moreOptionType: MoreOptionType)
}
