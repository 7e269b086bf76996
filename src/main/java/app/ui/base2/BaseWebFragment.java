/*
 * Gives fragments a shared way to reach their host activity, open web pages, and clean up views.
 * API errors go to the host when it is a ResponseErrorHandler. Between onResume and onPause the
 * fragment listens to NetworkStateReceiver, and shortly after each resume it moves accessibility
 * focus to the host's back button. Web, PDF and SSO screens are started with keyed extras.
 * Toolbar, title and progress changes are passed to the host only when it is a BaseActivity, and
 * most of these are skipped once it is finishing.
 */
package app.ui.base2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.SSOAuthenticationResponse;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.retrofit.services.CardServices;
import com.raldevan.mobile.phase2.base.BaseFragment2;
import com.raldevan.mobile.phase2.base.ResponseErrorHandler;
import com.raldevan.mobile.receivers.NetworkStateReceiver;
import com.raldevan.mobile.ui.home.activities.SSOAuthenticationWebActivity;
import com.raldevan.mobile.ui.onboarding.activities.WebActivityWithoutCookies;
import com.raldevan.mobile.ui.web.WebActivity;
import com.raldevan.mobile.utils.AccessibilityUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.AnalyticsHelper;

import app.logging.DebugLogger;
import app.network.CardProvider;

import retrofit2.Response;

import callbacks.ApiCallback;

/**
 * Implementing ApiCallback lets network callbacks land here. Their error paths report through the
 * activity, not through this fragment's views.
 */
public class BaseWebFragment extends BaseFragment2 implements ApiCallback {

    /**
     * Set by bindViews and released in onDestroyView. If bindViews was never called it stays null
     * and the release step does nothing.
     */
    private Unbinder unbinder = null;

    /**
     * Starts true. It is cleared by deferReadyState, set back by a delayed task, and read through
     * isReady.
     */
    private boolean ready = true;
    /**
     * Read and cleared only in onNetworkStateChanged; while it is false the resume hook never
     * runs.
     */
    private boolean pendingResume = false;

    /**
     * Returns null both when detached (getActivity is null, so instanceof fails) and when the host
     * is another activity type, so every caller must null-check.
     */
    protected BaseActivity getHostActivity() {
        if(getActivity() instanceof BaseActivity) return (BaseActivity) getActivity();
        else return null;
    }

    /**
     * The host activity when it is a BaseActivity, else null.
     */
    public BaseActivity getBaseActivity() {
        return getHostActivity();
    }

    /**
     * The context of the fragment (null while detached).
     */
    public Context fragmentContext() {
        return getContext();
    }

    public Context getFragmentContext() {
        return getContext();
    }

    /**
     * The view with this id in the fragment's layout; null before the view exists or when the
     * layout has no such view.
     */
    public View findCachedView(int id) {
        View root = getView();
        return root != null ? root.findViewById(id) : null;
    }

    /**
     * Forgets views remembered by findCachedView; nothing is remembered here.
     */
    public void clearViewCache() {
    }

    /**
     * Resolves the color through the app context from getApp rather than the activity.
     */
    protected int getColorCompat(int color) {
        return ContextCompat.getColor(getApp(), color);
    }

    /**
     * The short-circuit && returns false when the host is not a ResponseErrorHandler. Otherwise it
     * returns handleResponse's result, so true means the host dealt with the response.
     */
    protected boolean handleApiResponse(Response errorResponse) {
        return getActivity() instanceof ResponseErrorHandler && ((ResponseErrorHandler) getActivity()).handleResponse(errorResponse);
    }

    /**
     * When the host is not a ResponseErrorHandler the throwable is dropped without any report.
     */
    public void reportError(Throwable throwable) {
        if (getActivity() instanceof ResponseErrorHandler) ((ResponseErrorHandler) getActivity()).handleThrowable(throwable);
    }

    @Override
    public void onDestroyView() {
        // Unbinding first clears the Butter Knife bindings, so fields stop pointing at the view
        // hierarchy being destroyed.
        unbindViews();
        super.onDestroyView();
    }

    private void unbindViews() {
        if (unbinder != null) unbinder.unbind();
    }

    public void bindViews(View view) {
        // Binds this fragment's annotated fields to views found under the given root and keeps the
        // Unbinder for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public boolean isViewAttached() {
        // All three must hold: an attached activity, an added fragment, and an activity that is
        // not finishing. A late callback is treated as detached as soon as teardown starts.
        return getActivity() != null && isAdded() && !getActivity().isFinishing();
    }

    @Override
    public void onError(String errorMessage) {
        if (getActivity() instanceof ResponseErrorHandler) ((ResponseErrorHandler) getActivity()).showErrorMessage(errorMessage);
    }

    @Override
    public void onErrorResponse(final Response response) {
        // The boolean from handleApiResponse is ignored, so a response the host does not handle
        // goes nowhere else.
        handleApiResponse(response);
    }

    @Override
    public void onNetworkStateChanged(boolean changed) {
        // The hook runs only when the host reports a change while a resume is pending. The flag is
        // cleared before the hook so a nested onNetworkStateChanged call from inside onPendingResume cannot
        // run it twice.
        if(changed && pendingResume) {
            pendingResume = false;
            onPendingResume();
        }
    }

    // Marks the fragment as not ready and restores the ready state after one second.
    protected void deferReadyState() {
        this.ready = false;
        // On a thread without a Looper, myLooper returns null; nothing is posted and ready stays
        // false.
        final Looper looper = Looper.myLooper();
        if(looper != null) {
            final BaseWebFragment self = this;
            // Each call posts its own task. Calls at 0 ms and 600 ms make ready true again at 1000
            // ms, not at 1600 ms.
            new Handler(looper).postDelayed(self::markReady, 1000L);
        }
    }

    protected boolean isReady() {
        return ready;
    }

    private void markReady() {
        this.ready = true;
    }

    /**
     * Empty by default; subclasses override it to do work once the network change arrives while a
     * resume is pending.
     */
    protected void onPendingResume() { }

    @Override
    public void onPause() {
        // Removing here matches the addListener in onResume, so the receiver notifies this
        // fragment only while it is resumed.
        NetworkStateReceiver.removeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkStateReceiver.addListener(this);

        scheduleAccessibilityFocus();
    }

    private void scheduleAccessibilityFocus() {
        try {
            // Runs 100 ms later on the main thread. The task still runs if the fragment is paused
            // by then; it checks only the host and its back button.
            new Handler(Looper.getMainLooper()).postDelayed(this::focusAccessibility, 100);
        } catch (Exception e) {
            DebugLogger.log("BaseFragment", e.getMessage());
        }
    }

    // Moves accessibility focus to the host's back button.
    private void focusAccessibility() {
        // The order is: send a focused event, request input focus, mark the button important for
        // accessibility, then perform the accessibility-focus action on it.
        if(getHostActivity() != null && getHostActivity().getBackButton() != null) {
            View button = getHostActivity().getBackButton();
            button.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            button.requestFocus();
            button.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            button.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        }
    }

    /**
     * Does nothing while detached. The title, url and flag travel as extras under the keys shown.
     */
    protected void openWebPageWithoutCookies(String title, String url, boolean addBaseUrl) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), WebActivityWithoutCookies.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("is_base_url_not_required", addBaseUrl);
            startActivity(intent);
            // Called right after startActivity, so the slide animations apply to this transition.
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    /**
     * Same launch as openWebPageWithoutCookies, plus the boolean under "load_from_remote_config".
     */
    protected void openWebPageWithoutCookiesRemoteConfig(String title, String url, boolean addBaseUrl, boolean fromRemoteConfig) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), WebActivityWithoutCookies.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("is_base_url_not_required", addBaseUrl);
            intent.putExtra("load_from_remote_config", fromRemoteConfig);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    /**
     * Started through the fragment, so the result comes back to this fragment's onActivityResult
     * with the same requestCode.
     */
    public void openWebPageForResult(String title, String url, int requestCode) {
        if (getActivity() != null) {
            Intent webActivity = new Intent(getActivity(), WebActivity.class);
            webActivity.putExtra("web_url", url);
            webActivity.putExtra("title", title);
            startActivityForResult(webActivity, requestCode);
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    /**
     * Sends both pdf_url and web_url to WebActivity.
     */
    public void openPdfPage(String title, String url, String pdfURL) {
        if (getActivity() != null) {
            Intent webActivity = new Intent(getActivity(), WebActivity.class);
            webActivity.putExtra("pdf_url", pdfURL);
            webActivity.putExtra("web_url", url);
            webActivity.putExtra("title", title);
            startActivity(webActivity);
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    /**
     * Same as openPdfPage, plus the "is_share_icon_required" flag.
     */
    public void openPdfPageWithShare(String title, String url, String pdfURL, boolean isPdfShareIconRequired) {
        if (getActivity() != null) {
            Intent webActivity = new Intent(getActivity(), WebActivity.class);
            webActivity.putExtra("pdf_url", pdfURL);
            webActivity.putExtra("web_url", url);
            webActivity.putExtra("title", title);
            webActivity.putExtra("is_share_icon_required", isPdfShareIconRequired);
            startActivity(webActivity);
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    @Override
    public void startProgress() {
        // resetHostState runs before the progress starts, so every progress start also asks the
        // host to schedule a session refresh.
        resetHostState();
        super.startProgress();
    }

    @Override
    public void startActivityProgress() {
        resetHostState();
        super.startActivityProgress();
    }

    public CardServices getCardServices() {
        // Casts the application to VelleVel; any other application class throws ClassCastException
        // here.
        return CardProvider.getInstance((VelleVel) getApp()).getServices();
    }

    /**
     * This guard (no host, or a finishing host, means return) is shared by the host toolbar,
     * title, progress and visibility helpers below.
     */
    protected void showHostMessage(String text, String payload) {
        if (getHostActivity() == null || getHostActivity().isFinishing()) return;
        getHostActivity().dispatchToolbarAction(text, payload);
    }

    protected void showHostError(String title) {
        if (getHostActivity() == null || getHostActivity().isFinishing()) return;
        getHostActivity().setLevel3Title(title);
    }

    protected void applyHostOption(BaseActivity.ToolbarMode option) {
        if (getHostActivity() == null || getHostActivity().isFinishing()) return;
        getHostActivity().setToolbarMode(option);
    }

    protected void setHostBusy(Boolean visible) {
        if (getHostActivity() == null || getHostActivity().isFinishing()) return;
        getHostActivity().setDefaultToolbarHidden(visible);
    }

    protected void setHostProgressShown(Boolean visible) {
        if (getHostActivity() == null || getHostActivity().isFinishing()) return;
        getHostActivity().applyProgress(visible);
    }

    /**
     * Returns early when there is no back button, even if a title view exists. Focus moves to the
     * title before the button is hidden, so it does not stay on an invisible view.
     */
    public void hideHostView() {
        if (getHostActivity() == null || getHostActivity().getBackButton() == null) return;
        View view = getHostActivity().getBackButton();
        if (getHostActivity().getTitleView() != null) AccessibilityUtils.setAccessibilityFocus(getHostActivity().getTitleView());
        view.setVisibility(View.INVISIBLE);
    }

    protected Card getCard() {
        // Without a BaseActivity host it falls back to CardUtils' selected card; otherwise the
        // host reads the card from this fragment's arguments.
        if(getHostActivity() == null) return CardUtils.getSelectedCard();
        return getHostActivity().getCardFromArguments(getArguments());
    }

    protected void showAlertDialog(String title, String body, String action, String specialAction, String buttonLabel) {
        // Passes the five strings, with the app context, to
        // AnalyticsHelper.trackStateWithSubCategories.
        AnalyticsHelper.trackStateWithSubCategories(getApp(), title, body, action, specialAction, buttonLabel);
    }

    protected boolean isOfferEligible() {
        // Returns the platform's CALL_PHONE rationale answer, which is true only after an earlier
        // denial where the user did not choose never to be asked again.
        return shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE);
    }

    protected void hideLoading7() {
        // Asks the host to log out; does nothing without a BaseActivity host.
        if (getHostActivity() != null) getHostActivity().logout();
    }

    protected void setHostVisible(Boolean visible) {
        if (getHostActivity() == null || getHostActivity().isFinishing()) return;
        getHostActivity().setAppBarVisible(visible);
    }

    protected void showHostToast(String message) {
        if (getHostActivity() == null || getHostActivity().isFinishing()) return;
        getHostActivity().setLevel4Title(message);
    }

    /**
     * Forwards the step number to the host's trackScreenAction, skipped only when there is no
     * BaseActivity host.
     */
    protected void showStep(int step) {
        if (getHostActivity() != null) getHostActivity().trackScreenAction(step);
    }

    public void resetHostState() {
        // Does nothing without a BaseActivity host; it is not skipped for a finishing host.
        if (getHostActivity() != null) getHostActivity().scheduleSessionRefresh();
    }

    public void attachWebView(WebView webView) {
        // Only a BaseActivity host attaches its touch listener to the web view; for other hosts
        // nothing happens.
        if (getActivity() != null && getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).attachTouchListener(webView);
    }

    protected void openSsoWebPage(SSOAuthenticationResponse ssoAuthenticationResponse, String title) {
        // The response goes in under "ssoauthenticationresponse", so its type must be Parcelable
        // or Serializable for putExtra to compile. No transition override is applied, so the
        // default animation plays.
        Intent intent = new Intent(getActivity(), SSOAuthenticationWebActivity.class);
        intent.putExtra("ssoauthenticationresponse", ssoAuthenticationResponse);
        intent.putExtra("page_title", title);
        startActivity(intent);
    }
}
