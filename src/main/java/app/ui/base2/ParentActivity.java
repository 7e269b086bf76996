/*
 * Shared base activity that builds one of five app-bar levels for its subclasses, shows a loading
 * overlay, shows snackbars and error messages, and keeps one process-wide stack of class names.
 * Subclasses supply the level, title, subtitle and presenter. On each start, applyAppBarLevel
 * dispatches to the dashboard toolbar setup or to one of the applyLevelNBar methods. Those methods
 * find the bar through getAppBarView, which also switches which level's bar is visible, and route
 * back or close clicks through the traced wrappers to the presenter's onAccountAction. showError
 * maps a throwable to a message, and showSnackbar displays it.
 */
package app.ui.base2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.base.LoadingListener;
import com.raldevan.mobile.utils.AccessibilityUtils;
import com.raldevan.mobile.utils.ActivityUtils;
import com.raldevan.mobile.utils.ApiErrorUtils;
import com.raldevan.mobile.utils.AmountFormatter;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.utils.NetworkLiveData;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.NoSuchElementException;

import app.logging.DebugLogger;

import app.ui.callback.AccountActionListener;

import network.ApiException2;

import tracing.ClickTracer;

public abstract class ParentActivity extends AppCompatActivity implements LoadingListener {
  /**
   * Bundle key whose string value onCreate reads back and pushes onto classNameStack.
   */
  private static final String SAVE_INSTANCE_STATE_CLASS_NAME = "SAVE_INSTANCE_STATE_CLASS_NAME";
  private static final String TAG = "ParentActivity";
  /**
   * Static, so every instance of every subclass shares it for the life of the process.
   * getBackStackNames returns this same deque rather than a copy, so callers change the shared
   * state. ArrayDeque rejects null elements, which is why onCreate checks the restored value for
   * null before adding it.
   */
  private static Deque<String> classNameStack = new ArrayDeque<>();
  /**
   * Created fresh in onCreate, so it is null before that call.
   */
  protected NetworkLiveData helper;
  /**
   * Set by setupDefaultToolbar, setupDashboardToolbar and setAppBarTitle, and returned by
   * getToolbar. It stays null until one of those runs or when the layout has no default_toolbar.
   */
  private Toolbar toolbar;
  /**
   * Overwritten with a new default_toolbar lookup on every getAppBarView, setLevel3Title and
   * setLevel5Title call, so it only holds the most recent lookup.
   */
  private View defaultToolbarView;
  /**
   * Assigned only in applyLevel2Bar, from the text-style back view of the current bar.
   */
  private OpenSansTextView appBarBackButton;

  // Each click is reported to ClickTracer before and after it is handled.
  private static void tracedBackClick(ParentActivity activity, View v) {
    ClickTracer.onClickEnter(v);
    // The finally block reports the exit even when the handler throws, so enter and exit calls to
    // the tracer stay paired.
    try {
      activity.handleBackClick(v);
    } finally {
      ClickTracer.onClickExit();
    }
  }

  private static void tracedCloseClick(ParentActivity activity, View v) {
    ClickTracer.onClickEnter(v);
    try {
      activity.handleCloseClick(v);
    } finally {
      ClickTracer.onClickExit();
    }
  }

  private static void tracedBackIconClick(ParentActivity activity, View v) {
    ClickTracer.onClickEnter(v);
    try {
      activity.handleBackIconClick(v);
    } finally {
      ClickTracer.onClickExit();
    }
  }

  private static void tracedSecondaryBackClick(ParentActivity activity, View v) {
    ClickTracer.onClickEnter(v);
    try {
      activity.handleSecondaryBackClick(v);
    } finally {
      ClickTracer.onClickExit();
    }
  }

  private static void tracedBlackBackClick(ParentActivity activity, View v) {
    ClickTracer.onClickEnter(v);
    try {
      activity.handleBlackBackClick(v);
    } finally {
      ClickTracer.onClickExit();
    }
  }

  /**
   * All five handle methods do the same thing: they forward to the presenter's onAccountAction
   * when a presenter exists, and they ignore the clicked view.
   */
  private void handleCloseClick(View v) {
    if (getPresenter() != null) {
      getPresenter().onAccountAction();
    }
  }

  private void handleBackClick(View v) {
    if (getPresenter() != null) {
      getPresenter().onAccountAction();
    }
  }

  /**
   * Level 2 uses text-style back views, a normal one and a black one, plus a title and an optional
   * subtitle. A null or empty title hides the title view instead of showing blank text.
   */
  private void applyLevel2Bar() {
    View appBarView = getAppBarView();
    if (appBarView != null) {
      OpenSansTextView title = appBarView.findViewById(R.id.tvAppbarTitle);
      OpenSansTextView subTitle = appBarView.findViewById(R.id.tvAppbarSubtitle);
      appBarBackButton = appBarView.findViewById(R.id.tvAppbarBack);
      OpenSansTextView blackBackButton = appBarView.findViewById(R.id.tvBlackAppbarBack);
      OpenSansTextView backButton = appBarBackButton;
      if (null != backButton) {
        backButton.setOnClickListener(v -> tracedBackClick(this, v));
      }
      if (null != blackBackButton) {
        blackBackButton.setOnClickListener(v -> tracedBlackBackClick(this, v));
      }
      if (null != getToolbarTitle() && !getToolbarTitle().isEmpty()) {
        title.setText(getToolbarTitle());
        setAccessibilityHeading(title);
      } else {
        title.setVisibility(View.GONE);
      }
      if (subTitle != null) {
        // The subtitle is shown only when getSubtitle returns non-empty text, so a subclass can
        // return null or "" to drop it.
        if (null != getSubtitle() && !getSubtitle().isEmpty()) {
          subTitle.setVisibility(View.VISIBLE);
          subTitle.setText(getSubtitle());
        } else {
          subTitle.setVisibility(View.GONE);
        }
      }
    }
  }

  private void handleBlackBackClick(View v) {
    if (getPresenter() != null) {
      getPresenter().onAccountAction();
    }
  }

  /**
   * Level 5 only wires the image back icon here. Its title is set later through setLevel5Title,
   * which looks in default_toolbar.
   */
  private void applyLevel5Bar() {
    View appBarView = getAppBarView();
    if (appBarView != null) {
      ImageView back = appBarView.findViewById(R.id.ivAppbarBack);
      if (null != back) {
        back.setOnClickListener(v -> tracedSecondaryBackClick(this, v));
      }
    }
  }

  private void handleSecondaryBackClick(View v) {
    if (getPresenter() != null) {
      getPresenter().onAccountAction();
    }
  }

  /**
   * Same as level 3 except the title is not announced and the icon is a back icon rather than a
   * close icon.
   */
  private void applyLevel4Bar() {
    View appBarView = getAppBarView();
    if (appBarView != null) {
      OpenSansTextView title = appBarView.findViewById(R.id.tvAppbarTitle);
      if (null != title) {
        if (null != getToolbarTitle() && !getToolbarTitle().isEmpty()) {
          title.setVisibility(View.VISIBLE);
          title.setText(getToolbarTitle());
          setAccessibilityHeading(title);
        } else {
          title.setVisibility(View.GONE);
        }
      }
      ImageView back = appBarView.findViewById(R.id.ivAppbarBack);
      if (null != back) {
        back.setOnClickListener(v -> tracedBackIconClick(this, v));
      }
    }
  }

  /**
   * Level 3 moves accessibility focus to the title and announces it, and wires the close icon
   * instead of a back icon.
   */
  private void applyLevel3Bar() {
    View appBarView = getAppBarView();
    if (appBarView != null) {
      OpenSansTextView title = appBarView.findViewById(R.id.tvAppbarTitle);
      if (null != getToolbarTitle() && !getToolbarTitle().isEmpty()) {
        title.setVisibility(View.VISIBLE);
        title.setText(getToolbarTitle());
        setAccessibilityHeading(title);
        AccessibilityUtils.focusAndAnnounce(title);
      } else {
        title.setVisibility(View.GONE);
      }
      ImageView back = appBarView.findViewById(R.id.ivAppbarClose);
      if (null != back) {
        back.setOnClickListener(v -> tracedCloseClick(this, v));
      }
    }
  }

  /**
   * The delegate adds the heading role description to the node. ViewCompat replaces any delegate
   * already on the view, so calling this again does not stack delegates.
   */
  private void setAccessibilityHeading(OpenSansTextView mTitle) {
    if (mTitle != null) {
      ViewCompat.setAccessibilityDelegate(
          mTitle,
          new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
              super.onInitializeAccessibilityNodeInfo(host, info);
              info.setRoleDescription(getString(R.string.heading));
            }
          });
    }
  }

  private void handleBackIconClick(View v) {
    if (getPresenter() != null) {
      getPresenter().onAccountAction();
    }
  }

  /**
   * Snackbars attach to the activity's content root found under the decor view.
   */
  private View getContentView() {
    return getWindow().getDecorView().findViewById(android.R.id.content);
  }

  /**
   * The ternary unboxes isHidden, so it must not be null.
   */
  protected void setDefaultToolbarHidden(Boolean isHidden) {
    View defaultToolbarView = findViewById(R.id.default_toolbar);
    if (defaultToolbarView != null) {
      defaultToolbarView.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Read again on each getAppBarView, setAppBarTitle and onStart call, so the result should stay
   * the same for the life of the activity.
   */
  protected abstract BaseActivity.ToolbarMode getAppBarLevel();

  protected abstract String getToolbarTitle();

  protected abstract String getSubtitle();

  /**
   * Installs default_toolbar as the support action bar with no up arrow and no title.
   * applyAppBarLevel does not call this; subclasses call it themselves.
   */
  public void setupDefaultToolbar() {
    toolbar = findViewById(R.id.default_toolbar);
    if (null != toolbar) {
      setSupportActionBar(toolbar);
      androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
      if (null != actionBar) {
        actionBar.setHomeActionContentDescription(getString(R.string.appbar_back));
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        // Passing null reverts the up indicator to the theme's default.
        actionBar.setHomeAsUpIndicator(null);
      }
    }
  }

  /**
   * The if unboxes isVisible, so it must not be null. Each getAppBarView call also re-applies the
   * level visibility.
   */
  protected void setAppBarVisible(Boolean isVisible) {
    if (getAppBarView() != null) {
      if (isVisible) {
        getAppBarView().setVisibility(View.VISIBLE);
      } else {
        getAppBarView().setVisibility(View.GONE);
      }
    }
  }

  protected void startSlideActivity(Intent intent) {
    startActivity(intent);
    // Must follow startActivity so the slide animations apply to the transition that call just
    // started.
    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
  }

  /**
   * May return null; every click handler checks for null before calling onAccountAction.
   */
  protected abstract AccountActionListener getPresenter();

  @Override
  public void hideLoading() {
    FrameLayout progressLayout = findViewById(R.id.fl_progress_layout);
    if (progressLayout != null) {
      progressLayout.setVisibility(View.GONE);
      // Also removes the hidden overlay from accessibility so screen readers skip it. Nothing
      // happens when the layout has no fl_progress_layout.
      AccessibilityUtils.hideFromAccessibility(progressLayout);
    }
  }

  /**
   * Takes a View visibility constant such as View.GONE.
   */
  public void setAppBarCloseVisibility(int visibility) {
    View appBarView = getAppBarView();
    if (appBarView != null) {
      ImageView closeImageView = appBarView.findViewById(R.id.ivAppbarClose);
      if (null != closeImageView) closeImageView.setVisibility(visibility);
    }
  }

  /**
   * Handles three cases by title. A title equal to "dashboard" ignoring case, for example
   * "Dashboard", is shown with the up arrow enabled and the default indicator. A null title turns
   * off both the up arrow and the title. Any other text, for example "Settings" or even "", is
   * shown with the back-arrow drawable as the up indicator.
   */
  public void setupDashboardToolbar() {
    toolbar = findViewById(R.id.default_toolbar);
    if (null != toolbar) {
      setSupportActionBar(toolbar);
      androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
      if (null != actionBar) {
        actionBar.setHomeActionContentDescription(getString(R.string.appbar_back));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        OpenSansTextView tvTitle = toolbar.findViewById(R.id.default_title);
        if (null != getToolbarTitle() && getToolbarTitle().equalsIgnoreCase("dashboard")) {
          tvTitle.setText(getToolbarTitle());
          setAccessibilityHeading(tvTitle);
        } else if (getToolbarTitle() == null) {
          actionBar.setDisplayHomeAsUpEnabled(false);
          actionBar.setDisplayShowTitleEnabled(false);
        } else {
          tvTitle.setText(getToolbarTitle());
          setAccessibilityHeading(tvTitle);
          actionBar.setHomeAsUpIndicator(AmountFormatter.getBackArrowDrawable(this));
        }
      }
    }
  }

  @Override
  public void showLoading() {
    FrameLayout progressLayout = findViewById(R.id.fl_progress_layout);
    if (progressLayout != null) {
      progressLayout.setVisibility(View.VISIBLE);
      // Making the overlay focusable lets accessibility focus move onto it while loading is in
      // progress.
      progressLayout.setFocusable(true);
      AccessibilityUtils.setAccessibilityFocus(progressLayout);
    }
  }

  /**
   * Returns early without a window. The text is 14dp with up to five lines, and the snackbar is
   * not shown once the activity is finishing. An InflateException is only logged.
   */
  public void showSnackbar(String string) {
    try {
      if (null == getWindow() || null == getWindow().getDecorView()) {
        return;
      }
      Snackbar snackbar =
          Snackbar.make(getContentView(), string, Snackbar.LENGTH_LONG);
      TextView snackbarTextView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
      snackbarTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      FontManager fontManager = FontManager.getInstance();
      if (null != fontManager) {
        fontManager.setTextViewTypeface(snackbarTextView, "fonts/OpenSans-Regular.ttf");
      }
      snackbarTextView.setMaxLines(5);
      if (!this.isFinishing()) snackbar.show();
    } catch (InflateException ex) {
      DebugLogger.logInfo(TAG, ex.getMessage());
    }
  }

  /**
   * An ApiException2 shows the message for its own error code. A NoSuchElementException only logs
   * the generic message for code 0 and shows nothing. Any other throwable, including null, which
   * fails both instanceof tests, shows the generic code-0 message.
   */
  public void showError(Throwable throwable) {
    try {
      if (throwable != null && throwable instanceof ApiException2) {
        String errorMessage =
            ApiErrorUtils.getErrorMessageForCode(((ApiException2) throwable).getErrorCode());
        showSnackbar(errorMessage);
      } else if (throwable instanceof NoSuchElementException) {
        DebugLogger.logInfo(TAG, ApiErrorUtils.getErrorMessageForCode(0));
      } else {
        showSnackbar(ApiErrorUtils.getErrorMessageForCode(0));
      }
    } catch(InflateException e) {
      DebugLogger.logInfo(TAG, throwable.getMessage());
      showSnackbar(ApiErrorUtils.getErrorMessageForCode(0));
    }
  }

  public void applyAppBarLevel(BaseActivity.ToolbarMode appBarLevel) {
    // Null and any value other than L1 to L5 leave the bar unchanged.
    if(appBarLevel == null){
      return;
    }
    if (appBarLevel == BaseActivity.ToolbarMode.L1) {
      setupDashboardToolbar();
    } else if (appBarLevel == BaseActivity.ToolbarMode.L2) {
      applyLevel2Bar();
    } else if (appBarLevel == BaseActivity.ToolbarMode.L3) {
      applyLevel3Bar();
    } else if (appBarLevel == BaseActivity.ToolbarMode.L4) {
      applyLevel4Bar();
    } else if (appBarLevel == BaseActivity.ToolbarMode.L5) {
      applyLevel5Bar();
    }
  }

  /**
   * An empty title leaves the current title text as it is, while an empty subtitle hides the
   * subtitle view.
   */
  protected void setLevel2Titles(String title, String subTitle) {
    View appBarView = getAppBarView();
    if (appBarView != null) {

      OpenSansTextView titleView = appBarView.findViewById(R.id.tvAppbarTitle);
      if (!TextUtils.isEmpty(title) && titleView != null) {
        titleView.setText(title);
        setAccessibilityHeading(titleView);
      }

      View subTitleView = appBarView.findViewById(R.id.tvAppbarSubtitle);
      if (subTitleView != null) {
        if (!TextUtils.isEmpty(subTitle)) {
          subTitleView.setVisibility(View.VISIBLE);
          // The cast assumes the subtitle view in every level-2 layout is this text view type.
          OpenSansTextView subTitleTextView = (OpenSansTextView) subTitleView;
          // The content description then adds a space after each non-letter. For example, "Code
          // AB12" becomes "Code  AB1 2 ", so digits are read one by one. The two referral strings
          // keep their plain text.
          subTitleTextView.setText(subTitle);

        // Space out non-letters so screen readers read them one by one.
        if(!(subTitle.equalsIgnoreCase(getString(R.string.refer_friend_20))) && !(subTitle.equalsIgnoreCase(getString(R.string.refer_friend_50))))
          subTitleTextView.setContentDescription(subTitleTextView.getText().toString().replaceAll("[^A-Za-z]", "$0 "));
          else
            subTitleTextView.setContentDescription(subTitleTextView.getText().toString());
        } else {
          subTitleView.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Looks inside default_toolbar rather than the level's bar, and also focuses and announces the
   * title. A null or empty title does nothing.
   */
  protected void setLevel3Title(String title) {
    defaultToolbarView = findViewById(R.id.default_toolbar);

    if (defaultToolbarView != null && !TextUtils.isEmpty(title)) {
      OpenSansTextView titleView = defaultToolbarView.findViewById(R.id.tvAppbarTitle);
      if (titleView != null) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        setAccessibilityHeading(titleView);
        AccessibilityUtils.focusAndAnnounce(titleView);
      }
    }
  }

  /**
   * Goes through getAppBarView, so calling it also re-applies which bar is visible.
   */
  protected void setLevel4Title(String title) {
    View appBarView = getAppBarView();
    if (appBarView != null) {
      OpenSansTextView titleView = appBarView.findViewById(R.id.tvAppbarTitle);
      if (!TextUtils.isEmpty(title) && titleView != null) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        setAccessibilityHeading(titleView);
        AccessibilityUtils.focusAndAnnounce(titleView);
      }
    }
  }

  /**
   * Like setLevel3Title but without the announcement.
   */
  protected void setLevel5Title(String title) {
    defaultToolbarView = findViewById(R.id.default_toolbar);

    if (defaultToolbarView != null && !TextUtils.isEmpty(title)) {
      OpenSansTextView titleView = defaultToolbarView.findViewById(R.id.tvAppbarTitle);
      if (titleView != null) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        setAccessibilityHeading(titleView);
      }
    }
  }

  /**
   * L2 passes an empty subtitle, which hides the subtitle view. L3 uses the level-3 setter. Every
   * other level writes straight into default_toolbar's default_title, with no heading role.
   */
  protected void setAppBarTitle(String title) {
    if (getAppBarLevel() == BaseActivity.ToolbarMode.L2) {
      setLevel2Titles(title, "");
    } else if (getAppBarLevel() == BaseActivity.ToolbarMode.L3) {
      setLevel3Title(title);
    } else {
      toolbar = findViewById(R.id.default_toolbar);
      if (null != toolbar) {
        OpenSansTextView tvTitle = toolbar.findViewById(R.id.default_title);
        tvTitle.setText(title);
      }
    }
  }

  // Shows the app bar for the current level and hides the other levels;
  // falls back to the default toolbar when the level has no own bar.
  private View getAppBarView() {
    View v1 = null;
    View v2 = null;
    View v3 = null;
    View v4 = null;

    // v1 is the bar for the current level and v2 to v4 are the other levels' bars. For L1 or any
    // other value all four stay null, so the default toolbar is returned and no visibility
    // changes.
    if (getAppBarLevel() == BaseActivity.ToolbarMode.L2) {
      v1 = findViewById(R.id.l2_app_bar);
      v2 = findViewById(R.id.l3_app_bar);
      v3 = findViewById(R.id.l4_app_bar);
      v4 = findViewById(R.id.l5_app_bar);
    } else if (getAppBarLevel() == BaseActivity.ToolbarMode.L3) {
      v1 = findViewById(R.id.l3_app_bar);
      v2 = findViewById(R.id.l2_app_bar);
      v3 = findViewById(R.id.l4_app_bar);
      v4 = findViewById(R.id.l5_app_bar);
    } else if (getAppBarLevel() == BaseActivity.ToolbarMode.L4) {
      v1 = findViewById(R.id.l4_app_bar);
      v2 = findViewById(R.id.l2_app_bar);
      v3 = findViewById(R.id.l3_app_bar);
      v4 = findViewById(R.id.l5_app_bar);
    } else if (getAppBarLevel() == BaseActivity.ToolbarMode.L5) {
      v1 = findViewById(R.id.l5_app_bar);
      v2 = findViewById(R.id.l2_app_bar);
      v3 = findViewById(R.id.l3_app_bar);
      v4 = findViewById(R.id.l4_app_bar);
    }

    defaultToolbarView = findViewById(R.id.default_toolbar);
    View rootView = null;

    if (v1 != null) {
      rootView = v1;
      v1.setVisibility(View.VISIBLE);
    } else
      rootView = defaultToolbarView;

    // The other bars are hidden only when all three exist. For example, an L3 layout that holds
    // just l2_app_bar and l3_app_bar shows l3 and leaves l2 as it was.
    if ((v2 != null) && (v3 != null) && (v4 != null)) {
      v2.setVisibility(View.GONE);
      v3.setVisibility(View.GONE);
      v4.setVisibility(View.GONE);
    }

    return rootView;
  }

  /**
   * Uses the same bar lookup as the title setters, including the default-toolbar fallback.
   */
  protected void setTitleColorDark() {
    View appBarView = getAppBarView();
    if (appBarView != null) {
      OpenSansTextView titleView = appBarView.findViewById(R.id.tvAppbarTitle);
      titleView.setTextColor(ContextCompat.getColor(this, R.color.black_23));
    }
  }

  protected void setTitleColorWhite() {
    View appBarView = getAppBarView();
    if (appBarView != null) {
      OpenSansTextView titleView = appBarView.findViewById(R.id.tvAppbarTitle);
      titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
    }
  }

  /**
   * Null when there is no bar or the bar has no text-style back view.
   */
  protected OpenSansTextView getBackButton() {
    View appBarView = getAppBarView();
    if (appBarView != null) {
      return appBarView.findViewById(R.id.tvAppbarBack);
    }
    return null;
  }

  @Nullable
  public AppBarLayout getAppBarLayout() {
    if(getAppBarView() instanceof AppBarLayout){
      // Only a view that is an AppBarLayout is returned. Any other view, such as the
      // default-toolbar fallback, gives null.
      return (AppBarLayout) getAppBarView();
    }else{
      return null;
    }
  }

  /**
   * Empties the stack shared by all activities, not only this one.
   */
  public void clearBackStack() {
    classNameStack.clear();
  }

  public Deque<String> getBackStackNames() {
    return classNameStack;
  }

  /**
   * Works on whatever action bar is already installed, so it does nothing when there is no support
   * action bar.
   */
  public void setupBackToolbar() {
    androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
    if (null != actionBar) {
      actionBar.setHomeActionContentDescription(getString(R.string.appbar_back));
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setHomeAsUpIndicator(AmountFormatter.getBackArrowDrawable(this));
    }
  }

  protected Toolbar getToolbar() {
    return toolbar;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Screenshots are disabled right after super.onCreate, before any restore work. A non-null
    // class name from the saved state is added to the shared stack.
    super.onCreate(savedInstanceState);
    ActivityUtils.disableScreenshots(this);
    helper = new NetworkLiveData(this);
    if (savedInstanceState != null && savedInstanceState.getString(SAVE_INSTANCE_STATE_CLASS_NAME) != null) {
      classNameStack.add(savedInstanceState.getString(SAVE_INSTANCE_STATE_CLASS_NAME));
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // This runs on every start, so titles and click listeners are re-applied from getToolbarTitle()
    // and getSubtitle(). Text set earlier through setAppBarTitle or setLevelNTitle is overwritten.
    applyAppBarLevel(getAppBarLevel());
  }

  /**
   * Calling this also runs getAppBarView's visibility switching.
   */
  protected OpenSansTextView getTitleView() {
    View appBarView = getAppBarView();
    return appBarView != null ? appBarView.findViewById(R.id.tvAppbarTitle) : null;
  }

}
