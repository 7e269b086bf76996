/*
 * A list item whose getItemType always reports the view type 22.
 */
package com.raldevan.mobile.phase2.account.presenter

import common.result.ListItem

class AccountItemType22 : ListItem() {

    override fun getItemType(): Int = 22
}
