/*
 * A list row holding an optional label title, reported as item type 2.
 */
package com.raldevan.mobile.phase2.savingsaccount.model

import common.result.ListItem

data class SavingsAccountActivityLabelModel(var title: String? = null) : ListItem() {
    override fun getItemType(): Int {
        return 2
    }
}
