/*
 * A header list row with an optional title and amount, reported as item type 0.
 */
package com.raldevan.mobile.phase2.savingsaccount.model

import common.result.ListItem

data class SavingsAccountHeaderModel(
    var title: String? = null,
    var amount: String? = null
) : ListItem() {
    override fun getItemType(): Int {
        return 0
    }
}
