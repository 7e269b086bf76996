/*
 * Loads premium card designs for the selected settings card and passes them to the view.
 * hideLoader checks the network, starts progress and fetches; the observer then shows the list or,
 * for an empty list, the cards loader. restoreState copies the offers flag and card id from saved
 * state into the data bundle before giving it to the view. The single fetch observer is kept in a
 * CompositeDisposable that onRefresh2 disposes.
 */
package authoriseduser.ui;

import android.app.Application;
import android.os.Bundle;

import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.features.response.PremiumCardDetails;
import com.raldevan.mobile.phase2.base.BasePresenter;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;

import app.feature.offers.DualBundleView;
import app.feature.offers.PremiumCardDetailsView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class PremiumCardListPresenter extends BasePresenter implements DualBundleView {
    private PremiumCardDetailsView view;
    private CompositeDisposable disposables;

    public PremiumCardListPresenter(Application application, PremiumCardDetailsView view) {
        super(application);
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    private io.reactivex.observers.DisposableSingleObserver<List<PremiumCardDetails>> createPremiumCardsObserver() {
        io.reactivex.observers.DisposableSingleObserver<List<PremiumCardDetails>> observer = new io.reactivex.observers.DisposableSingleObserver<List<PremiumCardDetails>>() {

            @Override
            public void onSuccess(final List<PremiumCardDetails> premiumCards) {

                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    // An empty but successful response shows the cards loader instead of an empty
                    // list.
                    if (premiumCards.isEmpty()) {
                        view.showCardsLoader();
                    } else {
                        view.showPremiumCards(premiumCards);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    // Errors are handled only while the view is attached; otherwise they are
                    // dropped.
                    handleError(view, e);
                }
            }
        };
        disposables.add(observer);
        return observer;
    }

    @Override
    public void onRefresh2() {
        disposables.dispose();
    }

    @Override
    public void setLoading(boolean on) {
        if (on) {
            view.showNoCards();
        } else {
            view.showError();
        }
    }

    @Override
    public void hideLoader() {
        if (AppUtils.hasNetwork(getApplication())) {
            view.startProgress();
            Card card = CardUtils.createCardWithId(CardUtils.getSelectedSettingCard().getCardId());
            getFeaturesApiHelper().fetchPremiumCardDesigns(card, createPremiumCardsObserver());
        } else {
            view.showNoInternetError();
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState, Bundle data) {
        // With null data nothing happens, even when saved state exists.
        if (data != null) {
            if (savedInstanceState != null) {
                // Saved values overwrite those in data; if the saved state lacks the keys, false
                // and null are written.
                data.putBoolean("is_from_offers", savedInstanceState.getBoolean("is_from_offers"));
                data.putString("CARD_ID_FROM_OFFER", savedInstanceState.getString("CARD_ID_FROM_OFFER"));
            }
            view.restoreState(data);
        }
    }
}
