/*
 * Abstract view holder base for store address items, typed to AugeoStoreAddress, whose constructor
 * passes a null item view to BaseViewHolder.
 */
package com.raldevan.mobile.phase2.augeo.offerdetail.viewholder;

import com.raldevan.mobile.phase2.augeo.offer.models.AugeoStoreAddress;

import common.result.BaseViewHolder;

public abstract class StoreDetailViewHolder extends BaseViewHolder<AugeoStoreAddress> {

    protected StoreDetailViewHolder() {
        super(null);
    }
}
