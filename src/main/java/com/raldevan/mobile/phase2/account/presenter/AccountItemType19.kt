/*
 * A list item whose getItemType always reports the view type 19.
 */
package com.raldevan.mobile.phase2.account.presenter

import common.result.ListItem

class AccountItemType19 : ListItem() {

    override fun getItemType(): Int = 19
}
