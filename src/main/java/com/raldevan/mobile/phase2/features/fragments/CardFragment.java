/*
 * Shows one premium card from the fragment arguments (name, image and price) and marks whether it
 * is selected. A tap sends the current selection flag to an OfferStateHelper built with this
 * fragment. The fragment's ScreenRefreshListener methods show or hide the check mark and report
 * the card to the host. The host must implement StateListener, and the arguments must carry the
 * card under the premium_card_detail key before onCreate.
 */
package com.raldevan.mobile.phase2.features.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.phase2.features.response.PremiumCardDetails;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.views.OpenSansTextView;

import callbacks.StateListener;

import app.feature.offers.ScreenRefreshListener;

import authoriseduser.ui.OfferStateHelper;

import app.ui.base2.BaseWebFragment;

public class CardFragment extends BaseWebFragment implements
        ScreenRefreshListener {
    @BindView(R.id.card_view_premium_card)
    CardView cardViewPremiumCard;
    @BindView(R.id.txt_premium_card_name)
    OpenSansTextView txtPremiumCardName;
    @BindView(R.id.txt_premium_card_price)
    OpenSansTextView txtPremiumCardPrice;
    @BindView(R.id.img_premium_card)
    ImageView imgCardDesign;
    @BindView(R.id.img_card_selected)
    ImageView imgPremiumCardSelection;
    /**
     * Read once in onCreate. Every view callback dereferences it, so the arguments must contain
     * the card.
     */
    private PremiumCardDetails premiumCardDetails;
    /**
     * Assigned only when the host context implements StateListener. onRefresh and onRefreshFailed
     * use it without a null check.
     */
    private StateListener listener;
    private OfferStateHelper presenter;
    /**
     * Mirrors the check-mark visibility: true after onRefresh, false after hideSelectionIndicator.
     */
    private boolean cardSelected;

    private void hideSelectionIndicator() {
        imgPremiumCardSelection.setVisibility(View.GONE);
        cardSelected = false;
    }

    public void resetSelection() {
        hideSelectionIndicator();
    }

    /**
     * Wraps the card under the same string key used for the arguments, hands it to the host, then
     * shows the check mark.
     */
    @Override public void onRefresh() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(getString(R.string.premium_card_detail), premiumCardDetails);
        listener.onStateSaved(bundle);
        imgPremiumCardSelection.setVisibility(View.VISIBLE);
        cardSelected = true;
    }

    public CardView getCardView() {
        return cardViewPremiumCard;
    }

    /**
     * Clears the host's saved state first, then hides the mark and resets cardSelected.
     */
    @Override public void onRefreshFailed() {
        listener.onStateCleared();
        hideSelectionIndicator();
    }

    /**
     * Fills only the name and image. The price is set separately in onViewCreated.
     */
    @Override public void onRefreshComplete() {
        txtPremiumCardName.setText(premiumCardDetails.getName());
        AppUtils.loadRoundedImage(getContext(), imgCardDesign,
                premiumCardDetails.getImagePath(), R.drawable.placeholder_card);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StateListener) {
            listener = (StateListener) context;
        }
    }

    @OnClick({R.id.card_view_premium_card})
    void onCardClick() {
        // Sends the selection state from before the tap. The helper decides whether that means
        // selecting or deselecting.
        presenter.onConsentChanged(cardSelected);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments, because getArguments() is
        // dereferenced directly.
        premiumCardDetails = getArguments()
                .getParcelable(getString(R.string.premium_card_detail));
        // The helper receives this fragment, which it can call back through the
        // ScreenRefreshListener methods.
        presenter = new OfferStateHelper(this);
    }

    @SuppressLint("MissingSuperCall")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.premium_card_item_viewpager, container, false);

        // Fills the @BindView fields, which the lifecycle methods below read.
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dropped before super, so nothing reaches the helper once the view is being torn down.
        presenter = null;
        super.onDestroyView();
    }

    @Override public void onPause() {
        super.onPause();
        // Skips the call when pause happens without a view, since there is then nothing to report.
        if(getView() != null) {
            presenter.updateSubmitState(false, cardSelected);
        }
    }

    @Override public void onResume() {
        super.onResume();
        if(getView() != null) {
            // Reports the fragment as active (true) along with the current selection; onPause
            // reports the same pair with false.
            presenter.updateSubmitState(true, cardSelected);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper checks the image path and name. Text and image are filled later in
        // onRefreshComplete.
        presenter.validateInputs(premiumCardDetails.getImagePath(), premiumCardDetails.getName());
        txtPremiumCardPrice.setText(AppUtils.formatFeeText(premiumCardDetails.getFee()));
    }
}
