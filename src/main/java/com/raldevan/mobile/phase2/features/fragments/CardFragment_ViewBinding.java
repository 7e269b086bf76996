package com.raldevan.mobile.phase2.features.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the card view, both texts and both images; only the card view gets a click handler,
 * calling onCardClick.
 */
public class CardFragment_ViewBinding implements Unbinder {
    private CardFragment target;

    private View viewPremiumCard;

    public CardFragment_ViewBinding(final CardFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source,
                R.id.card_view_premium_card, "field 'cardViewPremiumCard' and method 'onCardClick'");
        target.cardViewPremiumCard = Utils.castView(view,
                R.id.card_view_premium_card, "field 'cardViewPremiumCard'", CardView.class);
        // Held so unbind() can remove the click listener after the fragment's field is nulled.
        viewPremiumCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCardClick();
            }
        });
        target.txtPremiumCardName = Utils
                .findRequiredViewAsType(source, R.id.txt_premium_card_name,
                        "field 'txtPremiumCardName'",
                        OpenSansTextView.class);
        target.txtPremiumCardPrice = Utils
                .findRequiredViewAsType(source, R.id.txt_premium_card_price,
                        "field 'txtPremiumCardPrice'",
                        OpenSansTextView.class);
        target.imgCardDesign = Utils
                .findRequiredViewAsType(source, R.id.img_premium_card,
                        "field 'imgCardDesign'",
                        ImageView.class);
        target.imgPremiumCardSelection = Utils
                .findRequiredViewAsType(source, R.id.img_card_selected,
                        "field 'imgPremiumCardSelection'",
                        ImageView.class);
    }

    @Override
    public void unbind() {
        CardFragment target = this.target;
        // target is nulled on the first call, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardViewPremiumCard = null;
        target.txtPremiumCardName = null;
        target.txtPremiumCardPrice = null;
        target.imgCardDesign = null;
        target.imgPremiumCardSelection = null;

        viewPremiumCard.setOnClickListener(null);
        viewPremiumCard = null;
    }
}
