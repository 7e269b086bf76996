/*
 * Handles a screen that opts a card into a credit-score offer. loadArguments stores the card id
 * from a TinyCard and, unless an offer run is in progress, shows or hides the auth layout
 * according to OfferUtils. saveSettings sends a Card built from that id with the offer's
 * interaction and proposition ids plus OS and app versions. On completion it starts an offer sync,
 * marks the card opted, finishes the view and records submission. onDestroy disposes any pending
 * save and, for flows started from offers, logs a cancelled disposition unless submission was
 * recorded.
 */
package app.offers3;

import android.app.Application;
import android.os.Bundle;

import contracts.CreditScoreAuthPresenter;
import contracts.CreditScoreAuthView;

import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.offernew.Offer;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.offers.model.TinyCard;
import com.raldevan.mobile.ui.onboarding.service.ApiService;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.OfferUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;

public class CreditScoreAuthPresenterImpl extends ParentPresenter implements CreditScoreAuthPresenter {
    private CreditScoreAuthView view;
    private CompositeDisposable disposables;
    /**
     * Set only when loadArguments finds a TinyCard; saveSettings and the cancel log both use it as
     * it stands.
     */
    private String cardId;
    private boolean isFromOffers;
    private boolean isStarted = false;
    /**
     * Becomes true only in an onComplete that finds the view attached; logCancelled reads it
     * during onDestroy.
     */
    private boolean isSubmitted;

    public CreditScoreAuthPresenterImpl(Application application, CreditScoreAuthView view) {
        super(application);
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        // Runs after dispose, so a save still in flight when the screen goes is cancelled and
        // counted as not submitted.
        logCancelled();
    }

    @Override
    public void loadArguments(Bundle args) {
        if (args == null) {
            return;
        }

        // This is read before the card check, so isFromOffers is kept even when no TinyCard is
        // present and cardId stays null.
        isFromOffers = args.getBoolean("is_from_offers", false);
        TinyCard card = args.getParcelable("tiny card");
        if (card == null || !isAlive(view)) {
            return;
        }

        cardId = card.getCardId();

        // While an offer run is in progress, only progress is started and the auth layout is not
        // chosen here.
        if (ApiService.isOfferRunning()) {
            view.startProgress();
        } else {
            startSettings();
        }
    }

    private void startSettings() {
        isStarted = true;

        if (OfferUtils.shouldShowCreditScoreOffer(cardId)) {
            view.showAuthLayout();
        } else {
            view.hideAuthLayout();
        }
    }

    @Override
    public void saveSettings() {
        if (!checkInternetAndStartProgress(view)) {
            return;
        }

        Card card = buildCard();
        getSettingsApiHelper().updateCardSettings(card, createSaveObserver());
    }

    private Card buildCard() {
        Card card = CardUtils.createCardWithId(cardId);

        String interactionId = OfferUtils.getInteractionId(cardId);
        String offerPropositionId = OfferUtils.getCardPropositionId(cardId, Offer.Type.CREDITSCORETOCUSTOMER);
        card.setInteractionId(interactionId);
        card.setPropositionId(offerPropositionId);

        card.setMobileOsVersion(CommonUtils.getAndroidVersion());
        card.setAppVersion(CommonUtils.getVersionWithCode(getApplication()));

        return card;
    }

    private DisposableCompletableObserver createSaveObserver() {
        DisposableCompletableObserver observer = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                // Called before the attach check, so the sync starts even if the view has gone.
                OfferUtils.startOfferSync(2, getApplication());

                if (!view.isViewAttached()) {
                    return;
                }

                CardUtils.markCreditScoreOpted(cardId);

                view.hideProgressBar();
                view.finishWithCard();
                // This is reached only with an attached view, so a save that finishes after
                // detachment leaves isSubmitted false.
                markSubmitted();
            }

            @Override
            public void onError(Throwable e) {
                if (!view.isViewAttached()) {
                    return;
                }

                view.hideProgressBar();
                handleError(view, e);
            }
        };

        disposables.add(observer);
        return observer;
    }

    // Leaving an offer flow without submitting is logged as a cancelled disposition
    private void logCancelled() {
        if (isFromOffers && !isSubmitted()) {
            callLogDispositionCancelled(cardId, Offer.Type.CREDITSCORETOCUSTOMER);
        }
    }

    private boolean isSubmitted() {
        return isSubmitted;
    }

    private void markSubmitted() {
        this.isSubmitted = true;
    }

}
