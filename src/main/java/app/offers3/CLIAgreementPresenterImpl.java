/*
 * Drives an agreement screen in two steps. fetchConsentHtml requests an e-sign document for the
 * selected card, base64-decodes it, shows it and keeps it in agreementText. onConfirmResult then
 * either submits consent, whose decoded decline letter replaces both the shown text and
 * agreementText, or shows a do-not-agree dialog. Both requests run only after the connectivity
 * check passes and stop progress in doFinally. Their observers go into one CompositeDisposable
 * that onDestroy disposes, and showAgreement opens whichever text arrived last.
 */
package app.offers3;

import android.app.Application;
import android.os.Bundle;

import contracts.CLIAgreementPresenter;
import contracts.CLIAgreementView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.EsignHtmlRequest;
import com.raldevan.mobile.api.models.phase2.offers.request.ESignConsentCLIRequest;
import com.raldevan.mobile.api.models.phase2.offers.response.CLIDeclineLetterResponse;
import com.raldevan.mobile.api.models.phase2.offers.response.ESignHtmlResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.CardUtils;

import app.logging.DebugLogger;
import app.logging.SchedulerTransformers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import listener.CLIAgreementListener;

public class CLIAgreementPresenterImpl extends ParentPresenter implements CLIAgreementPresenter {
    private static final String TAG = "CLIAgreementPresenter";
    private CLIAgreementView view;
    private CompositeDisposable disposables;
    /**
     * Last decoded text that reached an attached view: first the e-sign HTML, later the decline
     * letter. It stays null until one arrives.
     */
    private String agreementText;
    /**
     * Set only by fetchConsentHtml from its args; while it is null or empty, trackEvent sends
     * nothing.
     */
    private String cardProduct;

    public CLIAgreementPresenterImpl(Application application, CLIAgreementView view) {
        super(application);
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        // Disposing cancels any request still running, so its observer no longer updates the view.
        disposables.dispose();
    }

    @Override
    public void onConfirmResult(int requestCode, int resultCode, Bundle args, CLIAgreementListener listener) {
        // A result code equal to the request code counts as agreement; any other value is taken as
        // declining.
        if (requestCode == resultCode) {
            trackEvent(getString(R.string.sub_sub_category_clicked_submit_agree_agreement));
            submitConsent(args, listener);
        } else {
            trackEvent(getString(R.string.sub_sub_category_clicked_submit_agree_donot_agreement));
            view.showDoNotAgreeDialog();
        }
    }

    private void submitConsent(Bundle args, CLIAgreementListener listener) {
        // A false result ends the call before any request or doFinally is set up.
        if (!checkInternetAndStartProgress(view)) {
            return;
        }

        ESignConsentCLIRequest request = buildConsentRequest(args);
        // The response is mapped to its base64-decoded letter before the SchedulerTransformers
        // schedulers apply. doFinally then stops progress after success, error or disposal.
        getOfferApiHelper()
                .submitCliConsent(request)
                .map(CLIAgreementPresenterImpl::decodeDeclineLetter)
                .compose(SchedulerTransformers.flowableSchedulers())
                .doFinally(this::stopProgress)
                .subscribe(createConsentObserver(listener));

    }

    private void trackEvent(String action) {
        // Events are dropped while cardProduct is null or empty, for example when onConfirmResult
        // comes before fetchConsentHtml has stored a product.
        if (getApplication() != null && (cardProduct != null && !cardProduct.isEmpty())) {
            AnalyticsHelper.trackProductAction(getApplication(), getString(R.string._credit_line_increase_), action,
                    getString(R.string.sub_sub_subcategory_empty), cardProduct);
        }
    }

    /**
     * An exception thrown while decoding fails the stream, so it reaches onError instead of
     * onSuccess.
     */
    private static String decodeDeclineLetter(CLIDeclineLetterResponse response) throws Exception {
        String responsePlain = AppUtils.decodeBase64(response.getLetter());
        return responsePlain;
    }

    private void stopProgress() throws Exception {
        stopProgressBar(view);
    }

    private ESignConsentCLIRequest buildConsentRequest(Bundle args) {
        ESignConsentCLIRequest request = new ESignConsentCLIRequest();
        request.setCardId(CardUtils.getSelectedCard().getCardId());
        // Bundle.getLong returns 0 for a missing letter_id, so the request then carries "0". A
        // missing letter_name is sent as null.
        request.setLetterRequestId(String.valueOf(args.getLong("letter_id")));
        request.setLetterName(args.getString("letter_name"));
        return request;
    }

    private DisposableSingleObserver<String> createConsentObserver(CLIAgreementListener listener) {
        DisposableSingleObserver<String> observer = new DisposableSingleObserver<String>() {
            @Override
            public void onSuccess(String template) {
                DebugLogger.logDebug(TAG, "Success " + template);
                // A detached view gets nothing, and agreementText keeps its previous value.
                if (!view.isViewAttached()) {
                    return;
                }
                agreementText = template;
                view.showDeclineLetter(template);
                // The listener is optional; when present, it receives the confirmation title after
                // the letter is shown.
                if (listener != null) {
                    listener.onScreenTitleChanged(getApplication().getString(R.string.confirmation_cli));
                }
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo(TAG, "Throwable " + e);
                // Errors go to handleError even when the view has detached, unlike onSuccess.
                handleError(view, e);
            }
        };
        disposables.add(observer);
        return observer;
    }

    @Override
    public void fetchConsentHtml(Bundle args) {
        // Null or empty args leave cardProduct as it was after any earlier call.
        if (args != null && !args.isEmpty())
            cardProduct = args.getString("CARD_PRODUCT_FOR_CLI_OFFER");

        if (!checkInternetAndStartProgress(view)) {
            return;
        }
        EsignHtmlRequest request = buildHtmlRequest(args);
        getOfferApiHelper()
                .getEsignHtml(request)
                .map(CLIAgreementPresenterImpl::decodeHtml)
                .compose(SchedulerTransformers.flowableSchedulers())
                .doFinally(this::finishProgress)
                .subscribe(createHtmlObserver());

    }

    private static String decodeHtml(ESignHtmlResponse response) throws Exception {
        String responsePlain = AppUtils.decodeBase64(response.getByteData());
        return responsePlain;
    }

    private void finishProgress() throws Exception {
        DebugLogger.logDebug(TAG, "doFinally ");
        stopProgressBar(view);
    }

    private EsignHtmlRequest buildHtmlRequest(Bundle args) {
        EsignHtmlRequest request = new EsignHtmlRequest();
        request.setCardId(CardUtils.getSelectedCard().getCardId());
        // A missing letter_id becomes "0", as in buildConsentRequest.
        request.setDocumentId(String.valueOf(args.getLong("letter_id")));
        // The name comes from e_sign_version, while the consent request uses letter_name.
        request.setName(args.getString("e_sign_version"));
        return request;
    }

    private DisposableSingleObserver<String> createHtmlObserver() {
        DisposableSingleObserver<String> observer = new DisposableSingleObserver<String>() {
            @Override
            public void onSuccess(String html) {
                DebugLogger.logDebug(TAG, "Response " + html);
                // agreementText is stored only when the HTML is actually shown.
                if (view.isViewAttached()) {
                    view.showESignDocument(html);
                    agreementText = html;
                }
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo(TAG, "Throwable " + e);
                handleError(view, e);
            }
        };

        disposables.add(observer);
        return observer;
    }

    @Override
    public void showAgreement() {
        // Passes null if no document has arrived yet; after a successful consent it opens the
        // decline letter rather than the HTML.
        view.openDocument(agreementText);
    }
}
