/*
 * List row wrapping an account, with mutable selection and image fields, reporting item type 1.
 */
package app.bankverification.model

import com.raldevan.base.models.body.yodlee.Account
import common.result.ListItem

data class BankAccountItem(
    val title: String,
    var isSelected: Boolean,
    var imageId: Int,
    val account: Account
) : ListItem() {

    override fun getItemType(): Int = 1
}
