/*
 * buildPlaceholderItems adds six of these as summary rows until the response replaces them; its
 * type is 4.
 */
package com.raldevan.mobile.phase3.ui.creditscore.viemodels

import common.result.ListItem

class PlaceholderSummaryItem : ListItem() {
    override fun getItemType(): Int {
        return 4
    }
}
