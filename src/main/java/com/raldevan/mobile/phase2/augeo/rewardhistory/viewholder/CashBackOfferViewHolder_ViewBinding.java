/*
 * Binds CashBackOfferViewHolder's seven views from the row view and sends clicks on R.id.cl_main
 * to onLayoutClick through a debouncing listener. unbind nulls every bound field, detaches the
 * click listener and may run only once.
 */
package com.raldevan.mobile.phase2.augeo.rewardhistory.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.augeo.offer.customview.BoostOfferSlideView;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CashBackOfferViewHolder_ViewBinding implements Unbinder {
    private CashBackOfferViewHolder target;

    /**
     * Holds the cl_main view so unbind can remove the listener it was given.
     */
    private View clickView;

    public CashBackOfferViewHolder_ViewBinding(final CashBackOfferViewHolder target, View source) {
        this.target = target;

        View view;
        // Each lookup requires the id to be present in the row and the view there to have the
        // stated class. txt__offer_header keeps its double underscore as declared in R.
        target.imgOfferLogo = ViewFinder.findRequiredViewAsType(source, R.id.img_offer_logo, "field 'imgOfferLogo'", ImageView.class);
        target.txtOfferHeader = ViewFinder.findRequiredViewAsType(source, R.id.txt__offer_header, "field 'txtOfferHeader'", OpenSansTextView.class);
        target.txtOfferType = ViewFinder.findRequiredViewAsType(source, R.id.txt_offer_type, "field 'txtOfferType'", OpenSansTextView.class);
        target.txtOfferStatus = ViewFinder.findRequiredViewAsType(source, R.id.txt_offer_status, "field 'txtOfferStatus'", OpenSansTextView.class);
        target.txtNew = ViewFinder.findRequiredViewAsType(source, R.id.txt_new, "field 'txtNew'", OpenSansTextView.class);
        target.txtStoreDistance = ViewFinder.findRequiredViewAsType(source, R.id.txt_store_distance, "field 'txtStoreDistance'", OpenSansTextView.class);
        target.bSlideView = ViewFinder.findRequiredViewAsType(source, R.id.bSlideView, "field 'bSlideView'", BoostOfferSlideView.class);

        // The click target is the whole row container. It is found only for its listener and is
        // not stored on the holder.
        view = ViewFinder.findRequiredView(source, R.id.cl_main, "method 'onLayoutClick'");
        clickView = view;
        // DebouncingOnClickListener drops a repeat click that follows right after the first, so
        // one tap gives one onLayoutClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLayoutClick();
            }
        });
    }

    @Override
    public void unbind() {
        CashBackOfferViewHolder target = this.target;
        // target is read into a local and cleared before the fields are nulled, so a repeated
        // unbind throws here instead.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgOfferLogo = null;
        target.txtOfferHeader = null;
        target.txtOfferType = null;
        target.txtOfferStatus = null;
        target.txtNew = null;
        target.txtStoreDistance = null;
        target.bSlideView = null;

        // Detaching the listener removes the row view's reference back to the holder.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
