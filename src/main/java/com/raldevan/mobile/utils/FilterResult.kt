/*
 * Pairs an optional filter model with the item list it produced; its toString labels the output
 * SyncSearchAndMoreRewardsEvent.
 */
package com.raldevan.mobile.utils

import com.raldevan.mobile.phase2.augeo.offer.model.AugeoFilterModel
import common.result.ListItem

data class FilterResult(
    val filterModel: AugeoFilterModel.FilterModel?,
    val filteredItemList: List<ListItem?>
) {
    override fun toString(): String =
        "SyncSearchAndMoreRewardsEvent(filterModel=$filterModel, filteredItemList=$filteredItemList)"
}
