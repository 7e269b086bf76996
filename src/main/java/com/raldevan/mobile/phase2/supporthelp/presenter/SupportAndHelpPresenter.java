/*
 * Routes the support screen's launch intent to one of two view callbacks, based on the
 * navigation_title extra. "Help & Support" calls clearViewCache and "Feedback" calls showFeedback.
 * Any other non-empty value only logs a debug message, and a null intent, a missing extra or an
 * empty value does nothing.
 */
package com.raldevan.mobile.phase2.supporthelp.presenter;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.base.BasePresenter;

import app.logging.DebugLogger;
import app.document.SupportAndHelpContract;
import app.document.SupportAndHelpView;

public class SupportAndHelpPresenter extends BasePresenter implements SupportAndHelpContract {
  private static final String TAG = "c";
  private SupportAndHelpView view;

  public SupportAndHelpPresenter(Application application, SupportAndHelpView view) {
    super(application);
    this.view = view;
  }

  @Override
  public void handleIntent(Application application, Intent intent) {
    if (intent != null && intent.hasExtra("navigation_title")) {
      String screenKey = intent.getStringExtra("navigation_title");
      // isEmpty also rejects a null value, which would make the string switch throw
      // NullPointerException.
      if(!TextUtils.isEmpty(screenKey)) {
        switch (screenKey) {
          case "Help & Support":
            view.clearViewCache();
            break;
          case "Feedback":
            view.showFeedback();
            break;
          default:
            DebugLogger.logDebug(TAG, getString(R.string.invalid_type));
            break;
        }
      }
    }
  }
}
