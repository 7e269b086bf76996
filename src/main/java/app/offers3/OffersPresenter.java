/*
 * Presents the offers tab through two item lists: allItems holds every card's section, and
 * displayedItems holds what the view renders after card filtering. Changes reach the OffersView
 * through notify calls. Offers come either from OfferUtils' cache through refreshAllOffers (used
 * by loadOffers and the badge broadcast) or from a fresh per-card API run started by onRefresh,
 * which appends each card's section as its response arrives and shows a loading placeholder
 * meanwhile. Each card section is a header, that card's offer models, and a default or empty-state
 * item whose text may come from Firestore documents cached in ObjectCache. Clicks are routed by
 * item type to fulfilment screens, external-link dialogs or SSO pages, and pending deep-link ids
 * are acted on whenever updateOffersView runs. readDeepLinkArgs registers the broadcast receiver,
 * and release unregisters it and disposes subscriptions, so the two belong together.
 */
package app.offers3;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import offerscontract.OffersEventHandler;
import offerscontract.OffersView;

import com.raldevan.base.models.body.yodlee.auth.WebsiteSectionUrl;
import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.SSOAuthenticationResponse;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.offer.ActionItem;
import com.raldevan.mobile.api.models.offernew.Offer;
import com.raldevan.mobile.api.models.phase2.settings.OfferResponse;
import com.raldevan.mobile.api.models.request.LogDispositionRequest;
import com.raldevan.mobile.api.models.request.OfferRequest;
import com.raldevan.mobile.phase2.augeo.offer.activity.AugeoOfferActivity;
import com.raldevan.mobile.phase2.base.SsoAuthCallback;
import com.raldevan.mobile.phase2.base.presenter.SSOAuthenticationPresenter;
import com.raldevan.mobile.phase2.features.activity.SettingsFeaturesActivity;
import com.raldevan.mobile.phase2.offers.model.DefaultOffersFirebaseModel;
import com.raldevan.mobile.phase2.offers.model.OfferCard;
import com.raldevan.mobile.phase2.offers.model.OfferFooter;
import com.raldevan.mobile.phase2.offers.model.OfferHeader;
import com.raldevan.mobile.phase2.offers.model.OfferModel;
import com.raldevan.mobile.phase2.offers.model.TinyCard;
import com.raldevan.mobile.phase2.services.activity.ServicesActivity;
import com.raldevan.mobile.ui.home.activities.CreditScoreActivity;
import com.raldevan.mobile.ui.onboarding.service.ApiService;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.ApptimizeFlags;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CardsSelectionFilter;
import com.raldevan.mobile.utils.ConfirmDialog;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.DispositionRequestFactory;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.OfferUtils;
import com.google.firebase.firestore.FirebaseFirestore;

import com.google.gson.Gson;

import app.offers.model.OfferSectionItem;
import common.result.ListItem;

import app.cache.ObjectCache;
import app.logging.AppPreferences;
import app.logging.DebugLogger;
import app.logging.EventBus;
import app.logging.SchedulerTransformers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import org.json.JSONObject;

/*

Presenter that handles showing of offer and error state

 */
public class OffersPresenter extends SSOAuthenticationPresenter implements OffersEventHandler, SsoAuthCallback {

    // holds ids passed to filter. (in Sync with selected cards)
    private ArrayList<String> filterCardIds = null;
    // set once an offer loading error has been handled
    private boolean errorShown = false;

    /**
     * Snapshot of all cards taken by loadCards, which only the constructor calls, so API loads,
     * default-offer fetches and the toolbar decision all use this list even if CardUtils' cards
     * change later.
     */
    private List<Card> cards;

    /**
     * Receives every list and dialog update; many paths check isViewAttached or isAlive first
     * because Rx and Firestore callbacks can arrive after the screen has gone.
     */
    private OffersView offersView;

    /**
     * Set by onActivityResult and setFilterCardIds; when setSelectedCardId gets a non-empty value
     * it also replaces filterCardIds with a one-element list.
     */
    private String selectedCardId;
    private String productGroupName;

    private Card currentCard;

    /**
     * Collects the offer-loading observers; clear() in resetOffersState and showOfferError cancels
     * in-flight requests but keeps the container usable, while dispose() in release makes it
     * dispose anything added afterwards.
     */
    private CompositeDisposable disposables;

    /**
     * Per card id, records whether that card's first styled offer got the featured style (true) or
     * not (false); once a key exists, every later offer of that card gets the plain style, so it
     * is cleared before each rebuild.
     */
    private HashMap<String, Boolean> cardFeaturedFlags = new HashMap<>();

    /*
    * Contains offers only if items contain
    * OfferItems or
    * OfferHeader/TinyCard then OfferItems
    * */
    private List<ListItem> allItems;
    /*
    * Only contains items to be displayed or
    * actual items to be shown
    * */
    private List<ListItem> displayedItems;
    /**
     * Card id to OfferCard (tiny card plus offers list) for the offers currently shown;
     * onActionClicked resolves a clicked OfferModel back to its Offer through this map and the
     * stored offer position, so it must match displayedItems.
     */
    private androidx.collection.ArrayMap<String, OfferCard> offerCardsByCardId;
    // Deep Link args
    private String deepLinkReferenceId;
    /**
     * Rebuilds the list from the cache when an offers badge broadcast arrives; registered in
     * readDeepLinkArgs and removed in release.
     */
    private BroadcastReceiver offersBadgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the rebuild while the intent's OfferRunning extra is true, so a sync still in
            // progress does not replace the list with partial cache data.
            if (isAlive(offersView) && !isOfferRunning(intent)) {
                removeLoadingItems();
                refreshAllOffers();
                updateOffersView();
            }
        }
    };

    // Branch UA
    private boolean isFromBranchDeepLink;
    /**
     * The two flags are routed crosswise in updateOffersView: isFromBranchDeepLink triggers
     * handleDeepLinkReference with the string id, and isFromUaDeepLink triggers
     * handleBranchDeepLink with the int id.
     */
    private boolean isFromUaDeepLink;
    private String lastOfferCardId;
    /**
     * Defaults to 0 when the bundle lacks it; no case in handleBranchDeepLink matches 0, so no
     * action is taken.
     */
    private int branchUaReferenceId;

    /**
     * The lists and the disposable container are created before subscribing to events, so an
     * onCardSelectedEvent delivered right away finds non-null collections to filter.
     */
    public OffersPresenter(OffersView offersView, Application application) {
        super(application);
        this.offersView = offersView;
        this.disposables = new CompositeDisposable();
        this.allItems = new ArrayList<>();
        this.displayedItems = new ArrayList<>();
        this.offerCardsByCardId = new androidx.collection.ArrayMap<>();
        this.currentCard = CardUtils.getFirstCard();
        loadCards();
        subscribeToRxEvents();
    }

    /**
     * Searches every card's cached offers through OfferUtils; may return null, which each caller
     * checks before acting.
     */
    private Offer getOfferOfType(Offer.Type type) {
        return OfferUtils.findOfferAcrossCards(type);
    }

    /**
     * Card filter choices published on the event bus reach onCardSelectedEvent for as long as the
     * subscription lives.
     */
    private void subscribeToRxEvents() {
        addDisposable(EventBus.INSTANCE.observe(CardsSelectionFilter.class)
                .subscribe(this::onCardSelectedEvent));
    }

    /**
     * Uses LocalBroadcastManager with the application context, so only in-process broadcasts with
     * this action reach the receiver; it must be matched by unregisterBadgeReceiver.
     */
    private void registerBadgeReceiver() {
        LocalBroadcastManager.getInstance(getApplication())
                .registerReceiver(offersBadgeReceiver, new IntentFilter("com.raldevan.mobile.OFFERS_BADGE_COUNT"));
    }

    /**
     * Stores the ids, filters the displayed list, then saves the selection in CardUtils so
     * setAllItems can reapply the same filter after the next rebuild.
     */
    private void onCardSelectedEvent(CardsSelectionFilter cardsFilter) throws Exception {
        setFilterCardIds(cardsFilter.getCardIds());
        filterByCardIds(filterCardIds);
        CardUtils.setSelectedCardOffers(filterCardIds);
    }

    /**
     * One observer per card request: success clears errorShown and appends that card's section,
     * while failure shows at most one error per load; adding it to disposables lets
     * resetOffersState cancel it.
     */
    private DisposableSingleObserver<List<ListItem>> createCardOffersObserver() {
        DisposableSingleObserver<List<ListItem>> observer = new DisposableSingleObserver<List<ListItem>>() {
            @Override
            public void onSuccess(List<ListItem> listItems) {
                errorShown = false;
                appendResponseItems(listItems);
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo("OfferPresenter", "throwable " + e);
                // errorShown suppresses repeats: if three card requests fail in one load, only the
                // first changes the UI, and any later success resets the guard.
                if (offersView.isViewAttached() && !errorShown) {
                    if (!AppUtils.hasNetwork(getApplication())) {
                        showOfferError();
                    } else {
                        handleError(offersView, e);
                    }

                    errorShown = true;

                }

            }
        };
        disposables.add(observer);
        return observer;
    }

    /**
     * Appends a card's section to allItems, and to displayedItems before a trailing loading item
     * if there is one, so the spinner stays last: [H1, O1, loading] plus [H2, O2] gives [H1, O1,
     * H2, O2, loading].
     */
    private void appendResponseItems(List<ListItem> listItems) {
        if (!isAlive(offersView)) {
            return;
        }
        allItems.addAll(listItems);
        if (!displayedItems.isEmpty() && displayedItems.get(displayedItems.size() - 1).getItemType() == 5) {
            displayedItems.addAll(displayedItems.size() - 1, listItems);
        } else {
            displayedItems.addAll(listItems);
        }
        offersView.notifyOffersChanged();
    }

    /**
     * Also clears cardFeaturedFlags, so the next build chooses featured styles afresh instead of
     * inheriting the previous decisions.
     */
    private void clearAllLists() {
        cardFeaturedFlags.clear();
        allItems.clear();
        displayedItems.clear();
        offerCardsByCardId.clear();
    }

    /**
     * Builds a non-cancelable confirmation; Continue opens the given URL only if the view is still
     * attached, and Cancel does nothing.
     */
    private ConfirmDialog buildAmexSpeedBump(String url) {
        ConfirmDialog.ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialog.ConfirmDialogBuilder();
        DialogUtil.OnDialogActionListener amexProceedListener = new DialogUtil.OnDialogActionListener() {

            @Override
            public void onConfirm() {
                if (offersView == null || !offersView.isViewAttached()) {
                    return;
                }
                offersView.openAmericanExpressPage(url);
            }

            @Override
            public void onCancel() {

            }
        };
        confirmDialogBuilder
                .setTitle(getString(R.string.credit_one))
                .setMessage(getString(R.string.desc_amex_default_offer_speed_bump))
                .setPositiveButtonText(getString(R.string.text_continue))
                .setCancelable(false)
                .setNegativeText(getString(R.string.cancel))
                .setListener(amexProceedListener);
        return confirmDialogBuilder.build();
    }

    /**
     * Re-enables the swipe refresh disabled by showLoadingItem and removes every type-5
     * placeholder; the explicit iterator allows removal during traversal without a
     * ConcurrentModificationException.
     */
    private void removeLoadingItems() {
        offersView.enableSwipeRefresh();
        Iterator<ListItem> iterator = displayedItems.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getItemType() == 5) {
                iterator.remove();
            }
        }
        offersView.notifyOffersChanged();
    }

    /**
     * Handles taps on default items: the item's card becomes the selected card, then the card type
     * picks a path. The matched type shows the confirmation only when a URL is set, which
     * buildAmexOfferModel does only from cached Firestore data. Any other type records analytics
     * and opens the rewards activity.
     */
    private void handleOfferItemClick(ListItem listItem) {
        OfferModel model = (OfferModel) listItem;
        if (model != null) {
            if (model.getCardId() != null) {
                CardUtils.setSelectedCard(CardUtils.getCardById(model.getCardId()));
                lastOfferCardId = model.getCardId();
            }
            if (model.getCardType() != null) {
                if ("American Express".equalsIgnoreCase(model.getCardType())) {
                    if (model.getAmexURL() != null) {
                        offersView.showInfoDialog(buildAmexSpeedBump(model.getAmexURL()));
                    }
                } else {
                    trackOfferAction(getString(R.string.sub_sub_category_clicked_see_offers), getString(R.string.property_more_cash_back_rewards));
                    openAugeoOffers();
                }
            }
        }
    }

    /**
     * Cancels pending loads, empties all lists and hides filters; setSelectedCardId(null) resets
     * selectedCardId but leaves filterCardIds as it was.
     */
    private void resetOffersState() {
        disposables.clear();
        clearAllLists();
        offersView.hideFilters();
        offersView.notifyOffersChanged();
        setSelectedCardId(null);
    }

    /**
     * Cancels the remaining requests before clearing, so responses still in flight cannot
     * repopulate the list under the no-internet message.
     */
    private void showOfferError() {
        disposables.clear();
        offersView.showNoInternetError();
        displayedItems.clear();
        offersView.notifyOffersChanged();
        offersView.hideFilters();
    }

    private boolean hasNoItems() {
        return displayedItems.isEmpty();
    }

    /**
     * A null intent or a missing extra counts as not running.
     */
    private boolean isOfferRunning(Intent intent) {
        return intent != null && intent.getBooleanExtra("OfferRunning", false);
    }

    private void onSubscribeOffers(Disposable disposable) throws Exception {
        DebugLogger.logDebug("OfferPresenter", "onSubscribe " + offerCardsByCardId);
        disposables.add(disposable);
    }

    /**
     * True only when the per-card offer cache is non-empty and at least one of the two Firestore
     * default documents is cached; for example, cached offers with neither document give false,
     * and loadOffers then shows loading and starts a sync.
     */
    private boolean hasCachedOffers() {
        androidx.collection.ArrayMap<String, OfferCard> cachedOffers = OfferUtils.getOfferCache();
        Map data = (Map) ObjectCache.getInstance().get("default_offers_amex_data");
        Map payloadAugeo = (Map) ObjectCache.getInstance().get("default_offers_augeo_data");
        return cachedOffers != null
                && !cachedOffers.isEmpty()
                && ((data != null && !data.isEmpty())
                || ((payloadAugeo != null && !payloadAugeo.isEmpty())));
    }

    /**
     * Rebuilds both lists from the OfferUtils cache in card order and returns with the lists
     * untouched if the cache or card list is empty. Cards with cached offers also fill
     * offerCardsByCardId. Cards without cached offers still get a header and default item but no
     * map entry, so their offers cannot be resolved by onActionClicked.
     */
    private void refreshAllOffers() {
        androidx.collection.ArrayMap<String, OfferCard> cachedOffers = OfferUtils.getOfferCache();
        List<Card> cachedCards = CardUtils.getAllCards();

        if (cachedOffers == null || cachedOffers.isEmpty() || cachedCards.isEmpty()) {
            return;
        }
        clearAllLists();
        offersView.notifyOffersChanged();
        List<ListItem> listItems = new ArrayList<>();

        for (int i = 0; i < cachedCards.size(); i++) {
            String cardId = cachedCards.get(i).getCardId();
            if (cachedOffers.containsKey(cardId)) {
                OfferCard offCard = cachedOffers.get(cardId);
                if (offCard != null) {
                    listItems.addAll(buildCardSection(offCard.getCardOffersList(), offCard.getTinyCard()));
                    getOfferCards().put(cardId, offCard);
                }
            } else {
                listItems.addAll(buildCardSection(null, CardUtils.toTinyCardWithDesign(cachedCards.get(i))));
            }
        }

        replaceOffers(listItems);
    }

    /**
     * Declared to throw so it fits the map lambda in callOfferApi.
     */
    private List<ListItem> buildCardItems(Card card, OfferResponse response) throws Exception {
        return buildCardOffers(card, response);
    }

    /**
     * Requests a Firestore document only if its cache entry is absent. For non-matching card types
     * with the feature flag off, a snackbar error is shown instead.
     */
    private void fetchDefaultOffersForCard(TinyCard tiny) {
        if ("American Express".equalsIgnoreCase(tiny.getCardType())) {
            if (ObjectCache.getInstance().get("default_offers_amex_data") == null) {
                fetchDefaultOffersDocument("AmexOffer");
            }
        } else {
            if (ApptimizeFlags.isFeatureFlagOn("augeo_more_rewards_flag")) {
                if (ObjectCache.getInstance().get("default_offers_augeo_data") == null) {
                    fetchDefaultOffersDocument("AugeoOffer");
                }
            } else {
                offersView.showSnackBar(getString(R.string.default_error_msg));
            }
        }
    }

    /**
     * Runs when the card stream terminates; each card's request is only subscribed inside
     * doOnNext, so its response is handled by createCardOffersObserver and is not awaited here.
     */
    private void onOffersFinished() throws Exception {
        DebugLogger.logDebug("OfferPresenter", "doFinally");
        removeLoadingItems();
        updateOffersView();
    }

    // Offer View Actions

    private void addOfferModels(List<ListItem> listItemList, TinyCard tiny, List<Offer> offers) {
        // One OfferModel per offer, in list order; the index saved with setOfferItemPosition is
        // what onActionClicked uses to find the Offer in the card's offers list, so the order here
        // must match that list.
        if (!CommonUtils.isListEmpty(offers)) {
            int index = 0;
            for (Offer offer : offers) {
                trackCliTileDisplayed(offer);
                OfferModel offerModel = new OfferModel(2);
                offerModel.setTitle(OfferUtils.getOfferHeader(getApplication(), offer.getOfferType(), offer.getTitle()));
                offerModel.setDescription(OfferUtils.getOfferDescription(getApplication(), offer.getOfferType(), offer.getShortDescription()));
                offerModel.setCardId(tiny.getCardId());

                applyCardStyle(offer, offerModel);

                offerModel.setOfferItemPosition(index);
                listItemList.add(offerModel);
                index++;
            }
        }
    }

    /**
     * Chooses the trailing item: the matched card type always gets its default model, other types
     * get the other default model when the flag is on, and otherwise an empty-state section only
     * when the card has no offers.
     */
    private void addDefaultOfferItem(List<ListItem> listItemList, TinyCard tiny, List<Offer> offers) {
        if ("American Express".equalsIgnoreCase(tiny.getCardType())) {
            ListItem item = buildAmexOfferModel(tiny);
            listItemList.add(item);
        } else {
            if (ApptimizeFlags.isFeatureFlagOn("augeo_more_rewards_flag")) {
                ListItem item = buildAugeoOfferModel(tiny);
                listItemList.add(item);
            } else {
                if (CommonUtils.isListEmpty(offers)) {
                    /* Add a placeholder no offer model rather than a default Offer model. */
                    OfferSectionItem offerSectionItem = new OfferSectionItem(1);
                    offerSectionItem.setHeader(getString(R.string.no_offers_title));
                    offerSectionItem.setDescription(getString(R.string.no_offers_description));
                    listItemList.add(offerSectionItem);
                }
            }
        }
    }


    // Builds a offer model
    private ListItem buildAmexOfferModel(TinyCard tinyCard) {
        // Cached Firestore data is a Map; it is turned into JSON with JSONObject and parsed by
        // Gson into DefaultOffersFirebaseModel. Without cached data, string resources are used and
        // no URL is set, so a tap on this item shows no dialog.
        OfferModel offerModel = new OfferModel(4);
        Map data = (Map) ObjectCache.getInstance().get("default_offers_amex_data");
        if (data != null) {
            String json = new JSONObject(data).toString();
            if (json != null && !json.isEmpty()) {
                DefaultOffersFirebaseModel model = new Gson().fromJson(json, DefaultOffersFirebaseModel.class);
                String defaultOfferTitle = model.getTitle();
                // Replaces the superscript resource string with an HTML entity in the title.
                if (defaultOfferTitle.contains(getString(R.string.superscript_r))) {
                    defaultOfferTitle = defaultOfferTitle.replace(getString(R.string.superscript_r), "&#174");
                }
                offerModel.setTitle(defaultOfferTitle);
                offerModel.setDescription(model.getDescription());
                offerModel.setActionTitle(model.getButtonTitle());
                offerModel.setAmexURL(model.getUrl());
            }
        } else {
            offerModel.setTitle(getString(R.string.default_amex_title));
            offerModel.setDescription(getString(R.string.desc_default_offer_amex));
            offerModel.setActionTitle(getString(R.string.action_title_default_offer_amex));
        }
        offerModel.setActionVisible(true);
        offerModel.setCardType(tinyCard.getCardType());
        offerModel.setCardId(tinyCard.getCardId());
        return offerModel;
    }

    // Builds a offer model
    private ListItem buildAugeoOfferModel(TinyCard tinyCard) {
        // Same approach as buildAmexOfferModel but without the title replacement or URL; taps on
        // this item go to openAugeoOffers.
        OfferModel offerModel = new OfferModel(4);
        Map data  =  (Map) ObjectCache.getInstance().get("default_offers_augeo_data");
        if (data != null){
            String json = new JSONObject(data).toString();
            if (json != null && !json.isEmpty()){
                DefaultOffersFirebaseModel model = new Gson().fromJson(json, DefaultOffersFirebaseModel.class);
                offerModel.setTitle(model.getTitle());
                offerModel.setDescription(model.getDescription());
                offerModel.setActionTitle(model.getButtonTitle());
            }
        } else {
            offerModel.setTitle(getString(R.string.title_default_offer_other_card));
            offerModel.setDescription(getString(R.string.default_offer_desc));
            offerModel.setActionTitle(getString(R.string.action_title_default_offer_other_card));
        }
        offerModel.setActionVisible(true);
        offerModel.setCardId(tinyCard.getCardId());
        offerModel.setCardType(tinyCard.getCardType());
        return  offerModel;
    }

    /**
     * Only a card's first offer can be featured. If its type is outside isPremiumOfferType, the
     * flag becomes true and it gets the enabled style; otherwise the flag becomes false. Every
     * later offer gets the disabled style. Example: [CREDITLINEINCREASE, ESIGN] gives featured
     * then plain, while [PREMIUMCARD, ESIGN] gives plain twice.
     */
    private void applyCardStyle(Offer offer, OfferModel offerModel) {
        if (cardFeaturedFlags == null) {
            return;
        }
        if (cardFeaturedFlags.containsKey(offerModel.getCardId())) {
            applyDisabledActionStyle(offer, offerModel);
        } else {
            if (!isPremiumOfferType(offer.getOfferType())) {
                cardFeaturedFlags.put(offerModel.getCardId(), true);
                applyEnabledActionStyle(offer, offerModel);
            } else {
                cardFeaturedFlags.put(offerModel.getCardId(), false);
                applyDisabledActionStyle(offer, offerModel);
            }
        }
    }

    /**
     * Leaves the model unchanged when the offer has no first action item; the button shows only
     * when that action has a title.
     */
    private void applyDisabledActionStyle(Offer offer, OfferModel offerModel) {
        if (CommonUtils.isListEmpty(offer.getActionItems()) || offer.getActionItems().get(0) == null) {
            return;
        }
        ActionItem actionItem = offer.getActionItems().get(0);
        offerModel.setActionVisible(!TextUtils.isEmpty(actionItem.getActionTitle()));
        offerModel.setActionTitle(actionItem.getActionTitle());
        offerModel.setButtonBackground(R.drawable.bg_electric_blue_border_36_radius);
        offerModel.setButtonTextColor(1);
        offerModel.setFeaturedTileVisible(false);
        offerModel.setActionItemPosition(0);
    }

    /**
     * Same guard as the disabled style; the differences are the filled background, text colour 0
     * and a visible featured tile.
     */
    private void applyEnabledActionStyle(Offer offer, OfferModel offerModel) {
        if (CommonUtils.isListEmpty(offer.getActionItems()) || offer.getActionItems().get(0) == null) {
            return;
        }
        ActionItem actionItem = offer.getActionItems().get(0);
        offerModel.setActionVisible(!TextUtils.isEmpty(actionItem.getActionTitle()));
        offerModel.setActionTitle(actionItem.getActionTitle());
        offerModel.setButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner);
        offerModel.setButtonTextColor(0);
        offerModel.setFeaturedTileVisible(true);
        offerModel.setActionItemPosition(0);
    }

    /**
     * Also updates the shared productGroupName field that handleOfferAction and buildOfferBundle
     * read; an offer without a card id keeps the value from the previous call.
     */
    private void trackCliTileDisplayed(Offer offer) {
        if (offer.getCardId() != null) {
            productGroupName = CardUtils.getCardById(offer.getCardId()).getProductGroupName();
        }
        if (offer.getOfferType() != null && offer.getOfferType() == Offer.Type.CREDITLINEINCREASE) {
            if (getApplication() != null && productGroupName != null && !productGroupName.isEmpty()) {
                AnalyticsHelper.trackProductState(
                        getApplication(),
                        getString(R.string.category),
                        getString(R.string.sub_category_offers),
                        getString(R.string.sub_subcategory_cli_tile_displayed),
                        getString(R.string.sub_sub_subcategory_empty),
                        getString(R.string.page_name_cli_tile_displayed),
                        productGroupName);
            }
        }
    }

    /**
     * Appends a footer only when allItems has no type-3 item; going through setAllItems adds it to
     * both lists and reapplies any saved card filter.
     */
    private void addFooterIfMissing() {
        for (ListItem item : allItems) {
            if (item.getItemType() == 3) {
                return;
            }
        }
        List<ListItem> listItems = new ArrayList<>();
        listItems.add(new OfferFooter());
        setAllItems(listItems);
    }

    /**
     * Adds to displayedItems only; filtered views build their own footer because filtering
     * rebuilds displayedItems without one.
     */
    private void addFooter() {
        displayedItems.add(new OfferFooter());
    }

    // event handler implementation

    @Override
    public void readDeepLinkArgs(Bundle data) {
        // A missing key gives "" for the reference id, false for both flags and 0 for the int id,
        // none of which triggers a deep-link action; the receiver is registered even when data is
        // null.
        if (data != null) {
            deepLinkReferenceId = data.getString("bundle_deep_link_reference_id", "");
            isFromBranchDeepLink = data.getBoolean("is_from_branch_deeplink", false);
            isFromUaDeepLink = data.getBoolean("is_from_ua_deeplink", false);
            branchUaReferenceId = data.getInt("branch_ua_deep_link_reference_id", 0);
        }
        registerBadgeReceiver();
    }

    @Override
    public void release() {
        // Unregisters the receiver before disposing, so a late broadcast cannot trigger a rebuild
        // that starts new work after release.
        unregisterBadgeReceiver();
        disposables.dispose();
    }

    @Override
    public void onActionClicked(Object data, int position) {
        // The position indexes displayedItems, so the adapter must render exactly that list. For
        // type 2, data is the index of the tapped action within the offer's action items. The
        // disposition is logged for every tap, and only actions that trigger fulfilment go on to
        // handleOfferAction.
        ListItem listItem = displayedItems.get(position);
        DebugLogger.logWarning("OfferPresenter", "Position Action Item " + position + " : " + data + " " + listItem.getItemType());
        if (listItem.getItemType() == 2) {
            if (data == null) {
                return;
            }
            OfferModel offerModel = (OfferModel) listItem;
            Offer offer = getOfferCards().get(offerModel.getCardId())
                    .getCardOffersList()
                    .get(offerModel.getOfferItemPosition());
            Offer.Type offerType = offer.getOfferType();
            // The cast requires data to be an Integer.
            ActionItem action = offer.getActionItems().get((int) data);
            List<Offer> offerList = new ArrayList<>();
            offerList.add(offer);
            logOfferDisposition(action, offerList, offerModel.getCardId());

            if (action != null && action.getTriggersFulfillmentProcess()) {
                handleOfferAction(offerType, offer, action, offerModel.getCardId());
            }
        } else if (listItem.getItemType() == 3) {
            openOffersUrl();
        } else if (listItem.getItemType() == 4) {
            handleOfferItemClick(listItem);
        }
    }

    @Override
    public void refreshIfCommandDone() {
        // When the offers service is running, the list is emptied and a loading item shown; the
        // list is filled again by a later loadOffers or badge broadcast.
        if (ApiService.isServiceRunning()) {
            resetOffersState();
            showLoadingItem();
        }
    }

    /**
     * A null action logs "NotClicked" for the whole list as an impression; otherwise the action's
     * own disposition is sent with the card's interaction id and the offers' proposition ids.
     */
    private void logOfferDisposition(ActionItem action, List<Offer> offerList, String cardId) {
        if (CommonUtils.isListEmpty(offerList)) {
            return;
        }
        String disposition;
        if (action == null) {
            disposition = "NotClicked";
        } else {
            disposition = action.getDisposition();
        }
        LogDispositionRequest request = DispositionRequestFactory
                .buildDispositionRequestWithList(
                        disposition,
                        cardId,
                        OfferUtils.getInteractionId(cardId),
                        OfferUtils.getPropositionIds(offerList),
                        "MobileOffersTab",
                        "MobileMainPage");
        getOfferApiHelper().logDisposition(request);
    }

    @Override
    public ArrayList<String> getFilterCardIds() {
        return filterCardIds;
    }

    private androidx.collection.ArrayMap<String ,OfferCard> getOfferCards() {
        return offerCardsByCardId;
    }

    /**
     * Copies only four fields; buildCardSection needs it just to read the card image URL.
     */
    private Card toCard(TinyCard tinyCard) {
        Card card = new Card();
        card.setCardId(tinyCard.getCardId());
        card.setCardType(tinyCard.getCardType());
        card.setCardNumber(tinyCard.getCardNumber());
        card.setValdaDorResponse(tinyCard.getValdaDorResponse());
        return card;
    }

    /**
     * Indexed ArrayMap access avoids an iterator allocation; a NotClicked impression is logged for
     * each cached card with a non-null offers list.
     */
    private void logAllDispositions() {
        androidx.collection.ArrayMap<String, OfferCard> offerCards = getOfferCards();
        final int size = offerCards.size();
        for (int i = 0; i < size; i++) {
            final String key = offerCards.keyAt(i);
            final OfferCard offerCard = offerCards.get(key);
            if (offerCard.getCardOffersList() != null) {
                logOfferDisposition(null, offerCard.getCardOffersList(), key);
            }
        }
    }

    /**
     * When the connectivity-and-progress check fails, nothing else happens. A non-empty id selects
     * the card when it is found, hides progress and opens the reinstatement flow.
     */
    private void startAccountReinstatement(String cardId) {
        if (!checkInternetAndStartProgress(offersView)) {
            return;
        }

        if (!TextUtils.isEmpty(cardId)) {
            Card card = CardUtils.getCardById(cardId);
            if (card != null) {
                CardUtils.setSelectedCard(card);
            }

            offersView.hideProgressBar();
            offersView.openReinstateFlow();
        }
    }

    /**
     * Multi-account offer types go through a Firestore intro fetch before any screen opens. Every
     * other type is routed by the switch to a screen, an SSO page or an external-link dialog, with
     * analytics recorded first in most cases.
     */
    private void handleOfferAction(Offer.Type type, Offer offer, ActionItem actionItem, String cardId) {
        if (!offersView.isViewAttached()) {
            return;
        }
        if (OfferUtils.isMultipleAccountType(type)) {
            fetchAdditionalAccountIntro(offer, cardId);

            // These cache entries are written before the screen opens so the later multi-account
            // screens can read the product, offer id and type.
            if (offer.getProductGroupName() != null && !offer.getProductGroupName().equals("")) {
                ObjectCache.getInstance().put("PRODUCT_DIMENSION", offer.getProductGroupName());
                ObjectCache.getInstance().put("offerId", offer.getMultiAccountOfferID());
                ObjectCache.getInstance().put("offerType", offer.getOfferType());
                trackAcceptToday(offer.getProductGroupName());
            }
        } else {
            // Refreshes productGroupName for the analytics call in the credit line increase case;
            // buildOfferBundle sets it again from cardId.
            if (offer.getCardId() != null) {
                Card card = CardUtils.getCardById(offer.getCardId());
                productGroupName = card.getProductGroupName();
                DebugLogger.logDebug("OfferCardProduct", (productGroupName + offer.getCardId()));
            }
            switch (type) {
                case CREDITLINEINCREASE:
                    if (productGroupName != null && !productGroupName.isEmpty()) {
                        AnalyticsHelper.trackProductAction(getApplication().getBaseContext(), getString(R.string.offers),
                                getString(R.string.sub_sub_category_clicked_learn_more), getString(R.string.sub_sub_subcategory_empty), productGroupName);
                    }
                    DebugLogger.logWarning("OfferPresenter",  "Credit line " + offer.getCreditLineIncreaseDetails());
                    offersView.openCreditLimitOffer(buildOfferBundle(offer, cardId, true));
                    break;
                case PREMIUMCARD:
                    trackOfferAction(getString(R.string.sub_sub_category_clicked_upgrade_now), getString(R.string.property_upgrade_your_card_design));
                    // setCloneCard is called before each settings screen opened for result, so
                    // that screen works on this card.
                    CardUtils.setCloneCard(cardId);
                    Intent upgradeCardIntent = buildSettingsIntent(getString(R.string.premium_card_designs));
                    upgradeCardIntent.putExtras(buildCardBundle(cardId));
                    offersView.openOfferForResult(upgradeCardIntent);
                    break;
                case CREDITSCORETOCUSTOMER:
                    trackOfferAction(getString(R.string.sub_sub_category_clicked_credit_score_access_now), getString(R.string.property_credit_score_to_customer));
                    Intent creditScoreIntent = buildCreditScoreIntent(CardUtils.toTinyCardWithScoreType(CardUtils.getCardById(cardId), 3));
                    creditScoreIntent.putExtras(buildCardBundle(cardId));
                    offersView.openScreen(creditScoreIntent);
                    break;
                case ESIGN:
                    trackOfferAction(getString(R.string.sub_sub_category_clicked_enroll_now), getString(R.string.property_esign));
                    // The selected card is set in CardUtils before the services screen opens, in
                    // addition to the card id extra.
                    Intent esignIntent = buildServicesIntent("Paperless Delivery");
                    CardUtils.setSelectedCard(CardUtils.getCardById(cardId));
                    esignIntent.putExtras(buildCardBundle(cardId));
                    esignIntent.putExtra("paperlessEnrollmentStatus", false);
                    offersView.openScreen(esignIntent);
                    break;
                case AUTHORIZEDUSER:
                    trackOfferAction(getString(R.string.sub_sub_category_clicked_add_now), getString(R.string.property_authorized_user));
                    CardUtils.setCloneCard(cardId);
                    Intent addAuthUserIntent = buildSettingsIntent("Authorized User");
                    addAuthUserIntent.putExtras(buildCardBundle(cardId));
                    offersView.openOfferForResult(addAuthUserIntent);
                    break;
                case CREDITPROTECTION:
                    trackOfferAction(getString(R.string.sub_sub_category_clicked_cp_learn_more), getString(R.string.property_credit_protection));
                    CardUtils.setCloneCard(cardId);
                    Intent creditProtectionIntent = buildSettingsIntent("Credit Protection");
                    creditProtectionIntent.putExtras(buildCardBundle(cardId));
                    offersView.openOfferForResult(creditProtectionIntent);
                    break;
                case BALANCETRANSFERAPR:
                case BALANCETRANSFERDURATION:
                case BALANCETRANSFERSCORE:
                    trackOfferAction(getString(R.string.sub_sub_category_clicked_learn_more), getString(R.string.property_balance_transfer));
                    openOfferPage(getString(R.string.title_balance_transfer));
                    break;
                case ACCOUNTREINSTATEMENT:
                    trackOfferAction(getString(R.string.sub_sub_category_clicked_account_reinstatement), getString(R.string.property_account_reinstatement));
                    startAccountReinstatement(cardId);
                    break;
                case VISADISCOUNTS:
                    // External link, so the web URL prefix check is skipped
                    AppPreferences.putBoolean("is_web_url_prefix_not_needed", true);
                    String visaDiscountsUrl;
                    String visaTitle = getString(R.string.leaving_app_for_visa_discounts);
                    // Falls back to a fixed discounts address when the action carries no URL.
                    if (!TextUtils.isEmpty(actionItem.getUrl())) {
                        visaDiscountsUrl = actionItem.getUrl();
                    } else {
                        visaDiscountsUrl = "http://usa.visa.com/personal/discounts/index.jsp";
                    }
                    offersView.showExternalLinkDialog(visaDiscountsUrl, offer.getTitle(), visaTitle);
                    break;
                default:
                    // External link, so the web URL prefix check is skipped
                    AppPreferences.putBoolean("is_web_url_prefix_not_needed", true);
                    String message = getString(R.string.you_will_be_leaving_app);
                    // Unknown types use the action's URL as is; it may be empty if the action has
                    // none.
                    offersView.showExternalLinkDialog(actionItem.getUrl(), offer.getTitle(), message);
                    DebugLogger.logDebug("OfferPresenter", getApplication().getString(R.string.unsupported_offer));
                    break;
            }
        }
    }

    /**
     * Opens the rewards activity for result only while the view is attached.
     */
    private void openAugeoOffers() {
        if (offersView != null && offersView.isViewAttached()) {
            Intent augeoIntent = new Intent(getApplication(), AugeoOfferActivity.class);
            offersView.openLinkForResult(augeoIntent);
        }
    }


    /**
     * Called back by the SSO fetch started in openOfferPage; progress is hidden before the shared
     * error handling.
     */
    @Override
    public void onSsoError(Throwable error) {
        if (!isAlive(offersView)) {
            return;
        }
        offersView.hideProgressBar();
        handleError(offersView, error);
    }

    private void openPaperlessDelivery() {
        offersView.openScreen(buildServicesIntent("Paperless Delivery"));
    }

    /**
     * Opens the credit limit screen with the first credit line increase offer found on any card,
     * using that offer's own card id.
     */
    private void openCreditLineIncrease() {
        Offer value = getOfferOfType(Offer.Type.CREDITLINEINCREASE);
        if (value != null) {
            offersView.openCreditLimitOffer(buildOfferBundle(value, value.getCardId(), true));
        }
    }

    /**
     * Runs the offer's first action item through the same routing as a tap.
     */
    private void handleOfferType(Offer.Type type) {
        Offer offer = getOfferOfType(type);
        if (offer != null) {
            handleOfferAction(type, offer, OfferUtils.getFirstActionItem(offer), offer.getCardId());
        }
    }

    /*
     * handles the deep link reference as per requirement of the component
     * */
    private void handleDeepLinkReference() {
        // Called only when isFromBranchDeepLink was read true, which requires a non-null bundle,
        // so the id is at least the empty default and the string switch never receives null.
        switch (deepLinkReferenceId) {
            case "0":
                openCreditLineIncrease();
                break;
            case "12":
                handleOfferType(Offer.Type.PREMIUMCARD);
                break;
            case "15":
                openPaperlessDelivery();
                break;
            case "13":
                handleOfferType(Offer.Type.AUTHORIZEDUSER);
                break;
            case "14":
                handleOfferType(Offer.Type.CREDITPROTECTION);
                break;
            case "1":
                openFirstOffer();
                break;
            case "5":
                if (ApptimizeFlags.isFeatureFlagOn("augeo_more_rewards_flag")) {
                    openAugeoOffers();
                }
                break;
            default:
                DebugLogger.logDebug("OfferPresenter", "No operation needed");
                break;
        }
    }

    /*
    * Handles the Branch deeplink reference references
    * */
    private void handleBranchDeepLink() {
        // Int ids map to the same actions as some of the string ids handled above; 0 and other
        // unmatched values only log.
        switch (branchUaReferenceId) {
            case 6:
                openCreditLineIncrease();
                break;
            case 9:
                handleOfferType(Offer.Type.PREMIUMCARD);
                break;
            case 5:
                handleOfferType(Offer.Type.AUTHORIZEDUSER);
                break;
            case 8:
                openFirstOffer();
                break;
            case 7:
                handleOfferType(Offer.Type.CREDITPROTECTION);
                break;
            default:
                DebugLogger.logDebug("OfferPresenter", "No operation needed");
                break;
        }
    }

    /**
     * With more than one multi-account offer, the list screen opens. Otherwise the first such
     * offer, if found, is opened directly after caching its product, id and type as
     * handleOfferAction does.
     */
    private void openFirstOffer() {
        int totalOffers = OfferUtils.countMultipleAccountOffers();
        if (totalOffers > 1) {
            offersView.openAdditionalAccountOffer();
        } else {
            Offer offer = OfferUtils.getFirstMultipleAccountOffer();
            if (offer != null) {
                if (offer.getProductGroupName() != null && !offer.getProductGroupName().equals("")) {
                    ObjectCache.getInstance().put("PRODUCT_DIMENSION", offer.getProductGroupName());
                    ObjectCache.getInstance().put("offerId", offer.getMultiAccountOfferID());
                    ObjectCache.getInstance().put("offerType", offer.getOfferType());
                }
                offersView.openAddAuthorizedUser(buildOfferBundle(offer, offer.getCardId(), false));
            }
        }
    }

    /**
     * Request 10 with RESULT_OK carries the chosen card id and narrows the list to it; request 21
     * with result 22 only shows a retry message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLogger.logDebug("OfferPresenter", "Res " + requestCode + " " + resultCode + " " + data);
        // based on card selection from card chooser
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            setSelectedCardId(data.getStringExtra("SELECTED_CARD_ID"));
            filterByCard(selectedCardId);
        } else if (requestCode == 21 && resultCode == 22) {
            offersView.showSnackBar("We were unable to process your request. Please try again.");
        }
    }

    /**
     * An empty id shows allItems again; an id not in offerCardsByCardId leaves the list unchanged
     * because showCardOffers returns on null. The featured flags are cleared so the rebuilt
     * section is restyled.
     */
    private void filterByCard(String cardId) {
        DebugLogger.logDebug("OfferPresenter", "Card id for filter " + cardId);
        // remove customized offers
        cardFeaturedFlags.clear();
        if (!TextUtils.isEmpty(cardId)) {
            OfferCard offerCard = getOfferCards().get(cardId);
            showCardOffers(offerCard);
        } else {
            displayedItems.clear();
            displayedItems.addAll(allItems);
            offersView.notifyOffersChanged();
        }
    }

    /**
     * Rebuilds displayedItems from offerCardsByCardId for each id; ids without an entry give nulls
     * that addOfferCards skips. A footer is added only when something remains, and an empty or
     * null list restores allItems.
     */
    private void filterByCardIds(List<String> cardIds) {
        DebugLogger.logDebug("OfferPresenter", "Card id for filter " + cardIds);
        // remove customized offers
        cardFeaturedFlags.clear();
        if (cardIds != null && !cardIds.isEmpty()) {
            List<OfferCard> offerCardList = getOfferCardsFor(cardIds);
            displayedItems.clear();
            addOfferCards(offerCardList);
            if (!displayedItems.isEmpty()) {
                addFooter();
            }
            offersView.notifyOffersChanged();
        } else {
            displayedItems.clear();
            displayedItems.addAll(allItems);
            offersView.notifyOffersChanged();
        }
    }

    private void addOfferCards(List<OfferCard> offerCardList) {
        if (offerCardList != null) {
            for (OfferCard offerCard : offerCardList) {
                if (offerCard != null) {
                    List<ListItem> cardItem = buildCardSection(offerCard.getCardOffersList(), offerCard.getTinyCard());
                    displayedItems.addAll(cardItem);
                }
            }
        }
    }

    /**
     * Keeps nulls for unknown ids so the caller decides how to treat them.
     */
    private List<OfferCard> getOfferCardsFor(List<String> cardIds) {
        ArrayList<OfferCard> offerCardList = new ArrayList<>();
        for (String cardId : cardIds) {
            offerCardList.add(getOfferCards().get(cardId));
        }
        return offerCardList;
    }

    /**
     * A null offers list leaves the display unchanged; an empty list shows header and default item
     * without a footer.
     */
    private void showCardOffers(OfferCard offerCard) {
        if (offerCard == null) {
            return;
        }
        List<Offer> cardOffers = offerCard.getCardOffersList();
        if (cardOffers != null) {
            displayedItems.clear();
            List<ListItem> offerSection = buildCardSection(cardOffers, offerCard.getTinyCard());
            displayedItems.addAll(offerSection);
            if (!cardOffers.isEmpty()) {
                addFooter();
            }
            offersView.notifyOffersChanged();
        }
    }

    /**
     * The URL comes from the cached website sections and stays null when they are not cached; the
     * dialog is still shown with it.
     */
    @Override
    public void openOffersUrl() {
        String offersUrl = null;
        WebsiteSectionUrl sectionUrl = (WebsiteSectionUrl) ObjectCache.getInstance().get("WEBSITE_SECTION_URL");
        if (sectionUrl != null) {
            offersUrl = sectionUrl.getOffersUrl();
        }
        if (offersView.isViewAttached()) {
            String message = getString(R.string.you_will_be_leaving_app);
            offersView.showExternalLinkDialog(offersUrl, getApplication().getString(R.string.credit_one), message);
        }
    }

    /**
     * Pull-to-refresh always goes to the network, not the cache.
     */
    @Override
    public void onRefresh() {
        loadOffersFromApi();
    }

    @Override
    public void onSsoSuccess(SSOAuthenticationResponse auth, String headerUrl) {
        if (!isAlive(offersView)) {
            return;
        }
        offersView.hideProgressBar();
        offersView.openSsoWebPage(auth, headerUrl);
    }

    /**
     * A null or empty id leaves filterCardIds unchanged.
     */
    public void setSelectedCardId(String cardId) {
        selectedCardId = cardId;
        if (!TextUtils.isEmpty(selectedCardId)) {
            filterCardIds = new ArrayList<>(Collections.singleton(selectedCardId));
        }
    }

    /**
     * selectedCardId becomes the first id only when more than one id is given: [A, B] sets A,
     * while [A] or null leaves it "".
     */
    public void setFilterCardIds(ArrayList<String> cardIds) {
        filterCardIds = cardIds;
        selectedCardId = "";
        if (filterCardIds != null && filterCardIds.size() > 1) {
            selectedCardId = filterCardIds.get(0);
        }
    }

    private void loadCards() {
        cards = CardUtils.getAllCards();
    }

    public List<Card> getCards() {
        return cards;
    }

    @Override
    public List<ListItem> getDisplayedItems() {
        return displayedItems;
    }

    /**
     * Progress starts in the connectivity check; the SSO result returns through onSsoSuccess or
     * onSsoError, since this presenter is passed as the callback.
     */
    public void openOfferPage(String offerTitle) {
        if (!checkInternetAndStartProgress(offersView)) {
            return;
        }
        fetchSSOAuthentication(
                0,
                this,
                offerTitle);
    }

    @Override
    public void loadOffers() {
        fetchMissingDefaultOffers();
        if (ApiService.isServiceRunning()) {
            DebugLogger.logDebug("OfferPresenter", "Offers command running");
            return;
        }
        if (!hasCachedOffers()) {
            showLoadingItem();
            fetchMissingDefaultOffers();
            OfferUtils.startOfferSync(2, getApplication());
        } else {
            removeLoadingItems();
            refreshAllOffers();
            updateOffersView();
        }
    }

    /**
     * Only logs stream events; the per-card results come through createCardOffersObserver.
     */
    private DisposableObserver<Card> createCardObserver() {
        DisposableObserver<Card> observer = new DisposableObserver<Card>() {
            @Override
            public void onNext(Card card) {
                DebugLogger.logDebug("OfferPresenter", "On Next Card complete  " + card);
            }

            @Override
            public void onError(Throwable error) {
                DebugLogger.logInfo("OfferPresenter", "Throwable " + error);
            }

            @Override
            public void onComplete() {
                DebugLogger.logDebug("OfferPresenter", "onComplete  ");
            }
        };
        disposables.add(observer);
        return observer;
    }

    private void offersByCard(Card card) throws Exception {
        DebugLogger.logDebug("OfferPresenter", "OnNext: " + card);
        callOfferApi(card);
    }

    /**
     * Order matters: resetOffersState cancels earlier requests and empties the lists before the
     * loading item is added, so responses from an older load cannot mix into this one.
     */
    private void loadOffersFromApi() {

        if (!checkInternetConnection(offersView)) {
            return;
        }

        resetOffersState();
        showLoadingItem();
        Observable.fromIterable(getCards())
                .doOnNext(this::offersByCard)
                .compose(SchedulerTransformers.observableSchedulers())
                .doOnSubscribe(this::onSubscribeOffers)
                .doFinally(this::onOffersFinished)
                .subscribe(createCardObserver());
    }

    // builds offer request based on card id
    private OfferRequest buildOfferRequest(Card card) {
        return OfferUtils.buildOfferRequest(card.getCardId(), getApplication());
    }

    /**
     * Because map follows observeOn(mainThread), buildCardOffers updates offerCardsByCardId and
     * cardFeaturedFlags on the main thread, where the UI handlers also read them.
     */
    private void callOfferApi(Card card) {
        DebugLogger.logDebug("OfferPresenter", "Calling offer API ");
        getOfferApiHelper()
                .getOffers(buildOfferRequest(card))
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> buildCardItems(card, response)) // maps response to list items
                .subscribe(createCardOffersObserver());
    }

    /**
     * The anonymous type-5 item is the placeholder that appendResponseItems keeps last and
     * removeLoadingItems removes; swipe refresh stays disabled until then.
     */
    private void showLoadingItem() {
        offersView.disableSwipeRefresh();
        ListItem itemLoading = new ListItem() {
            @Override
            public int getItemType() {
                return 5;
            }
        };
        displayedItems.add(itemLoading);
        offersView.notifyOffersChanged();
    }

    private void unregisterBadgeReceiver() {
        LocalBroadcastManager.getInstance(getApplication())
                .unregisterReceiver(offersBadgeReceiver);
    }

    /* Updates the displayed items and the cards toolbar, then handles pending deep links
     * */
    private void updateOffersView() {
        // The disposition flag is consumed before the view check, so the impressions are logged
        // once even if the view has detached.
        if (AppPreferences.getBoolean("CALL_LOG_DISPOSITION")) {
            AppPreferences.putBoolean("CALL_LOG_DISPOSITION", false);
            logAllDispositions();
        }
        if (!offersView.isViewAttached()) {
            return;
        }
        if (!hasNoItems()) {
            addFooterIfMissing();
            offersView.notifyOffersInserted(displayedItems.size(), 1);
        }
        updateCardsToolbar();
        if (this.isFromBranchDeepLink) {
            handleDeepLinkReference();
        }

        if (this.isFromUaDeepLink) {
            handleBranchDeepLink();
        }
    }

    // updates cards toolbar
    private void updateCardsToolbar() {
        // Filters appear only with more than one card, items to show, more than one card in
        // offerCardsByCardId and an attached view; otherwise they are hidden.
        if (cards.size() > 1 && !hasNoItems()
                && getOfferCards().size() > 1 && offersView.isViewAttached()) {
            offersView.scheduleShowFilters();
        } else {
            offersView.hideFilters();
        }
    }

    /* Adds new items to the lists and notifies the view of the inserted range
    * */
    private void replaceOffers(List<ListItem> listItems) {
        // Appends rather than replaces; refreshAllOffers clears the lists first, so currentCount
        // is 0 there. For example, three cards of three items each gives notifyOffersInserted(0,
        // 9).
        if (!offersView.isViewAttached()) {
            return;
        }
        int currentCount = allItems.size();
        setAllItems(listItems);
        int newCount = listItems.size();
        offersView.notifyOffersInserted(currentCount, newCount);
    }

    /**
     * Builds a header, the offer models, then the default item. Two offers on a non-matching card
     * with the flag on give [header, offer0, offer1, default]; no offers with the flag off give
     * [header, empty-state section].
     */
    private List<ListItem> buildCardSection(List<Offer> offers, TinyCard tiny) {
        List<ListItem> listItemList = new ArrayList<>();
        String url = "";
        Card card = toCard(tiny);
        if (card.getValdaDorResponse() != null) {
            url = card.getValdaDorResponse().getCardImageUrl();
        }
        String display = AppUtils.formatCardDisplay(CardUtils.getCardById(tiny.getCardId()));
        listItemList.add(new OfferHeader(display, tiny.getCardType(), url));
        addOfferModels(listItemList, tiny, offers);
        addDefaultOfferItem(listItemList, tiny, offers);
        return listItemList;
    }

    /*
    * Sets all/also displayed items same at start
    * */
    private void setAllItems(List<ListItem> listItems) {
        // Appends to both lists, then reapplies any card selection saved in CardUtils, which
        // rebuilds displayedItems from offerCardsByCardId.
        allItems.addAll(listItems);
        displayedItems.addAll(listItems);
        ArrayList<String> cardIds = CardUtils.getSelectedCardOffers();
        if (cardIds.size() > 0) {
            // update the filter card ids
            setFilterCardIds(cardIds);
            // filter by card ids
            filterByCardIds(cardIds);
        }
    }

    /*
    * Fetches default's offer from cloud fire store
    * */
    private void fetchMissingDefaultOffers() {
        // Called for each card, so a Firestore request can be issued once per card while the
        // document's cache entry is still empty.
        for (Card card : getCards()) {
            TinyCard tinyCard = CardUtils.toTinyCardWithDesign(card);
            fetchDefaultOffersForCard(tinyCard);
        }
    }

    /**
     * Stores into this presenter's map, replacing any earlier entry for the same card; the offers
     * list is stored as given.
     */
    private void cacheOffersForCard(List<Offer> offers, Card card) {
        OfferCard offerCard = new OfferCard();

        TinyCard.Builder builder = new TinyCard.Builder();
        builder.cardId(card.getCardId())
                .cardNumber(card.getCardNumber())
                .valdaDorResponse(card.getValdaDorResponse())
                .cardType(card.getCardType());

        offerCard.setTinyCard(builder.build());
        offerCard.setCardOffersList(offers);
        getOfferCards().put(card.getCardId(), offerCard);
    }

    // Builds list of items from response for offer, and store the response to cache
    private List<ListItem> buildCardOffers(Card card, OfferResponse response) {
        // Saves the response to the OfferUtils cache first; null offers become an empty list so
        // the card still gets a header and default item, and impressions are logged only when
        // offers exist.
        OfferUtils.storeCardOffers(card, response);
        List<ListItem> listItemList;
        List<Offer> offers = response.getOffers();
        if (offers == null) {
            offers = new ArrayList<>();
        }
        cacheOffersForCard(offers, card);
        if (!offers.isEmpty()) {
            logOfferDisposition(null, offers, card.getCardId());
        }
        TinyCard tiny = CardUtils.toTinyCardWithDesign(card);
        listItemList = buildCardSection(offers, tiny);
        return listItemList;
    }

    /*
    * fetches offers document from cloud fire store to show as default offers
    * */
    private void fetchDefaultOffersDocument(String defaultOffer) {
        // Only caches the document when it arrives; items already built keep their fallback text
        // until the list is rebuilt.
        if (!offersView.isViewAttached()) {
            return;
        }
        if (!checkInternetConnection(offersView)) {
            return;
        }
        FirebaseFirestore.getInstance()
                .collection("OffersTabDetails")
                .document(defaultOffer)
                .get()
                .addOnSuccessListener(snapshot -> onOffersCardsLoaded(defaultOffer, snapshot))
                .addOnFailureListener(error -> onDefaultOffersError(error));
    }

    private void onOffersCardsLoaded(String defaultOffer, com.google.firebase.firestore.DocumentSnapshot snapshot) {
        if (isAlive(offersView)) {
            offersView.hideProgressBar();
            cacheDefaultOffersData(snapshot, defaultOffer);
        }
    }

    /*
    * Caches the data obtained from cloud fire store as Object
    * */
    private void cacheDefaultOffersData(com.google.firebase.firestore.DocumentSnapshot snapshot, String defaultOffer) {
        // A document without data is not cached, so the next load requests it again.
        Map docData = snapshot.getData();
        if (docData != null) {
            if (defaultOffer.equalsIgnoreCase("AmexOffer")) {
                ObjectCache.getInstance().put("default_offers_amex_data", docData);
            } else if (defaultOffer.equalsIgnoreCase("AugeoOffer")) {
                ObjectCache.getInstance().put("default_offers_augeo_data", docData);
            }
        }
    }

    /**
     * Any failure shows the generic error snackbar.
     */
    private void onDefaultOffersError(Exception error) {
        if (isAlive(offersView)) {
            offersView.hideProgressBar();
            offersView.showSnackBar(getString(R.string.default_error_msg));
        }
    }

    /**
     * The snapshot is cached before the screen opens so that screen can read the intro content.
     */
    private void onAdditionalIntroLoaded(Offer offer, String cardId, com.google.firebase.firestore.DocumentSnapshot documentSnapshot) {
        if (isAlive(offersView)) {
            offersView.hideProgressBar();
            ObjectCache.getInstance().put("firebase_intro_data", documentSnapshot);
            offersView.openAddAuthorizedUser(buildOfferBundle(offer, cardId, false));
        }
    }

    private void onAdditionalIntroError(Exception error) {
        if (isAlive(offersView)) {
            offersView.hideProgressBar();
            DebugLogger.logInfo("OfferPresenter", error.getMessage());
        }
    }

    /**
     * Progress started here is hidden in both the success and failure callbacks, provided the view
     * is still alive.
     */
    private void fetchAdditionalAccountIntro(Offer offer, String cardId) {
        if (!offersView.isViewAttached()) {
            return;
        }
        if (!checkInternetConnection(offersView)) {
            return;
        }
        offersView.startActivityProgress();
        FirebaseFirestore.getInstance()
                .collection("AdditionalAccountIntro")
                .document("Document")
                .get()
                .addOnSuccessListener(documentSnapshot -> onAdditionalIntroLoaded(offer, cardId, documentSnapshot))
                .addOnFailureListener(error -> onAdditionalIntroError(error));
    }

    /**
     * The settings screen reads navigation_title to choose its section.
     */
    private Intent buildSettingsIntent(String navigationTitle) {
        final Intent intent = new Intent(getApplication(), SettingsFeaturesActivity.class);
        intent.putExtra("navigation_title", navigationTitle);
        return intent;
    }

    private Intent buildServicesIntent(String navigationTitle) {
        final Intent intent = new Intent(getApplication(), ServicesActivity.class);
        intent.putExtra("navigation_title", navigationTitle);
        return intent;
    }

    /**
     * Passes the tiny card and the analytics sub-category to the credit score screen.
     */
    private Intent buildCreditScoreIntent(TinyCard tinyCard) {
        final Intent intent = new Intent(getApplication(), CreditScoreActivity.class);
        intent.putExtra(getString(R.string.sub_category), getString(R.string.offers));
        intent.putExtra("tiny card", tinyCard);
        return intent;
    }

    /**
     * Also refreshes the shared productGroupName from cardId. The credit line increase details and
     * card product extras are added only when isCreditLineIncrease is true.
     */
    private Bundle buildOfferBundle(Offer offer, String cardId, boolean isCreditLineIncrease) {
        Bundle value = new Bundle();
        if (cardId != null) {
            Card card = CardUtils.getCardById(cardId);
            productGroupName = card.getProductGroupName();
        }

        value.putString("SELECTED_CARD_ID", cardId);
        value.putString("propositionId", offer.getPropositionId());
        value.putString("interactionId", offer.getInteractionId());
        value.putInt("accountOfferId", offer.getMultiAccountOfferID());
        value.putString("offerType", offer.getOfferCategory());
        value.putString("productGroupName", offer.getProductGroupName());
        if (offer.getProductGroupName() != null && !offer.getProductGroupName().equals("")) {
            value.putString("accountOfferType", offer.getProductGroupName());
        }
        value.putBoolean("is_from_offers", true);

        if (isCreditLineIncrease) {
            value.putParcelable("creditLineIncreaseDetails", offer.getCreditLineIncreaseDetails());
            if (productGroupName != null && !productGroupName.isEmpty()) {
                value.putString("CARD_PRODUCT_FOR_CLI_OFFER", productGroupName);
            }
        }

        return value;
    }

    /**
     * Minimal extras that tell the opened screen it came from offers and which card it is for.
     */
    private Bundle buildCardBundle(String cardId) {
        final Bundle value = new Bundle();
        value.putBoolean("is_from_offers", true);
        value.putString("CARD_ID_FROM_OFFER", cardId);
        return value;
    }

    /**
     * These three types are never given the featured style by applyCardStyle.
     */
    private boolean isPremiumOfferType(Offer.Type type) {
        return (type == Offer.Type.AUTHORIZEDUSER) || (type == Offer.Type.ESIGN) || (type == Offer.Type.PREMIUMCARD);
    }

    /**
     * Sends one analytics event under the offers category with the property in the details map.
     */
    private void trackOfferAction(String subSubCategory, String property) {
        final HashMap<String, Object> details = new HashMap<>();
        details.put(getString(R.string.property), property);
        AnalyticsHelper.trackCategoryAction(getApplication().getBaseContext(), getString(R.string.offers), subSubCategory, getString(R.string.empty), details);
    }

    /**
     * Records the accept event under the offers category for the given product.
     */
    private void trackAcceptToday(String product) {
        AnalyticsHelper.trackProductAction(getApplication(), getString(R.string.offers), getString(R.string.sub_sub_category_clicked_accept_today), getString(R.string.sub_sub_subcategory_empty), product);
    }
}
