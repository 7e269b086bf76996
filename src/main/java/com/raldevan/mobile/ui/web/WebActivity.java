/*
 * Shows either a base64-encoded PDF or a web page in one screen, picked in onCreate from the
 * launching Intent's extras. A disclosure type selects a PDF held in ObjectCache, a pdf_url extra
 * supplies the PDF content directly, and otherwise a web URL is opened. Web pages go either to an
 * external browser, after which the activity finishes on its next resume, or into the embedded
 * WebView after a card web-auth call whose Set-Cookie headers are copied into CookieManager. The
 * share icon writes the same PDF content to a private file through an Rx Completable, and pdfPath
 * carries that file name to sharePdf.
 */
package com.raldevan.mobile.ui.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.retrofit.services.CardServices;
import com.raldevan.mobile.utils.ApiErrorUtils;
import com.raldevan.mobile.utils.ApiLogFileUtils;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardCache;
import com.github.barteksc.pdfviewer.PDFView;

import app.cache.ObjectCache;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.enrollment.model.DisclosureType;
import app.logging.AppPreferences;
import app.logging.DebugLogger;
import app.logging.SchedulerTransformers;

import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tracing.ClickTracer;

public class WebActivity extends BaseActivity implements AccountActionListener {

    private static final String TAG = "WebActivity";
    private FrameLayout progressLayout;
    private PDFView pdfView;
    private String url;
    private String title;
    /**
     * Set from the "web prefix not required" extra in initWebContent. When true, url is loaded or
     * opened exactly as given, with no home-URL prefix and no cookies.
     */
    private boolean webPrefixNotRequired = false;
    private ImageView shareIcon;
    /**
     * File name written by writePdfFile and read by sharePdf once the Completable completes; null
     * means the write failed or has not happened, and sharePdf then shows an error instead of
     * sharing.
     */
    private String pdfPath;
    private WebView webView;
    /**
     * Returned by getAppBarLevel; no code here reassigns it, so the toolbar stays at L2.
     */
    private ToolbarMode pdfType = ToolbarMode.L2;
    /**
     * Set by openWebsiteInBrowser just before the external browser starts, so that coming back to
     * this screen closes it rather than showing an empty page.
     */
    private boolean finishOnResume;

    /**
     * The icon stays hidden unless the Intent explicitly asks for it, because the extra defaults
     * to false.
     */
    private void updateShareIcon(Intent intent) {
        if (intent.getBooleanExtra("is_share_icon_required", false)) {
            shareIcon.setVisibility(View.VISIBLE);
        } else {
            shareIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAccountAction() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        initViews();
        if (getIntent() != null) {
            // The disclosure-type extra takes priority. When it is present, pdf_url and web_url
            // are ignored, and the share-icon check runs inside handlePdfIntent only if a PDF is
            // found.
            if (getIntent().hasExtra("bundle_key_pdf_type")) {
                handlePdfIntent(getIntent());
            } else {
                updateShareIcon(getIntent());
                // Despite its name, pdf_url holds base64 PDF content and not a link: displayPdf
                // decodes it directly.
                if (getIntent().getStringExtra("pdf_url") == null) {
                    initWebContent();
                } else {
                    pdfView.setVisibility(View.VISIBLE);
                    displayPdf(getIntent().getStringExtra("pdf_url"));
                }
            }
        }
    }

    /**
     * Needs a network connection, a selected card and CardServices. The progress overlay is shown
     * first and hidden on every outcome: on failure, when the card or services are missing, or in
     * handleWebAuthResponse.
     */
    private void loadWebAuthUrl() {
        if (AppUtils.hasNetwork(this)) {
            AppUtils.showAndDisableViews(progressLayout);
            Card card = CardCache.getSelectedCard();
            CardServices cardServices = getCardServices();
            // When either is null, the generic message for code 0 is shown and no request is sent.
            if (card != null && cardServices != null) {
                // The request carries only the card id copied from the cached card, not the whole
                // cached object.
                Card cardRequest = new Card();
                cardRequest.setCardId(card.getCardId());
                // A session refresh is scheduled before the call unless the IS_FROM_QUICK_VIEW
                // preference is set.
                if (!AppPreferences.getBoolean("IS_FROM_QUICK_VIEW")) {
                    scheduleSessionRefresh();
                }
                Call<Void> webAuthCall = cardServices.getWebAuth(cardRequest);
                webAuthCall.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        handleWebAuthResponse(response);

                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        AppUtils.hideAndEnableViews(progressLayout);
                        showError(t);

                    }
                });

            } else {
                AppUtils.hideAndEnableViews(progressLayout);
                showSnackbar(ApiErrorUtils.getErrorMessageForCode(0));
            }
        } else {
            showNoInternetError();
        }

    }

    /**
     * Runs after writePdfFile returns. Both paths hide the progress overlay that loadPdfAsync
     * showed; completion goes on to sharePdf, which checks pdfPath itself because an IO failure
     * inside the write still completes normally.
     */
    private CompletableObserver createPdfShareObserver() {
        return new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                DebugLogger.logDebug(TAG, " onSubscribe : " + d.isDisposed());
            }

            @Override
            public void onComplete() {
                AppUtils.hideAndEnableViews(progressLayout);
                sharePdf();
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logDebug(TAG, " onError : " + e.getMessage());
                AppUtils.hideAndEnableViews(progressLayout);
                showSnackbar(getString(R.string.cannot_share_the_document));
            }
        };
    }

    /**
     * Maps the two supported disclosure types to their cached base64 PDF strings. Any other type,
     * a missing extra, or an absent cache entry gives null or empty, and callers then do nothing.
     */
    private String getPdfAgreementUrl(Intent intent) {
        DisclosureType disclosureType =
                (DisclosureType) intent.getSerializableExtra("bundle_key_pdf_type");
        if (disclosureType != null) {
            if (disclosureType.equals(DisclosureType.CP_ELECTRONIC_DISCLOSURE)) {
                return (String) ObjectCache.getInstance().get("cp_single_offer_electronic_agreement_pdf");
            } else if (disclosureType.equals(DisclosureType.CP_PROGRAM_AGREEMENT)) {
                return (String) ObjectCache.getInstance().get("cp_single_offer_cp_agreement_pdf");
            }
        }
        return "";
    }

    /**
     * The document share drawable and content description replace the generic share icon set in
     * initViews, but only when a PDF was actually found.
     */
    private void handlePdfIntent(Intent intent) {
        String pdfUrl = getPdfAgreementUrl(intent);
        if (pdfUrl != null && !pdfUrl.isEmpty()) {
            shareIcon.setImageResource(R.drawable.ic_doc_share);
            shareIcon.setContentDescription(getString(R.string.share));
            updateShareIcon(intent);
            pdfView.setVisibility(View.VISIBLE);
            displayPdf(pdfUrl);
        }
    }

    /**
     * url and title keep their previous values (null on first launch) when the extras are absent,
     * and the branches below treat an empty url as a request for the home page.
     */
    private void initWebContent() {
        webView.setVisibility(View.VISIBLE);
        if (getIntent().getStringExtra("web_url") != null) {
            url = getIntent().getStringExtra("web_url");
        }

        if (getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
        }

        webPrefixNotRequired = getIntent().getBooleanExtra("web prefix not required", false);
        // A WEBSITE_MODE of 1 sends the page to an external browser and skips the web-auth call
        // and the cookie setup entirely.
        if (AppPreferences.getInt("WEBSITE_MODE") == 1) {
            openWebsiteInBrowser();
        } else {
            loadWebAuthUrl();
        }
    }

    /**
     * ClickTracer exit sits in finally so it is paired with its enter call even if loading the PDF
     * throws.
     */
    private static void onShareClick(WebActivity activity, View view) {
        ClickTracer.onClickEnter(view);
        try {
            activity.loadPdfFromIntent(view);
        } finally {
            ClickTracer.onClickExit();
        }
    }

    /**
     * Writes the base64 encoded PDF from the Intent into a private file and shares it
     */
    private void loadPdfFromIntent(View view) {
        AppUtils.disableBriefly(shareIcon);
        // Uses the same source as onCreate, so the shared file matches the displayed PDF: the
        // cached disclosure PDF when a type extra exists, otherwise the pdf_url content.
        if (getIntent().hasExtra("bundle_key_pdf_type")) {
            String pdfUrl = getPdfAgreementUrl(getIntent());
            if (pdfUrl != null && !pdfUrl.isEmpty()) {
                loadPdfAsync(pdfUrl);
            }
        } else {
            loadPdfAsync(getIntent().getStringExtra("pdf_url"));
        }
    }

    /**
     * Cookies are set only in the prefixed branch. For example, with WebsiteHomeUrl "H" and url
     * "/p", each Set-Cookie value is stored for "H/p" and that page is loaded. The other branches
     * load a page without touching the cookie store.
     */
    private void applyCookies(List<String> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        if (webPrefixNotRequired) {
            if (url != null && !TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        } else if (TextUtils.isEmpty(url)) {
            url = "https://www.bank.example/home.aspx";
            webView.loadUrl(url);
        } else if (AppPreferences.getString("WebsiteHomeUrl") != null && url != null) {
            String fullUrl = AppPreferences.getString("WebsiteHomeUrl") + url;
            for (String cookie : cookies) {
                cookieManager.setCookie(fullUrl, cookie);
            }
            webView.loadUrl(fullUrl);
        }
    }

    private void handleWebAuthResponse(Response<Void> response) {
        AppUtils.hideAndEnableViews(progressLayout);
        // When the base class's handleResponse returns true, it has dealt with the response and no
        // cookies or error message are applied here.
        if (handleResponse(response)) {
            return;
        }
        if (response.code() == 200) {
            // Parse cookie from response, add it to request for the web view
            if (response.headers() == null || response.headers().values("Set-Cookie") == null) {
                return;
            }
            applyCookies(response.headers().values("Set-Cookie"));
        } else {
            showSnackbar(ApiErrorUtils.getErrorMessageForCode(response.code()));
        }
    }


    /**
     * The checks run in order and the first match wins: a raw URL stays as given, an empty URL
     * becomes the stored home URL, and a relative URL gets the home URL prepended unless the
     * one-shot preference says no prefix is needed.
     */
    private void openWebsiteInBrowser() {
        finishOnResume = true;
        if (webPrefixNotRequired) {
            // The URL is opened as given
        } else if (TextUtils.isEmpty(url)) {
            url = AppPreferences.getString("WebsiteHomeUrl");
        } else if (AppPreferences.getString("WebsiteHomeUrl") != null && url != null
                && !AppPreferences.getBoolean("is_web_url_prefix_not_needed")) {
            url = AppPreferences.getString("WebsiteHomeUrl") + url;
        } else if (url != null && AppPreferences.getBoolean("is_web_url_prefix_not_needed")) {
            // The URL is used unprefixed this once; clearing the flag makes the next call prefix
            // again.
            AppPreferences.putBoolean2("is_web_url_prefix_not_needed", false);
        } else {
            // Reached when url is null, or when WebsiteHomeUrl is null and the prefix flag is
            // false.
            url = "https://www.bank.example/home.aspx";
        }
        if (!this.isFinishing() && url != null)    //if context is valid
        {
            Intent implicit = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            // If no app can handle the link, nothing starts, yet finishOnResume is still set.
            if (implicit.resolveActivity(getPackageManager()) != null) {
                startActivity(implicit);
            }
        }
    }


    /**
     * Used to write content from base64 encoded string into PDF file
     */
    private String writePdfFile(String encodedString) {
        // The whole PDF is decoded into memory before writing, and the 1024-byte loop only limits
        // how much goes into each write call.
        byte[] decodedString = Base64.decode(encodedString, Base64.DEFAULT);
        InputStream inputStream = new ByteArrayInputStream(decodedString);

        // A fresh name comes from ApiLogFileUtils each time, and the file is opened with
        // MODE_PRIVATE in the app's internal files directory.
        pdfPath = ApiLogFileUtils.getStatementFileName(true);
        try (FileOutputStream f = getBaseContext().openFileOutput(pdfPath, Context.MODE_PRIVATE)) {
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            while (true) {
                int len = inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                f.write(buffer, 0, len);
            }
        } catch (IOException e) {
            DebugLogger.logInfo(TAG, e.getMessage());
            // Clearing the path is what tells sharePdf that the write failed, because the
            // exception does not reach the Rx error path.
            pdfPath = null;
        }
        // The return value is not used: Completable.fromCallable only waits for the callable to
        // finish.
        return null;
    }

    /**
     * Writes the PDF from the encoded string into the app's private files and shows the share intent
     */
    private void loadPdfAsync(final String encodedString) {
        AppUtils.showAndDisableViews(progressLayout);
        // A base64 decoding exception thrown here goes to the observer's onError and shows the
        // cannot-share message.
        Completable.fromCallable(() -> writePdfFile(encodedString))
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(createPdfShareObserver());
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        applyStatusBarColor(R.color.white_color);
        progressLayout = findViewById(R.id.fl_progress_layout);
        pdfView = findViewById(R.id.pdf_view);
        shareIcon = findViewById(R.id.default_right_icon);
        shareIcon.setImageResource(R.drawable.ic_share);
        // The click is routed through the static onShareClick so it is wrapped in ClickTracer
        // calls.
        shareIcon.setOnClickListener(view -> onShareClick(this, view));

        webView = findViewById(R.id.web_View);
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            // Links on the page are routed through UrlHandlingWebViewClient, which also drives the
            // progress overlay as each page starts and finishes.
            webView.setWebViewClient(new UrlHandlingWebViewClient());
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            attachTouchListener(webView);
        }
    }

    /**
     * Keeps http links inside the embedded WebView and sends tel: links to the dialer; the
     * progress overlay is shown on each page start and hidden on each finish.
     */
    private class UrlHandlingWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppUtils.hideAndEnableViews(progressLayout);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AppUtils.showAndDisableViews(progressLayout);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldInterceptUrl(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A request without a URL returns false, leaving the WebView to handle it by default.
            if (request != null && request.getUrl() != null) {
                return shouldInterceptUrl(view, request.getUrl().toString());
            }
            return false;
        }

        private boolean shouldInterceptUrl(WebView view, final String url) {
            // Returns true even when no dialer app exists, so the WebView never tries to load a
            // tel: link itself.
            if (url.startsWith("tel:")) {
                // Opens the dialer with the phone number
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                callIntent.setData(Uri.parse(url));
                try {
                    startActivity(callIntent);
                } catch (ActivityNotFoundException e) {
                    DebugLogger.logInfo(TAG, "Error " + e);
                }
                return true;
            }
            // Web links are loaded in this web view
            if (url.startsWith("http")) {
                view.loadUrl(url);
                return true;
            }
            // Any other scheme, such as mailto:, is left to the WebView's default handling.
            return false;
        }
    }

    /**
     * Decodes the whole base64 string and renders it in vertical scrolling mode from page 0, with
     * annotations off and no password.
     */
    private void displayPdf(String encodedString) {
        pdfView.setSwipeVertical(true);
        pdfView.setCameraDistance(40);
        byte[] decodedString = Base64.decode(encodedString, Base64.DEFAULT);
        InputStream inputStream = new ByteArrayInputStream(decodedString);
        pdfView.fromStream(inputStream)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .load();
    }

    /**
     * Shares the written PDF file
     */
    private void sharePdf() {

        // A null path covers both a failed write and a share tap before any write finished.
        if (pdfPath == null) {
            showSnackbar(getString(R.string.cannot_share_the_document));
        } else {

            DebugLogger.logDebug(TAG, "PDF Path " + pdfPath);
            // Any exception while starting the chooser, such as no target app, is caught and
            // reported with a snackbar instead of crashing.
            Intent shareIntent = ApiLogFileUtils.createSendIntentForFileName(this, pdfPath, "application/pdf");

            try {
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_pdf_file)));
            } catch (Exception e) {
                DebugLogger.logInfo(TAG, "Error " + e);
                showSnackbar(getString(R.string.no_app_found_to_share_this_document));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ClickTracer.onOptionsItemSelectedEnter(item);
        try {
            // The toolbar home button uses the same reverse slide animation as the back button.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
            }
            return super.onOptionsItemSelected(item);
        } finally {
            ClickTracer.onOptionsItemSelectedExit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before finishing, so the activity finishes only once per browser
        // launch.
        if (finishOnResume) {
            finishOnResume = false;
            finish();
        }
    }

    @Override
    public void onDismiss() {
        onBackPressed();
    }

    @Override
    protected AccountActionListener getPresenter() {
        return this;
    }

    @Override
    protected ToolbarMode getAppBarLevel() {
        return pdfType;
    }

    @Override
    protected String getSubtitle() {
        return "";
    }

    /**
     * title is set only by initWebContent, so PDF screens fall back to the default string
     * resource. When a title exists, it is also pushed into the level 2 title with an empty
     * subtitle.
     */
    @Override
    protected String getToolbarTitle() {
        if (title != null) {
            setLevel2Titles(title, "");
            return title;
        }
        return getString(R.string.credit_one);
    }

    @Override
    public String getScreenName() {
        return TAG;
    }
}
