/*
 * Drives the paperless-document e-sign flow for the card selected when the presenter is built.
 * fetchTermsAndConditions loads the offer, Base64-decodes its terms and lets
 * handleEsignOfferResponse choose a change-in-terms screen, the plain e-sign document or the
 * submitted state. onEmailSubmitted then sends the enrollment request, and its observer picks the
 * confirmation to show. The esignTermsChanged flag set while loading steers both that confirmation
 * and the disposition logged on detach, so the offer must load before enrollment. Every Rx
 * observer joins one CompositeDisposable that onDetach disposes.
 */
package app.settings.presenter;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.offernew.Offer;
import com.raldevan.mobile.api.models.phase2.settings.request.EnrollPaperLessDocumentEsignRequest;
import com.raldevan.mobile.api.models.phase2.settings.response.PaperlessDocumentEsignOfferResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.OfferUtils;

import app.logging.DebugLogger;
import app.logging.EventBus;
import app.logging.SchedulerTransformers;

import app.settings.contract.PaperlessEsignContract;
import app.settings.contract.PaperlessEsignView;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import io.reactivex.disposables.CompositeDisposable;

public class PaperlessEsignPresenter extends ParentPresenter implements PaperlessEsignContract {

    private static final String TAG = "d";

    private final PaperlessEsignView view;
    private final CompositeDisposable disposables;


    private String termsAndCondition;
    /**
     * Set true only when a loaded offer is opted in with changed e-sign terms, and set false for a
     * first enrollment; an already-accepted offer leaves it unchanged.
     */
    private boolean esignTermsChanged;
    private String subCategory;
    /**
     * Read from the "is_from_offers" argument; together with esignTermsChanged it decides whether
     * a cancelled disposition is logged on detach and which page name is tracked.
     */
    private boolean fromOffer;
    private boolean fromSavingsAccount;
    private String cardIdFromOffer;
    /**
     * Read once from CardUtils at construction; both the offer request and the enrollment request
     * use its card id.
     */
    private final Card card;

    public PaperlessEsignPresenter(Application application, PaperlessEsignView view) {
        super(application);
        this.view = view;
        this.disposables = new CompositeDisposable();
        card = CardUtils.getSelectedCard();
    }

    private String getConfirmationPageName() {
        // An account-summary sub-category yields the account confirmation page name; any other
        // value, including the fallback set in readArguments, yields the document-statement
        // change-in-terms name.
        return getString(R.string.account_summary).equals(subCategory) ? getString(R.string.pagename_change_in_terms_confirmation_account) : getString(R.string.page_name_document_statement_change_in_term);
    }

    /**
     * Acts only with an attached view and non-empty decoded terms; a null response or blank terms
     * leaves state and screen untouched, and the progress bar is then hidden only by
     * onRequestFinished.
     */
    private void handleEsignOfferResponse(PaperlessDocumentEsignOfferResponse esignOfferResponse) {
        if (view == null || !view.isViewAttached()) return;
        if (esignOfferResponse != null && !TextUtils.isEmpty(esignOfferResponse.getTermsAndCondition())) {
            termsAndCondition = esignOfferResponse.getTermsAndCondition();

            // Opted in with changed terms: record the change so enrollment ends on the terms
            // confirmation, show the new terms and track the change-in-terms page.
            if (CommonUtils.isTrue(esignOfferResponse.isPaperlessDocumentOpted()) && CommonUtils.isTrue(esignOfferResponse.isEsignTermsChanged())) {
                esignTermsChanged = true;
                view.showChangeInTerms(esignOfferResponse.getTermsAndCondition(), esignOfferResponse.getEmailAddress(), esignOfferResponse.getCurrentVersion());
                showEnrollmentPage(true);
            } else if (CommonUtils.isTrue(esignOfferResponse.isPaperlessDocumentOpted()) && !CommonUtils.isTrue(esignOfferResponse.isEsignTermsChanged())) {
                view.onDocumentsSubmitted();
            } else {
                esignTermsChanged = false;
                view.showEsignDocument(esignOfferResponse.getTermsAndCondition(), esignOfferResponse.getEmailAddress(), esignOfferResponse.getCurrentVersion());
                showEnrollmentPage(false);
            }
        }
    }

    /**
     * Runs in the map step, replacing the encoded terms with their decoded text; an exception
     * thrown here reaches the offer observer's onError instead of onSuccess.
     */
    private static PaperlessDocumentEsignOfferResponse sanitizeTerms(PaperlessDocumentEsignOfferResponse response) throws Exception {
        response.setTermsAndCondition(AppUtils.decodeBase64(response.getTermsAndCondition()));
        return response;
    }

    /**
     * Attached through doFinally, so the progress bar stops after success, error or disposal of
     * the offer request.
     */
    private void onRequestFinished() throws Exception {
        DebugLogger.logDebug(TAG, "doFinally ");
        stopProgressBar(view);
    }

    /**
     * Relies on the terms having been loaded, since the observer reads esignTermsChanged to choose
     * the confirmation; the interaction and proposition ids come from OfferUtils for the same
     * card.
     */
    private void enrollPaperlessEsign(String email) {
        EnrollPaperLessDocumentEsignRequest request = buildEnrollRequest(card.getCardId(), email);
        getServicesApiHelper().enrollPaperlessDocumentEsign(request, createEnrollObserver());
    }

    @Override
    public void onDetach() {
        // Disposing first cancels pending requests so no callback reaches the detached view; the
        // disposition is then logged from the state gathered so far.
        disposables.dispose();
        logCallLogDisposition();
    }

    private void logCallLogDisposition() {
        DebugLogger.logDebug(TAG, "Call log disposition " + esignTermsChanged);
        // A user who came from an offer and leaves without a terms change has the e-sign offer
        // recorded as cancelled, using the card id from the arguments rather than the selected
        // card.
        if (fromOffer && !esignTermsChanged) {
            callLogDispositionCancelled(cardIdFromOffer, Offer.Type.ESIGN);
        }
    }

    /**
     * Only tracks analytics for a confirmation the caller has already shown; with changed terms
     * the account-summary path also records a step, and getPageName supplies the page name.
     */
    private void showEnrollmentConfirmation(boolean isESignTermsChanged) {
        if (isESignTermsChanged) {
            if (getString(R.string.account_summary).equals(subCategory)) {
                view.trackStep(R.string.ua_documents_statements_change_in_terms);
                view.trackPage(getString(R.string.sub_category_document_statement_change_in_term), getString(R.string.sub_subcategory_confirmation), getString(R.string.sub_sub_subcategory_empty), getPageName());
            } else {
                view.trackPage(getString(R.string.sub_category_document_statement_change_in_term), getString(R.string.sub_subcategory_empty), getString(R.string.sub_sub_subcategory_empty), getPageName());
            }
        } else {
            view.trackStep(R.string.ua_document_and_statements_cardholder_confirmation);
            view.trackPage(getString(R.string.sub_category_document_statement_enrollment), getString(R.string.sub_subcategory_confirmation), getString(R.string.sub_sub_subcategory_empty), getString(R.string.page_name_document_statement_enrollment_confirmation));
        }
    }

    /**
     * Tracks the screen just shown after loading, using names that match the branch
     * handleEsignOfferResponse took.
     */
    private void showEnrollmentPage(boolean isESignTermsChanged) {
        if (isESignTermsChanged) {
            view.trackPage(getString(R.string.sub_category_document_statement_change_in_term), getString(R.string.sub_subcategory_empty), getString(R.string.sub_sub_subcategory_empty), getString(R.string.page_name_document_statement_change_in_term));
        } else {
            view.trackPage(getString(R.string.sub_category_document_statement_enrollment), getString(R.string.sub_subcategory_empty), getString(R.string.sub_sub_subcategory_empty), getString(R.string.page_name_document_statement_enrollment));
        }
    }

    private Bundle buildConfirmationBundle() {
        Bundle args = new Bundle();
        args.putString("confirmation_model", "PAPERLESS");
        return args;
    }

    @Override
    public void readArguments(Bundle bundle) {
        // A null bundle leaves both flags false and subCategory null; the log below still runs.
        if (bundle != null) {
            fromOffer = bundle.getBoolean("is_from_offers", false);
            fromSavingsAccount = bundle.getBoolean("IS_FROM_SAVINGS_ACCOUNT", false);
            subCategory = bundle.getString(getString(R.string.sub_category));
            // A missing or empty sub-category falls back to the R.string.empty resource, so later
            // comparisons see a value rather than null.
            if (TextUtils.isEmpty(subCategory)) {
                subCategory = getString(R.string.empty);
            }
            cardIdFromOffer = bundle.getString("CARD_ID_FROM_OFFER");
        }
        DebugLogger.logDebug(TAG, "From offer ? " + fromOffer + " Card id " + cardIdFromOffer);
    }

    private EnrollPaperLessDocumentEsignRequest buildEnrollRequest(String cardId, String emailAddress) {
        return new EnrollPaperLessDocumentEsignRequest.Builder()
                .cardId(cardId)
                .emailAddress(emailAddress)
                .interactionId(OfferUtils.getInteractionId(cardId))
                .propositionId(OfferUtils.getOfferPropositionId(cardId, Offer.Type.ESIGN))
                .appVersion(CommonUtils.getVersionWithCode(getApplication()))
                .mobileOsVersion(CommonUtils.getAndroidVersion())
                .build();
    }

    private DisposableCompletableObserver createEnrollObserver() {
        DisposableCompletableObserver observer = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                if (view != null && view.isViewAttached()) {
                    view.hideProgressBar();
                    // The flag set while loading decides the ending: a terms-only change confirms
                    // in place, while a first enrollment posts an event on EventBus and opens the
                    // confirmation screen with a PAPERLESS model bundle.
                    if (esignTermsChanged) {
                        view.showTermsConfirmation();
                        showEnrollmentConfirmation(true);
                    } else {
                        EventBus.INSTANCE.post(16);
                        view.openConfirmation(buildConfirmationBundle());
                        showEnrollmentConfirmation(false);
                    }
                    // Runs after either outcome, but only while the view is attached.
                    OfferUtils.startOfferSync(3, getApplication());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null && view.isViewAttached()) {
                    view.hideProgressBar();
                    handleError(view, e);
                }
            }
        };

        disposables.add(observer);
        return observer;
    }

    /**
     * Errors, including a decoding failure from sanitizeTerms, hide the progress bar and go to the
     * base error handling; success is forwarded, and handleEsignOfferResponse repeats the
     * attachment check.
     */
    private DisposableSingleObserver<PaperlessDocumentEsignOfferResponse> createOfferObserver() {
        DisposableSingleObserver<PaperlessDocumentEsignOfferResponse> observer = new DisposableSingleObserver<PaperlessDocumentEsignOfferResponse>() {
            @Override
            public void onSuccess(PaperlessDocumentEsignOfferResponse esignDocumentOfferResponse) {
                if (view != null && view.isViewAttached()) {
                    handleEsignOfferResponse(esignDocumentOfferResponse);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null && view.isViewAttached()) {
                    view.hideProgressBar();
                    handleError(view, e);
                }
            }
        };

        disposables.add(observer);
        return observer;
    }

    @Override
    public void onInputChanged(String email) {
        if (view != null && view.isViewAttached()) {
            view.setAgreeEnabled(!TextUtils.isEmpty(email));
        }
    }

    @Override
    public void onEmailSubmitted(String email) {
        // An invalid address shows an error without a network call; a valid one is sent only if
        // checkInternetAndStartProgress returns true.
        if (!AppUtils.isValidEmail(email)) {
            view.showInvalidEmail();
        } else {
            if (!checkInternetAndStartProgress(view)) return;
            enrollPaperlessEsign(email);
        }
    }

    @Override
    public void fetchTermsAndConditions() {
        // Returns before any request when the base-class connectivity check returns false.
        if (!checkInternetAndStartProgress(view)) return;
        Card cardWithId = CardUtils.createCardWithId(card.getCardId());
        // The card sent is a new Card built from the selected card's id alone.
        getServicesApiHelper().getPaperlessDocumentEsignOffer(cardWithId)
                .map(PaperlessEsignPresenter::sanitizeTerms)
                .compose(SchedulerTransformers.flowableSchedulers())
                .doFinally(this::onRequestFinished)
                .subscribe(createOfferObserver());
    }

    /**
     * Offer-originated flows use the change-in-terms page name whatever the sub-category.
     */
    private String getPageName() {
        return fromOffer ? getString(R.string.page_name_document_statement_change_in_term) : getConfirmationPageName();
    }
}
