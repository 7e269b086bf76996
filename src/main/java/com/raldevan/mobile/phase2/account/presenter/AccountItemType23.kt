/*
 * A list item whose getItemType always reports the view type 23.
 */
package com.raldevan.mobile.phase2.account.presenter

import common.result.ListItem

class AccountItemType23 : ListItem() {

    override fun getItemType(): Int = 23
}
