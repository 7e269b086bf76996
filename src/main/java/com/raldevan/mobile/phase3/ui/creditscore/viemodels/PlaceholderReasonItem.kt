/*
 * buildPlaceholderItems adds four of these as reason rows until the response replaces them; its
 * type is 5.
 */
package com.raldevan.mobile.phase3.ui.creditscore.viemodels

import common.result.ListItem

class PlaceholderReasonItem : ListItem() {
    override fun getItemType(): Int {
        return 5
    }
}
