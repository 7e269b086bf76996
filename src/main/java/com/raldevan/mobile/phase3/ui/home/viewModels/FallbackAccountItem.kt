package com.raldevan.mobile.phase3.ui.home.viewModels

import common.result.ListItem

class FallbackAccountItem : ListItem() {
    /**
     * Should return the type of the item.
     */
    override fun getItemType(): Int {
        // Every FallbackAccountItem reports this one fixed type, whatever its contents.
        return 2
    }
}
