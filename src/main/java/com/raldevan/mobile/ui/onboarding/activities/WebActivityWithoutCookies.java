/*
 * Shows a web page in a WebView on a level-two toolbar screen. onCreate resolves the URL from
 * intent extras and a stored base URL, then loads it directly, or through an embedded Google Docs
 * viewer for PDFs. Unlike VelleVelWebBrowserActivity, it never hands pages to external apps, tel
 * links open the dialer instead of placing a call, and the WebView is hidden while a page loads.
 * Adobe lifecycle data collection starts on resume and pauses on pause. Back, Up, account action
 * and dismiss all finish the activity.
 */
package com.raldevan.mobile.ui.onboarding.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.adobe.mobile.Config;
import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.DialogUtil;

import app.dialog2.LinkDialog;
import app.logging.AppPreferences;
import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;

public class WebActivityWithoutCookies extends BaseActivity implements AccountActionListener {
    private FrameLayout progressLayout;
    /**
     * Kept as a field because the client hides and shows it around each page load.
     */
    private WebView webView;
    private String title;
    private LinkDialog loader;

    /**
     * True when the URL path's last extension is ".pdf" in any case; the query and fragment are
     * ignored, and a dot only in a directory name gives false.
     */
    private boolean isPdfUrl(String url) {
        boolean isPdf = false;

        String path = Uri.parse(url).getPath();
        if (path != null && path.contains(".")) {
            String ext = path.substring(path.lastIndexOf('.'));
            isPdf = ext.equalsIgnoreCase(".pdf");
        }
        return isPdf;
    }

    @Override
    public void onAccountAction() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so back never navigates the WebView history.
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        applyStatusBarColor(R.color.white);
        // Shown only when offline at creation; the page load below still runs.
        if (!AppUtils.hasNetwork(this)) {
            initLoader();
        }
        progressLayout = findViewById(R.id.fl_progress_layout);
        String url = null;
        boolean loadFromRemoteConfig = false;
        boolean isBaseUrlNotRequired = false;
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            url = bundle.getString("url");
            title = bundle.getString("title");
            isBaseUrlNotRequired = bundle.getBoolean("is_base_url_not_required");
            // When the key is absent, the flag stays false.
            if (bundle.containsKey("load_from_remote_config"))
                loadFromRemoteConfig = bundle.getBoolean("load_from_remote_config", false);
        }

        webView = findViewById(R.id.web_View);
        if (!TextUtils.isEmpty(url)) {
            // A remote-config URL is used unchanged and only logged.
            if (loadFromRemoteConfig) {
                Log.e("WebUrl", url);
            } else if (!isBaseUrlNotRequired) {
                // The stored base is prefixed with no separator, so base B and "/faq" give B +
                // "/faq"; with no stored base the extra is dropped for the fixed home page.
                if (AppPreferences.getString("WebsiteHomeUrl") != null) {
                    url = AppPreferences.getString("WebsiteHomeUrl") + url;
                } else {
                    url = "https://www.issuer.example/home.aspx";
                }
            }
        } else {
            // An empty or missing extra falls back to the fixed home page.
            url = "https://www.issuer.example/home.aspx";
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebActivityViewClient());
        webView.setContentDescription("application/pdf");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // DOM storage is enabled here, unlike in VelleVelWebBrowserActivity.
        webView.getSettings().setDomStorageEnabled(true);
        attachTouchListener(webView);

        // Both branches load in this WebView; a PDF goes through the viewer with its URL
        // percent-encoded as the url parameter.
        if (isPdfUrl(url)) {
            url = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url);
        }
        setupToolbarTitle();
    }

    /**
     * Runs only when the layout has the default toolbar; a null title falls back to the credit_one
     * string resource.
     */
    private void setupToolbarTitle() {
        if (findViewById(R.id.default_toolbar) != null) {
            if (title != null) {
                setLevel2Titles(title, "");
            } else {
                setLevel2Titles(getString(R.string.credit_one), "");
            }
        }
    }

    /**
     * Confirm finishes the activity, a clicked number is passed to callNumber, and cancel is
     * ignored; the dialog is not shown on a finishing activity.
     */
    private void initLoader() {
        loader = DialogUtil.showNoInternetDialog(this, new DialogUtil.OnLinkListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onLinkClicked(String number) {
                callNumber(number);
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

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is destroyed and the reference dropped.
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
            // Up closes the screen like back and reports the item as handled.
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
    public void onDismiss() {
        onBackPressed();
    }

    private class WebActivityViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return !(request == null || request.getUrl() == null) && handleUrl(view, request.getUrl().toString());
        }

        private boolean handleUrl(WebView view, String url) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed; the link counts as handled even when no dialer exists and only the error
            // is logged.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("WebUrl", "Error " + e);
                }
                return true;
            } else if (url.startsWith("http")) {
                view.setContentDescription("pdf");
                view.loadUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            view.setContentDescription("pdf");
            // The page stays hidden behind the progress overlay until onPageFinished shows it
            // again.
            webView.setVisibility(View.GONE);
            AppUtils.showAndDisableViews(progressLayout);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.setContentDescription("pdf");
            AppUtils.hideAndEnableViews(progressLayout);
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the pause below so that Adobe collects lifecycle data only while this screen
        // is in the foreground.
        Config.collectLifecycleData(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Config.pauseCollectingLifecycleData();
    }

    @Override
    protected app.ui.base2.BaseActivity.ToolbarMode getAppBarLevel() {
        return app.ui.base2.BaseActivity.ToolbarMode.L2;
    }

    /**
     * Besides returning the title, this also pushes it into the level-two toolbar; the title is
     * null when no extra was given.
     */
    @Override
    protected String getToolbarTitle() {
        setLevel2Titles(title, "");
        return title;
    }

    @Override
    protected String getSubtitle() {
        return "";
    }

    @Override
    protected AccountActionListener getPresenter() {
        // Returns this activity as the listener, and its onAccountAction and onDismiss both finish
        // it.
        return this;
    }

    @Override
    public String getScreenName() {
        return WebActivityWithoutCookies.class.getSimpleName();
    }
}
