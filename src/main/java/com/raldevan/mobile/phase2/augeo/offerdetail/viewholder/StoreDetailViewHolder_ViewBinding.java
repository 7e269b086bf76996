/*
 * Looks up the required txt_store_address view in the source view and casts it to
 * OpenSansTextView, on behalf of StoreDetailViewHolder. Its unbind throws IllegalStateException on
 * every call.
 */
package com.raldevan.mobile.phase2.augeo.offerdetail.viewholder;

import android.view.View;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public class StoreDetailViewHolder_ViewBinding implements Unbinder {

    public StoreDetailViewHolder_ViewBinding(StoreDetailViewHolder target, View source) {
        OpenSansTextView view = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.txt_store_address,
                "field 'txtStoreAddress' and method 'onStoreClick'"), R.id.txt_store_address,
                "field 'txtStoreAddress'", OpenSansTextView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
