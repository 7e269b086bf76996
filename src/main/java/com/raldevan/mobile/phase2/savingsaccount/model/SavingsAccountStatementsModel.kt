/*
 * A list row with an optional title for statements, reported as item type 1.
 */
package com.raldevan.mobile.phase2.savingsaccount.model

import common.result.ListItem

data class SavingsAccountStatementsModel(var title: String? = null) : ListItem() {
    override fun getItemType(): Int {
        return 1
    }
}
