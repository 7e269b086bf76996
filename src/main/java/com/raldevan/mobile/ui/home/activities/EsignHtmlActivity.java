/*
 * Fetches one document and shows it, then reports it as viewed. onCreate reads the intent extras
 * and calls loadDocument once a document id or name is present. The response is decoded through
 * decodeHtml on its way to the observer, which hides the loader and shows either the page or an
 * error. Showing the page calls updateViewDate while isViewed is false, and a 200 reply sets
 * isViewed, which then decides the result code onBackPressed hands back. The observer is held in
 * disposables, which onDestroy disposes.
 */
package com.raldevan.mobile.ui.home.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.airbnb.lottie.LottieAnimationView;
import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.EsignHtmlRequest;
import com.raldevan.mobile.api.models.UpdateViewDateRequest;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.offers.response.ESignHtmlResponse;
import com.raldevan.mobile.api.retrofit.services.CardServices;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.views.OpenSansTextView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import app.api.ApiServiceProvider;
import app.logging.DebugLogger;
import app.logging.SchedulerTransformers;

import app.ui.base2.BaseActivity;

import app.ui.callback.AccountActionListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tracing.ClickTracer;

/**
 * Shows one HTML document, chosen by the intent (document_id, document_name and card_id), in a
 * WebView. The document comes back base64-encoded and is decoded before it is shown. Once shown it
 * is reported as viewed, unless HAS_VIEWED_DATE says it already was.
 */
public class EsignHtmlActivity extends BaseActivity implements AccountActionListener {
    /**
     * Tag for the error logs of both the document request and the view report.
     */
    private static final String TAG = "EsignHtmlActivity";

    private LottieAnimationView loaderView;
    private OpenSansTextView loaderMessage;
    private WebView webView;
    /**
     * Read from the document_type extra (0 when absent) and used only in the view report request.
     */
    private int documentType;
    private String documentId;
    private String documentName;
    private String documentTitle;
    private String toolbarSubtitle;
    private String cardId;
    /**
     * Starts from the HAS_VIEWED_DATE extra, becomes true on a 200 view report, and is read by
     * showHtml and onBackPressed.
     */
    private boolean isViewed;
    /**
     * Holds the document observer so that a request still running when the activity is destroyed
     * is disposed with it.
     */
    private CompositeDisposable disposables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esign_html);
        // Created before the early return below, because onDestroy disposes it without a null
        // check.
        this.disposables = new CompositeDisposable();
        applyStatusBarColor(R.color.white);
        // Runs before loadDocument so that loaderView, loaderMessage and webView are bound before
        // the request touches them.
        setupViews();
        readIntentExtras();
        // Without a document id or name there is nothing to ask for, so only the error is shown.
        if (TextUtils.isEmpty(documentId) && TextUtils.isEmpty(documentName)) {
            showSnackbar(getString(R.string.error_fetching_document));
            return;
        }
        // Analytics are sent only when there is a document to request.
        trackScreenAction(R.string.ua_document_and_statement_viewer);
        AnalyticsHelper.trackStateWithSubCategories(this, getString(R.string.category),
                getString(R.string.sub_category_document_and_statement_viewer),
                getString(R.string.subsub_category_document_and_statement_viewer),
                getString(R.string.subsub_subcategory_document_and_statement_viewer),
                getString(R.string.pagename_document_and_statement_viewer));
        loadDocument();
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The toolbar_subtitle extra, when present, replaces the card-based subtitle set in
        // setupViews.
        if (toolbarSubtitle != null) {
            setLevel2Titles(null, toolbarSubtitle);
        }
    }

    @Override
    protected AccountActionListener getPresenter() {
        return EsignHtmlActivity.this;
    }

    @Override
    public void onAccountAction() {
        onBackPressed();
    }

    @Override
    public void onDismiss() {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The finally block pairs the tracer's exit with its enter on every path, including the
        // early return for the home button.
        ClickTracer.onMenuItemEnter(item);
        try {
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
            }
            return super.onOptionsItemSelected(item);
        } finally {
            ClickTracer.onMenuItemExit();
        }
    }

    @Override
    protected BaseActivity.ToolbarMode getAppBarLevel() {
        return BaseActivity.ToolbarMode.L2;
    }

    @Override
    protected String getSubtitle() {
        return "";
    }

    @Override
    protected String getToolbarTitle() {
        return documentTitle;
    }

    @Override
    public String getScreenName() {
        return "EsignHtmlActivity";
    }

    /**
     * Result for the caller, as the PDF viewer gives it: 10 while the document is not marked
     * viewed, RESULT_OK once it is.
     */
    @Override
    public void onBackPressed() {
        // For example, with HAS_VIEWED_DATE absent and no 200 view report yet, the caller receives
        // result code 10.
        if (!isViewed)
            setResult(10);
        else
            setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
    }

    private void setupViews() {
        loaderView = findViewById(R.id.docLoader);
        loaderMessage = findViewById(R.id.tvLoaderMessage);
        webView = findViewById(R.id.esign_html_webview);
        Card card = CardUtils.getSelectedCard();
        if (card != null) {
            // The card subtitle is the card type and card number joined by one space; a
            // toolbar_subtitle extra later replaces it in onStart.
            setLevel2Titles(null, String.format("%s %s", card.getCardType(), card.getCardNumber()));
        }
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            // Missing extras leave documentType at 0 and isViewed false; the string fields may
            // stay null.
            documentType = getIntent().getIntExtra("document_type", 0);
            toolbarSubtitle = getIntent().getStringExtra("toolbar_subtitle");
            documentName = getIntent().getStringExtra("document_name");
            documentId = getIntent().getStringExtra("document_id");
            cardId = getIntent().getStringExtra("card_id");
            isViewed = getIntent().getBooleanExtra("HAS_VIEWED_DATE", false);
            documentTitle = getIntent().getStringExtra("document_title");
            if (TextUtils.isEmpty(documentTitle)) {
                documentTitle = getString(R.string.document);
            }
            // Without a card_id extra the selected card is asked for.
            if (TextUtils.isEmpty(cardId) && CardUtils.getSelectedCard() != null) {
                cardId = CardUtils.getSelectedCard().getCardId();
            }
        }
    }

    private void loadDocument() {
        // Without a network no request is made, the loader never shows, and only the no-internet
        // error appears.
        if (AppUtils.hasNetwork(this)) {
            loaderView.setVisibility(View.VISIBLE);
            loaderView.setAnimation(R.raw.doc_loader);
            scheduleSessionRefresh();
            // Either documentName or documentId may be empty here, since onCreate requires only
            // one of them. cardId can still be null when there is no extra and no selected card.
            EsignHtmlRequest request = new EsignHtmlRequest(cardId, documentName, documentId);
            ApiServiceProvider.getInstance(getApplication())
                    .getOfferHelper()
                    .getEsignHtml(request)
                    .map(EsignHtmlActivity::decodeHtml)
                    .compose(SchedulerTransformers.flowableSchedulers())
                    .subscribe(createHtmlObserver());
        } else {
            showNoInternetError();
        }
    }

    private static String decodeHtml(ESignHtmlResponse response) throws Exception {
        return AppUtils.decodeBase64(response.getByteData());
    }

    private DisposableSingleObserver<String> createHtmlObserver() {
        DisposableSingleObserver<String> htmlObserver = new DisposableSingleObserver<String>() {
            @Override
            public void onSuccess(String html) {
                // Callbacks can arrive after finish(); the page is then left alone.
                if (isFinishing()) return;
                loaderView.setVisibility(View.GONE);
                loaderMessage.setVisibility(View.GONE);
                showHtml(html);
            }

            @Override
            public void onError(Throwable throwable) {
                if (isFinishing()) return;
                loaderView.setVisibility(View.GONE);
                loaderMessage.setVisibility(View.GONE);
                showError(throwable);
                DebugLogger.logError(TAG, throwable.getMessage());
            }
        };
        // Registering the observer lets onDestroy cancel a pending response instead of delivering
        // it to a destroyed activity.
        disposables.add(htmlObserver);
        return htmlObserver;
    }

    private void showHtml(String html) {
        // The view report is sent only while isViewed is false. It runs asynchronously and does
        // not hold up the page.
        if (!isViewed) {
            updateViewDate();
        }
        // The page is loaded from the decoded string as UTF-8 HTML, with no base URL and no
        // history URL.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Reports to the API that the document has been viewed. Only HTTP 200 marks it viewed.
     */
    private void updateViewDate() {
        if (AppUtils.hasNetwork(this)) {
            UpdateViewDateRequest updateViewDateRequest =
                    new UpdateViewDateRequest(documentId, documentType);
            CardServices cardServices = getCardServices();
            // When there are no CardServices the report is skipped silently, isViewed stays false,
            // and back later reports 10.
            if (cardServices != null) {
                cardServices.updateViewDate(updateViewDateRequest).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        handleResponse(response);
                        // Only an exact 200 counts; any other status leaves isViewed false, so the
                        // caller still receives 10.
                        if (response.code() == 200) {
                            isViewed = true;
                            if (!isFinishing()) {
                                // If the user goes back before this reply arrives, onBackPressed
                                // has already set 10 and finished, so this branch is skipped.
                                // Otherwise onBackPressed sets RESULT_OK again later.
                                EsignHtmlActivity.this.setResult(Activity.RESULT_OK, new Intent());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // A failed report is only logged and is not retried, so the document stays
                        // unmarked for this visit.
                        DebugLogger.logError(TAG, t.getMessage());
                    }
                });
            }
        } else {
            // With no network the report is dropped rather than queued, and only the no-internet
            // error is shown.
            showNoInternetError();
        }
    }
}
