/*
 * Builds a list of multiple-account offers grouped by card, and opens the add-authorized-user
 * screen for the offer a user picks. loadOffers starts one RxJava pipeline per card. Each pipeline
 * keeps the offers whose type passes OfferUtils.isMultipleAccountType, turns each into an
 * AdditionalOfferModel and collects them. onOffersLoaded then appends a card header plus those
 * items to the shared offerItems list and notifies the view. The view reads that same list through
 * getOfferItems, and onOfferSelected looks up entries in it by position. isFrom, taken from
 * readArguments, is passed on in the bundle of every offer that is opened.
 */
package app.offers;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.cache.ObjectCache;
import app.logging.DebugLogger;
import app.logging.SchedulerTransformers;
import app.offers5.OfferCategory;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.offer.ActionItem;
import com.raldevan.mobile.api.models.offernew.Offer;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.offers.model.OfferHeader;
import com.raldevan.mobile.phase2.offers.model.OfferModel;
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.OfferUtils;

import common.result.ListItem;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import app.offers.OfferPresenter;
import app.offers.OfferView;

import offermodels.AdditionalOfferModel;

public class AdditionalAccountOfferPresenter extends ParentPresenter implements OfferPresenter {

    private OfferView view;

    /**
     * Holds both OfferHeader entries and AdditionalOfferModel entries. getOfferItems returns this
     * list itself, so whoever holds it sees later appends through the same reference.
     */
    private List<ListItem> offerItems;

    private List<Card> cards;

    /**
     * Stays null until readArguments finds an IS_FROM key, and is then put into the bundle as it
     * is.
     */
    private String isFrom;

    public AdditionalAccountOfferPresenter(@NonNull Application application, OfferView view) {
        super(application);
        this.view = view;
        offerItems = new ArrayList<>();
        cards = new ArrayList<>();
    }

    @Override
    public List<ListItem> getOfferItems() {
        return offerItems;
    }

    // Loads each card's additional-account offers and lists them under a header for that card.
    @SuppressLint({"CheckResult"})
    @Override
    public void loadOffers() {
        // Cards are read again on each call, but offerItems is not cleared here, so each call
        // appends to what earlier calls added.
        cards = CardUtils.getAllCards();
        for (Card card : cards) {
            // The Disposable returned by subscribe is not kept; the CheckResult suppression covers
            // that ignored return value.
            Observable.fromIterable(OfferUtils.getCardOffers(card.getCardId()))
                    .filter(AdditionalAccountOfferPresenter::isAdditionalAccountOffer)
                    .map(offer -> buildOfferItem(card, offer))
                    .toList()
                    .compose(SchedulerTransformers.flowableSchedulers())
                    .subscribe(list -> onOffersLoaded(card, list), AdditionalAccountOfferPresenter::onOffersError);
        }
    }

    /**
     * Declared to throw Exception to fit RxJava's Predicate signature. The mapping and callback
     * methods below do the same for Function and Consumer.
     */
    private static boolean isAdditionalAccountOffer(Offer offer) throws Exception {
        return OfferUtils.isMultipleAccountType(offer.getOfferType());
    }

    private AdditionalOfferModel buildOfferItem(Card card, Offer offer) throws Exception {
        return createOfferItem(offer, card.getCardId());
    }

    /**
     * Example: a card with two matching offers appends its header and then both items, three
     * entries in all. A card with none appends nothing, yet the view is still notified.
     */
    private void onOffersLoaded(Card card, List<AdditionalOfferModel> offerItems) throws Exception {
        if (!offerItems.isEmpty()) {
            OfferHeader header =
                    new OfferHeader(
                            AppUtils.formatMaskedLabel(
                                    getApplication(), card.getCardType(), card.getCardNumber()),
                            card.getCardType(),
                            CardUtils.getPlasticCardImageUrl(card));
            header.setPlasticCardApiRunning(card.isValdaDorApiRunning());
            this.offerItems.add(header);
        }
        this.offerItems.addAll(offerItems);
        view.notifyOffersChanged();
    }

    /**
     * Errors are only logged under a fixed tag; offerItems and the view are left as they were.
     */
    private static void onOffersError(Throwable error) throws Exception {
        DebugLogger.logInfo("AdditionalAccountOfferP", error.getMessage());
    }

    @NonNull
    private AdditionalOfferModel createOfferItem(Offer offer, String cardId) {
        AdditionalOfferModel offerItem = new AdditionalOfferModel();
        offerItem.setAccountOfferId(offer.getMultiAccountOfferID());
        offerItem.setOfferCategory(offer.getOfferCategory());
        offerItem.setProductGroupName(offer.getProductGroupName());
        offerItem.setTitle(
                OfferUtils.getOfferHeader(getApplication(), offer.getOfferType(), offer.getTitle()));
        offerItem.setDescription(
                OfferUtils.getOfferDescription(
                        getApplication(), offer.getOfferType(), offer.getShortDescription()));
        
        applyActionItem(offer, offerItem);

        offerItem.setCardId(cardId);
        // The numeric offer type is stored as text, and onOfferSelected later puts that text into
        // the bundle.
        offerItem.setOfferType(String.valueOf(offer.getOfferType()));
        return offerItem;
    }

    /**
     * Only the first action item is used. If the list is empty or its first entry is null, the
     * action fields keep the model's defaults. The action counts as visible only when its title is
     * not empty.
     */
    private void applyActionItem(Offer offer, OfferModel offerModel) {
        if (!CommonUtils.isListEmpty(offer.getActionItems())) {
            if (offer.getActionItems().get(0) != null) {
                ActionItem actionItem = offer.getActionItems().get(0);
                offerModel.setActionVisible(!TextUtils.isEmpty(actionItem.getActionTitle()));
                offerModel.setButtonBackground(R.drawable.bg_electric_blue_border_36_radius);
                offerModel.setButtonTextColor(1);
                offerModel.setActionTitle(actionItem.getActionTitle());
                offerModel.setActionItemPosition(0);
            }
        }
    }

    private void trackOfferAccepted(String productGroupName) {
        AnalyticsHelper.trackProductAction(getApplication(),
                getString(R.string.offers),
                getString(R.string.sub_sub_category_clicked_accept_today),
                getString(R.string.sub_sub_subcategory_empty),
                productGroupName);
    }

    @Override
    public void onOfferSelected(int position) {
        // Precondition: position must point at an AdditionalOfferModel entry, because casting an
        // entry of any other type throws a ClassCastException.
        AdditionalOfferModel offerItem = (AdditionalOfferModel) offerItems.get(position);

        Bundle bundle = new Bundle();
        bundle.putString("SELECTED_CARD_ID", offerItem.getCardId());
        bundle.putString("productGroupName", offerItem.getProductGroupName());
        bundle.putInt("accountOfferId", offerItem.getAccountOfferId());
        bundle.putString("offerType", offerItem.getOfferType());

        // The cache writes and the analytics event happen only when the product group name is
        // neither null nor empty. The four bundle keys set before this check are set in every
        // case.
        if (offerItem.getProductGroupName() != null && !offerItem.getProductGroupName().equals("")) {
            bundle.putString("accountOfferType", offerItem.getProductGroupName());
            ObjectCache.getInstance().put("PRODUCT_DIMENSION", offerItem.getProductGroupName());
            if (offerItem.getOfferCategory() != null) {
                ObjectCache.getInstance().put("offerType", offerItem.getOfferCategory());
            }
            ObjectCache.getInstance().put("offerId", offerItem.getAccountOfferId());
            trackOfferAccepted(offerItem.getProductGroupName());
        }
        bundle.putString("IS_FROM",isFrom);
        bundle.putSerializable("tile_clicked_is_from", OfferCategory.ADDITIONAL_OFFERS);
        Intent intent = AddAuthorizedUserActivity.createIntent(getApplication(), bundle);
        view.openOffer(intent, 21, offerItem.getProductGroupName());
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        // A null bundle, or one without IS_FROM, leaves the earlier isFrom value in place.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("IS_FROM")) {
                this.isFrom = savedInstanceState.getString("IS_FROM");
            }
        }
    }
}
