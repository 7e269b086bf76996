/*
 * Shows the header of an offers list: the card number text and the card image. setupItem casts the
 * bound object to OfferHeader and sets the header text. It then passes the image URL, the card
 * type and the plastic-card API flag to CardImageHelper along with the holder's context.
 */
package com.raldevan.mobile.phase2.offers.viewholder;

import com.raldevan.mobile.R;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.raldevan.mobile.phase2.offers.model.OfferHeader;
import com.raldevan.mobile.utils.AccessibilityUtils;
import com.raldevan.mobile.views.OpenSansTextView;

import app.ui.plastic.CardImageHelper;

import common.result.BaseViewHolder;

public class OfferHeaderViewHolder extends BaseViewHolder {

    @BindView(R.id.offers_card_number_tv)
    OpenSansTextView tvCardNumber;

    @BindView(R.id.iv_card)
    ImageView ivCard;


    public OfferHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    @Override
    public void setupItem(int position, Object object, View view) {
        OfferHeader model = (OfferHeader) object;
        tvCardNumber.setText(model.getHeader());
        // Runs after setText, so it works on the text just set.
        AccessibilityUtils.setSpelledContentDescription(tvCardNumber);
        CardImageHelper.loadCardImage(this.context, ivCard, model.getImageUrl(), model.getCardType(), model.isPlasticCardApiRunning());
    }
}
