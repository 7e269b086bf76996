/*
 * Shows one offer tile: a title, an expandable description, an optional action button and an
 * optional featured label, all driven by an OfferModel. setupItem sets every view each time,
 * including both visibility branches, because a recycled holder still carries the previous row's
 * state. A button tap sends the button and the adapter position to the listener.
 */
package com.raldevan.mobile.phase2.offers.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import app.offers.adapter.OffersAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.offers.model.OfferModel;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.views.ExpandableTextView;
import com.raldevan.mobile.views.OpenSansTextView;

import app.logging.DebugLogger;

import common.result.BaseViewHolder;

public class OffersViewHolder extends BaseViewHolder {

    @BindView(R.id.offers_title_tv)
    OpenSansTextView offersTitleTv;

    @BindView(R.id.offers_info_tv)
    ExpandableTextView offersInfoTv;

    @BindView(R.id.featuredTile)
    OpenSansTextView featuredTile;

    @BindView(R.id.offers_action_btn)
    AppCompatButton offersActionBtn;

    private OffersAdapter.OnItemClickListener listener;

    public OffersViewHolder(OffersAdapter.OnItemClickListener listener, @NonNull View itemView) {
        super(itemView);
        bindViews(itemView);
        this.listener = listener;
        // Font setup is best effort. With no FontManager, or if setting the font throws, the
        // button keeps its default typeface and only the message is logged.
        FontManager fontManager = FontManager.getInstance();
        if(fontManager != null) {
            try {
                fontManager.setButtonTypeface(offersActionBtn,
                        "fonts/OpenSans-Semibold.ttf");
            } catch (Exception e) {
                DebugLogger.logInfo("OffersViewHolder", e.getMessage());
            }
        }
    }

    @Override
    public void setupItem(int position, Object object, View view) {
        OfferModel model = (OfferModel) object;
        offersTitleTv.setText(AppUtils.buildTrademarkText(model.getTitle(),
                offersTitleTv.getContext()));
        offersInfoTv.setTag(model);
        offersInfoTv.setText(AppUtils.buildTrademarkText(model.getDescription(),
                offersInfoTv.getContext()));
        offersActionBtn.setVisibility(model.isActionVisible()
                ? View.VISIBLE : View.GONE);
        offersActionBtn.setText(model.getActionTitle());
        // The listener receives this button, so it can read the action item position back from the
        // tag.
        offersActionBtn.setTag(model.getActionItemPosition());
        try {
            // The model value only picks between two colours: 0 gives white, and any other value,
            // such as 1 or 7, gives colorPrimaryNew. It is never used as a colour itself.
            if(model.getButtonTextColor()==0) {
                offersActionBtn.setTextColor(ContextCompat.getColor(offersActionBtn.getContext(), R.color.white));
            } else {
                offersActionBtn.setTextColor(ContextCompat.getColor(offersActionBtn.getContext(), R.color.colorPrimaryNew));
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        offersActionBtn.setBackgroundResource(model.getButtonBackground());

       featuredTile.setVisibility( model.isFeaturedTileVisible()
                ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.offers_action_btn)
    void onOfferActionClick() {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row has been removed and
        // the layout is not yet updated.
        listener.onItemClick(offersActionBtn, getAdapterPosition());
    }
}
