/*
 * Shows a web page in an in-app WebView on a level-two toolbar screen, taking the URL from intent
 * extras, a stored base URL and a fixed fallback. onCreate blocks screenshots and shows a
 * no-internet dialog when offline. loadPage then builds the URL, configures the WebView, and
 * either loads the page, wraps a PDF in an embedded Google Docs viewer URL, or hands the link to
 * an external app and finishes. The inner WebViewClient sends links that start with the telephone
 * prefix into a call flow, which shares pendingPhoneNumber with the dialog callback and the
 * permission result. Toolbar Up, back, account action and dismiss all finish the activity.
 */
package com.raldevan.mobile.ui.onboarding.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.UiExtensionsKt;

import app.dialog2.LinkDialog;
import app.logging.AppPreferences;
import app.logging.DebugLogger;

import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;

public class VelleVelWebBrowserActivity extends BaseActivity implements AccountActionListener {
    /**
     * Overlay shown and disabled at each page start and hidden at each page finish by the client.
     */
    private FrameLayout progressLayout;
    private String title;
    /**
     * The permission result carries no number, so the number waiting for CALL_PHONE to be granted
     * is kept here; set both by the dialog link and by telephone URLs.
     */
    private String pendingPhoneNumber;
    /**
     * The no-internet dialog, kept so onDestroy can dismiss it.
     */
    private LinkDialog loader;

    /**
     * Confirm finishes the activity, a clicked number starts the call flow, and cancel leaves the
     * dialog's result ignored; the dialog is only shown if the activity is not already finishing.
     */
    private void initLoader() {
        loader = DialogUtil.showNoInternetDialog(this, new DialogUtil.OnLinkListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onLinkClicked(String number) {
                pendingPhoneNumber = number;
                requestCallPermission(number);
            }

            @Override
            public void onCancel() {
                // NO OP
            }
        });
        if (!isFinishing() && loader != null) {
            loader.show();
        }
    }

    /**
     * Places the call directly with ACTION_CALL, and does nothing without a number or without the
     * CALL_PHONE grant.
     */
    private void callPhone(String phoneNumber) {
        try {
            if (phoneNumber != null && ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) ==
                    PackageManager.PERMISSION_GRANTED) {
                // Only the text before the first space is dialed; for example "555-0100 ext 2"
                // becomes "tel:555-0100".
                String[] tel = phoneNumber.split(" ");
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + tel[0]));
                startActivity(callIntent);
            }
        } catch (Exception e) {
            DebugLogger.logInfo("VelleVelWebBrowserActivity", e.getMessage());
        }
    }

    /**
     * Returns true when the URL's path ends in ".pdf", in any case; a query or fragment is
     * ignored, so "a/b.PDF" and "a/b.pdf?x=1" give true. The URL must not be null.
     */
    private boolean isPdfUrl(String url) {
        boolean isPdf = false;
        String path = Uri.parse(url).getPath();
        if (path != null && path.contains(".")) {
            // lastIndexOf takes the final dot in the path, so a dot only in a directory, as in
            // "/v1.2/page", yields ".2/page" and gives false.
            String ext = path.substring(path.lastIndexOf('.'));
            isPdf = ext.equalsIgnoreCase(".pdf");
        }
        return isPdf;
    }

    @Override
    public void onAccountAction() {
        onBackPressed();
    }

    /**
     * Finishes right away instead of the default back handling, so back never steps through the
     * WebView's history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiExtensionsKt.disableScreenshots(this);
        setContentView(R.layout.activity_credit_one_web_browser);
        setStatusBarColor(R.color.white, true);
        // The offline check runs once at creation, and loading continues even when the dialog is
        // shown.
        if (!AppUtils.hasNetwork(this)) {
            initLoader();
        }
        // Assigned before loadPage so the client's page callbacks can reach the overlay.
        progressLayout = findViewById(R.id.fl_progress_layout);

        loadPage();
    }

    @Override
    protected void onDestroy() {
        if (loader != null) {
            loader.dismiss();
            loader = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The finally block makes tracing.ClickTracer.onClickExit() run on every exit, including the early return for the
        // Up button.
        tracing.ClickTracer.onMenuItemClickEnter(item);
        try {
            boolean selected;
            // The toolbar Up arrow closes the screen like back and reports the item as handled.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
            }
            selected = super.onOptionsItemSelected(item);
            return selected;
        } finally {
            tracing.ClickTracer.onClickExit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 matches the one used in requestCallPermission; grantResults can be empty
        // when the request is interrupted, and then no call is made.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingPhoneNumber != null) {
                callPhone(pendingPhoneNumber);
            }
        }
    }

    /**
     * If the permission is already held, calls at once; otherwise the call waits for
     * onRequestPermissionsResult, which dials pendingPhoneNumber, so callers must set that field
     * first.
     */
    public void requestCallPermission(String phone) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            callPhone(phone);
        }
    }

    @Override
    public void onDismiss() {
        onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage() {
        // Resolves the URL: with the remote-config flag or is_base_url_not_required, the extra is
        // used as is; otherwise the stored base is prefixed with no separator added, so base B and
        // "/faq" give B + "/faq". With no stored base, or an empty or missing extra, the fixed
        // home page is used instead.
        String url = null;
        boolean loadFromRemoteConfig = false;
        boolean isBaseUrlNotRequired = false;
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            url = bundle.getString("url");
            title = bundle.getString("title");
            isBaseUrlNotRequired = bundle.getBoolean("is_base_url_not_required");
            // A missing key defaults to false here, as it does for is_base_url_not_required above.
            loadFromRemoteConfig = bundle.getBoolean("load_from_remote_config", false);
        }

        WebView mWebView = findViewById(R.id.web_View);
        if (!TextUtils.isEmpty(url)) {
            if (!loadFromRemoteConfig) {
                if (!isBaseUrlNotRequired) {
                    if (AppPreferences.getString("WebsiteHomeUrl") != null) {
                        url = AppPreferences.getString("WebsiteHomeUrl") + url;
                    } else {
                        url = "https://www.issuer.example/home.aspx";
                    }
                }

            }
        } else {
            url = "https://www.issuer.example/home.aspx";
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setContentDescription("application/pdf");
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // The client is installed before any loadUrl, so even the first navigation goes through
        // handleUrl and the progress callbacks.
        mWebView.setWebViewClient(new VelleVelWebViewClient());

        // The check runs on the final URL; a PDF is percent-encoded into the viewer's url
        // parameter and loaded in the WebView whatever the website mode is.
        if (isPdfUrl(url)) {
            url = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);
            mWebView.loadUrl(url);
        } else if (AppPreferences.getInt("WEBSITE_MODE") == 1) {
            if (loadFromRemoteConfig) {
                mWebView.loadUrl(url);
            } else {
                openInExternalApp(url);
            }
        } else {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Finishes in every case, even when the URL is null or no installed app resolves it, in which
     * case nothing opens.
     */
    private void openInExternalApp(String url) {
        if (!isFinishing() && url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
        finish();
    }

    private class VelleVelWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A null request or URL returns false, so the WebView loads it normally.
            return !(request == null || request.getUrl() == null) && handleUrl(view, request.getUrl().toString());
        }

        /**
         * URLs starting with the telephone prefix go to the call flow. URLs starting with the http
         * prefix are loaded into this same view, and returning true cancels the original
         * navigation. Anything else returns false and loads normally.
         */
        private boolean handleUrl(WebView view, String url) {
            String prefix = getString(R.string.prefix_telephone);
            if (url.startsWith(prefix)) {
                // The number is everything after the prefix, stored so a later permission grant
                // can still dial it.
                pendingPhoneNumber = url.substring(prefix.length());
                requestCallPermission(pendingPhoneNumber);
                return true;
            } else if (url.startsWith(getString(R.string.prefix_http))) {
                view.setContentDescription(getString(R.string.content_description_pdf));
                view.loadUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            view.setContentDescription(getString(R.string.content_description_pdf));
            AppUtils.showAndDisableViews(progressLayout);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.setContentDescription("pdf");
            AppUtils.hideAndEnableViews(progressLayout);
            // A page that finishes with an empty title is loaded again.
            if (view.getTitle().equals("")) {
                view.reload();
            }
        }
    }

    @Override
    protected BaseActivity.ToolbarMode getAppBarLevel() {
        // Selects the level-two toolbar layout from BaseActivity.
        return BaseActivity.ToolbarMode.L2;
    }

    @Override
    protected String getToolbarTitle() {
        // Taken from the "title" extra in loadPage; null when the extra is absent.
        return title;
    }

    @Override
    protected String getSubtitle() {
        return "";
    }

    @Override
    protected AccountActionListener getPresenter() {
        // This activity is its own AccountActionListener, and both onAccountAction and onDismiss
        // finish it.
        return this;
    }

    @Override
    public String getScreenName() {
        // The simple class name identifies this screen.
        return VelleVelWebBrowserActivity.class.getSimpleName();
    }
}
