/*
 * Shows a single sign-on page in a WebView. The `SSOAuthenticationResponse` extra supplies a
 * redirect path and cookie strings. The cookies are stored for the base URL plus that path, and
 * then that same URL is loaded. A WebViewClient shows a progress view while each page loads. Home,
 * dismissal and the account action all leave through `onBackPressed`, which finishes with
 * `RESULT_OK`.
 */
package com.raldevan.mobile.ui.home.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.SSOAuthenticationResponse;
import com.raldevan.mobile.utils.CommonUtils;

import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;

import tracing.ClickTracer;

public class SSOAuthenticationWebActivity extends BaseActivity implements AccountActionListener {

    /**
     * Assigned by `SSOAuthenticationWebActivity_ViewBinding`. They are package-private so that
     * class can set them.
     */
    @BindView(R.id.wv_express_payment)
    WebView wvExpressPayment;
    @BindView(R.id.default_progressbar)
    View progressBarLayout;

    private String pageTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_payment_web);
        applyStatusBarColor(R.color.white);
        // Views must be bound before `readIntentExtras`, because `loadSsoPage` uses the WebView
        // immediately.
        bindViews();
        readIntentExtras();
    }

    private void readIntentExtras() {
        // The page loads only if the extra exists and is non-null. Otherwise the WebView stays
        // empty.
        if (getIntent().hasExtra("ssoauthenticationresponse") && getIntent().getParcelableExtra("ssoauthenticationresponse") != null) {
            loadSsoPage((SSOAuthenticationResponse) getIntent().getParcelableExtra("ssoauthenticationresponse"));
        }
        if (getIntent().hasExtra("page_title")) {
            // Read after the page starts loading. The toolbar picks it up through
            // `getToolbarTitle`.
            pageTitle = getIntent().getStringExtra("page_title");
        }
    }

    private void loadSsoPage(SSOAuthenticationResponse response) {
        // Clearing history and cache first means this WebView starts the sign-on without earlier
        // pages or cached responses.
        wvExpressPayment.clearHistory();
        wvExpressPayment.clearCache(true);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(wvExpressPayment, true);
        // Each cookie is set for exactly the URL loaded below. With base B and path P the key is
        // B+P, with no separator added, so one of them must supply the slash.
        for (String each : response.getCookies()) {
            cookieManager.setCookie(CommonUtils.getBaseUrl()+response.getRedirectUrl(), each);
        }

        wvExpressPayment.getSettings().setJavaScriptEnabled(true);
        wvExpressPayment.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress view is not touched while finishing or after it has been set to
                // null.
                if (!SSOAuthenticationWebActivity.this.isFinishing() && progressBarLayout != null) {
                    progressBarLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!SSOAuthenticationWebActivity.this.isFinishing() && progressBarLayout != null) {
                    progressBarLayout.setVisibility(View.GONE);
                }
            }
        });
        attachTouchListener(wvExpressPayment);
        String sso = CommonUtils.getBaseUrl() + response.getRedirectUrl();
        wvExpressPayment.loadUrl(sso);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ClickTracer.onMenuItemClickEnter(item);
        try {
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
            }
            // Items other than Home are reported as not handled.
            return false;
        } finally {
            ClickTracer.onClickExit();
        }
    }

    @Override
    public void onDismiss() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Detaching the client first stops late page callbacks. The result is `RESULT_OK` whether
        // or not sign-on finished.
        wvExpressPayment.setWebViewClient(null);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected AccountActionListener getPresenter() {
        return this;
    }

    @Override
    protected ToolbarMode getAppBarLevel() {
        return ToolbarMode.TWO_LINE;
    }

    @Override
    protected String getSubtitle() {
        return "";
    }

    @Override
    protected String getToolbarTitle() {
        return pageTitle;
    }

    @Override
    public void onAccountAction() {
        onBackPressed();
    }

    @Override
    public String getScreenName() {
        // The screen name is a fixed string, not this class's simple name.
        return "ExpressPaymentWebActivity";
    }
}
