/*
 * Binds an AugeoOfferModel to a cash back offer row. The row shows the merchant logo, the merchant
 * name with the search term highlighted, a channel label, a headline, an optional distance to the
 * first listed store, a new badge and a boost slider. The holder is the slider's
 * BoostSlideListener and forwards boost requests and row taps to the ItemSelectionListener by
 * adapter position. The bound offer is kept so the slider callback can clear its animate flag.
 */
package com.raldevan.mobile.phase2.augeo.rewardhistory.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.augeo.offer.customview.BoostOfferSlideView;
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoOfferModel;
import com.raldevan.mobile.phase2.augeo.offer.models.CashBackRewardHistorySharedModel;
import com.raldevan.mobile.utils.AmountFormatter;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.views.OpenSansTextView;

import java.util.Locale;

import listeners.BoostSlideListener;
import app.callbacks3.ItemSelectionListener;

import common.result.BaseViewHolder;

public class CashBackOfferViewHolder extends BaseViewHolder<AugeoOfferModel> implements BoostSlideListener {

    @BindView(R.id.img_offer_logo)
    ImageView imgOfferLogo;
    @BindView(R.id.txt__offer_header)
    OpenSansTextView txtOfferHeader;
    @BindView(R.id.txt_offer_type)
    OpenSansTextView txtOfferType;
    @BindView(R.id.txt_offer_status)
    OpenSansTextView txtOfferStatus;
    @BindView(R.id.txt_new)
    OpenSansTextView txtNew;
    @BindView(R.id.txt_store_distance)
    OpenSansTextView txtStoreDistance;
    @BindView(R.id.bSlideView)
    BoostOfferSlideView bSlideView;

    /**
     * Last offer passed to bindData; null before the first bind.
     */
    private AugeoOfferModel offer;

    private final ItemSelectionListener listener;

    public CashBackOfferViewHolder(@NonNull View itemView, ItemSelectionListener listener) {
        super(itemView);
        this.listener = listener;
        // bSlideView is used straight after super(itemView), so the base constructor must already
        // have bound the annotated fields.
        bSlideView.setBoostSlideListener(this);
    }

    @Override
    public void resetBoostAnimation() {
        // The null check covers a slider callback that arrives before any offer was bound.
        if (offer != null) {
            offer.setAnimateBoostedItem(false);
        }
    }

    @Override
    public void onBoostRequested() {
        // A boost request is reported as a selection of this row's position.
        listener.onItemSelected(getAdapterPosition());
    }

    @Override
    public void setupItem(int pos, AugeoOfferModel AugeoOfferModel, View v) {

    }

    /**
     * A tap on the row is reported through onItemRemoved, not onItemSelected.
     */
    @OnClick
    void onLayoutClick() {
        listener.onItemRemoved(getAdapterPosition());
    }

    @Override
    public void bindData(AugeoOfferModel offer, Object o) {
        this.offer = offer;
        AmountFormatter.loadRoundedImage(itemView.getContext(),imgOfferLogo,offer.getMerchantLogoSmallUrl(), R.drawable.ic_default_offer_logo);
        // The extra data must be a non-null CashBackRewardHistorySharedModel, since its search
        // string is read on the next line.
        CashBackRewardHistorySharedModel sharedModel = (CashBackRewardHistorySharedModel) o;
        txtOfferHeader.setText(AmountFormatter.highlightSearchTerm(sharedModel.getSearchString(), offer.getMerchantName(), txtOfferHeader.getContext()));
        txtOfferType.setText(AmountFormatter.mapChannelLabel(itemView.getContext(), offer.getAwardUsageType()));
        txtOfferStatus.setText(offer.getHeadline());
        // Visibility and text are set separately. A hidden view still gets its text, and a shown
        // view with no store locations displays an empty string.
        txtStoreDistance.setVisibility(offer.isToShowDistance() ? View.VISIBLE : View.GONE);
        // Only the first store in the list is used. Its distance is rounded, then formatted with
        // %.1f in the default locale, so 3.0 shows as "3.0", or as "3,0" where the comma is the
        // decimal separator.
        txtStoreDistance.setText(CommonUtils.isListEmpty(offer.getStoreLocationsAddress()) ? "" :
                itemView.getContext().getString(R.string.store_distance, String.format(Locale.getDefault(), "%.1f", CommonUtils.roundToOneDecimal(offer.getStoreLocationsAddress().get(0).getStoreDistance()))));

        txtNew.setVisibility(offer.isNew() ? View.VISIBLE : View.GONE);

        bSlideView.setCentreText(offer.getBoostItemTitle());
        // The animate flag is read from the stored offer, which resetBoostAnimation later clears.
        bSlideView.applyState(this.offer.getBoostableStatus(), this.offer.isAnimateBoostedItem());
    }
}
