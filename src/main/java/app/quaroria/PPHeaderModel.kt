/*
 * List item for the header image, reporting item type 0.
 */
package app.quaroria

import common.result.ListItem

data class QuaroRiaPlatformHeaderModel(val quaroRiaPlatformHeaderImgRes: Int) : ListItem() {
    override fun getItemType(): Int {
        return 0
    }
}
