/*
 * Drives a decline flow for a second account in two steps, without analytics. fetchConsentHtml
 * requests an e-sign document for the selected card by letter_name, decodes it from base64, shows
 * it and keeps it in agreementText. onConfirmResult submits consent when the result code equals
 * the request code; it shows the decoded template, replaces agreementText and tells the listener
 * the flow is done. Any other code shows a do-not-agree dialog. Observers share one
 * CompositeDisposable disposed in onDestroy, and showAgreement shares the latest text.
 */
package app.offers3;

import android.app.Application;
import android.os.Bundle;

import contracts.SecondAccountDeclinePresenter;
import contracts.SecondAccountDeclineView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.EsignHtmlRequest;
import com.raldevan.mobile.api.models.phase2.offers.request.ESignConsentSecondAccountRequest;
import com.raldevan.mobile.api.models.phase2.offers.response.ESignHtmlResponse;
import com.raldevan.mobile.api.models.phase2.offers.response.SecondAccountDeclineLetterResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;

import app.logging.DebugLogger;
import app.logging.SchedulerTransformers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import listener.CLIAgreementListener;

public class SecondAccountDeclinePresenterImpl extends ParentPresenter implements SecondAccountDeclinePresenter {
    private static final String TAG = "SecondAccountDeclinePresenter";
    private CompositeDisposable disposables;
    private SecondAccountDeclineView view;
    /**
     * Last decoded text that reached an attached view; it is null until then and is passed to
     * share as it stands.
     */
    private String agreementText;

    public SecondAccountDeclinePresenterImpl(Application application, SecondAccountDeclineView view) {
        super(application);
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void onConfirmResult(Bundle args, int requestCode, int resultCode, CLIAgreementListener listener) {
        // Equal codes mean the user agreed; any other result leads to the do-not-agree dialog.
        if (requestCode == resultCode) {
            submitConsent(args, listener);
        } else {
            showDeclined();
        }
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
    }

    private void submitConsent(Bundle args, CLIAgreementListener listener) {
        if (!checkInternetAndStartProgress(view)) {
            return;
        }

        ESignConsentSecondAccountRequest request = buildConsentRequest(args);
        // map base64-decodes the response template, and a decoding exception becomes onError.
        // doFinally stops progress after success, error or disposal.
        getOfferApiHelper()
                .submitSecondAccountConsent(request)
                .map(SecondAccountDeclinePresenterImpl::decodeDeclineLetter)
                .compose(SchedulerTransformers.flowableSchedulers())
                .doFinally(this::stopProgress)
                .subscribe(createConsentObserver(listener));
    }

    private static String decodeDeclineLetter(SecondAccountDeclineLetterResponse response) throws Exception {
        String responsePlain = AppUtils.decodeBase64(response.getTemplate());
        return responsePlain;
    }

    private void stopProgress() throws Exception {
        stopProgressBar(view);
    }

    private ESignConsentSecondAccountRequest buildConsentRequest(Bundle args) {
        ESignConsentSecondAccountRequest request = new ESignConsentSecondAccountRequest();
        request.setCardId(CardUtils.getSelectedCard().getCardId());
        // The id is sent as a long; Bundle.getLong gives 0 when letter_id is missing.
        request.setApplicationId(args.getLong("letter_id"));
        return request;
    }

    private DisposableSingleObserver<String> createConsentObserver(CLIAgreementListener listener) {
        DisposableSingleObserver<String> observer = new DisposableSingleObserver<String>() {
            @Override
            public void onSuccess(String template) {
                DebugLogger.logDebug(TAG, "Success " + template);
                // A detached view gets nothing, agreementText is kept and the listener is not
                // told.
                if (!view.isViewAttached()) {
                    return;
                }
                agreementText = template;
                view.showDeclineConfirmation(template);
                // onFlowDone is called before the title change; both are skipped when there is no
                // listener.
                if (listener != null) {
                    listener.onFlowDone();
                    listener.onScreenTitleChanged(getApplication().getString(R.string.confirmation_receipt));
                }
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo(TAG, "Throwable " + e);
                // Errors that arrive after detachment are logged but not shown.
                if (!view.isViewAttached()) {
                    return;
                }
                handleError(view, e);
            }
        };
        disposables.add(observer);
        return observer;
    }

    private void showDeclined() {
        // Guards against both a null view and a detached one, so a late result is ignored.
        if (view != null && view.isViewAttached()) {
            view.showDoNotAgreeDialog();
        }
    }

    @Override
    public void fetchConsentHtml(Bundle args) {
        if (!checkInternetAndStartProgress(view)) {
            return;
        }

        EsignHtmlRequest request = buildHtmlRequest(args);
        getOfferApiHelper()
                .getEsignHtml(request)
                .map(SecondAccountDeclinePresenterImpl::decodeHtml)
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
        // Only the card id and name are set, with no document id. A missing letter_name gives a
        // null name.
        request.setName(args.getString("letter_name"));
        return request;
    }

    private DisposableSingleObserver<String> createHtmlObserver() {
        DisposableSingleObserver<String> observer = new DisposableSingleObserver<String>() {
            @Override
            public void onSuccess(String html) {
                DebugLogger.logDebug(TAG, "Response " + html);
                // agreementText is stored only when the HTML is actually shown.
                if (view.isViewAttached()) {
                    view.showEsignDocument(html);
                    agreementText = html;
                }
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo(TAG, "Throwable " + e);
                if (view.isViewAttached()) {
                    handleError(view, e);
                }
            }
        };

        disposables.add(observer);
        return observer;
    }

    @Override
    public void showAgreement() {
        // Nothing is shared while the view is detached; if no document has arrived yet, share
        // receives null.
        if (view == null || !view.isViewAttached())
            return;
        view.share(agreementText);
    }
}
