/*
 * Shows one offer row, with a title, an expandable description and an action button, all filled
 * from an OfferModel. The constructor binds the views, keeps the click listener and tries to give
 * the button a semibold font. setupItem writes the model's text into the views each time the row
 * is bound. A tap on the button goes to the listener along with the row's adapter position.
 */
package com.raldevan.mobile.phase2.offers.viewholder;

import com.raldevan.mobile.R;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import app.offers.adapter.OffersAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.phase2.offers.model.OfferModel;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.views.ExpandableTextView;
import com.raldevan.mobile.views.OpenSansTextView;

import app.logging.DebugLogger;

import common.result.BaseViewHolder;

public class DefaultOffersViewHolder extends BaseViewHolder {

    @BindView(R.id.default_offers_title_tv)
    OpenSansTextView defaultOffersTitleTv;

    @BindView(R.id.default_offers_info_tv)
    ExpandableTextView defaultOffersInfoTv;

    @BindView(R.id.default_offers_action_btn)
    Button defaultOffersActionBtn;

    private OffersAdapter.OnItemClickListener listener;

    public DefaultOffersViewHolder(OffersAdapter.OnItemClickListener listener, @NonNull View itemView) {
        super(itemView);
        bindViews(itemView);
        this.listener = listener;
        // The font step reads defaultOffersActionBtn, so views are bound first. If there is no
        // FontManager, or setting the font throws, the button keeps its default typeface and only
        // the message is logged.
        FontManager fontManager = FontManager.getInstance();
        if (fontManager != null) {
            try {
                fontManager.setButtonTypeface(defaultOffersActionBtn,
                        "fonts/OpenSans-Semibold.ttf");
            } catch (Exception e) {
                DebugLogger.logInfo("OffersViewHolder", e.getMessage());
            }
        }
    }

    @Override
    public void setupItem(int position, Object object, View view) {
        OfferModel model = (OfferModel) object;
        defaultOffersTitleTv.setText(AppUtils.buildTrademarkText(model.getTitle(),
                defaultOffersTitleTv.getContext()));
        // Keeps the model on the info view so it can be read back through getTag().
        defaultOffersInfoTv.setTag(model);
        defaultOffersInfoTv.setText(AppUtils.buildTrademarkText(model.getDescription(),
                defaultOffersInfoTv.getContext()));
        defaultOffersActionBtn.setText(model.getActionTitle());
    }

    @OnClick(R.id.default_offers_action_btn)
    void onOfferActionClick() {
        listener.onItemClick(defaultOffersActionBtn, getAdapterPosition());
    }
}
