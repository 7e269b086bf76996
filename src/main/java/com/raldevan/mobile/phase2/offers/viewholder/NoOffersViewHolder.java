/*
 * Shows the empty state of the offers list. setupItem casts the bound object to OfferSectionItem
 * and copies its header and description into the two text views.
 */
package com.raldevan.mobile.phase2.offers.viewholder;

import com.raldevan.mobile.R;

import android.view.View;

import androidx.annotation.NonNull;

import app.offers.model.OfferSectionItem;

import butterknife.BindView;

import com.raldevan.mobile.views.OpenSansTextView;

import common.result.BaseViewHolder;

public class NoOffersViewHolder extends BaseViewHolder {

    @BindView(R.id.no_offers_title_tv)
    OpenSansTextView tvNoOffersTitle;

    @BindView(R.id.no_offers_info_tv)
    OpenSansTextView tvNoOffersInfo;

    public NoOffersViewHolder(@NonNull View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    @Override
    public void setupItem(int position, Object object, View view) {
        // Any other object type throws ClassCastException here, so the adapter must pair this
        // holder with OfferSectionItem items.
        OfferSectionItem model = (OfferSectionItem) object;
        tvNoOffersTitle.setText(model.getHeader());
        tvNoOffersInfo.setText(model.getDescription());
    }
}
