/*
 * A list row with nullable title, amount and date strings, reported as item type 3.
 */
package com.raldevan.mobile.phase2.savingsaccount.model

import common.result.ListItem

data class SavingsAccountActivityModel(
    var title: String? = null,
    var amount: String? = null,
    var date: String? = null
) : ListItem() {
    override fun getItemType(): Int {
        return 3
    }
}
