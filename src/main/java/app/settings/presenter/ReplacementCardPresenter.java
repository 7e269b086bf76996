/*
 * Drives the replacement-card settings screen. checkEligibility and requestReplacement start
 * progress, then call the services API helper with a card built from the id, passing an RxJava
 * observer whose callbacks choose the view state and the analytics page. Every observer joins one
 * CompositeDisposable that onDetach disposes, and the callbacks check isViewAttached before
 * touching the view. The call button checks phone permission and either dials, requests the
 * permission or shows an explanation; onRequestPermissionsResult dials once permission is granted.
 */
package app.settings.presenter;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import app.settings.contract.CardReplacementPresenter;
import app.settings.contract.CardReplacementView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.services.CardReplacementEligibilityResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.PermissionUtils;
import com.raldevan.mobile.utils.SupportUtils;

import app.logging.AppPreferences;
import app.logging.DebugLogger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;

public class ReplacementCardPresenter extends ParentPresenter
    implements CardReplacementPresenter {

  private CardReplacementView view;
  /**
   * Holds every observer this presenter creates so onDetach can dispose them as a group.
   */
  private CompositeDisposable disposables;

  public ReplacementCardPresenter(Application application, CardReplacementView view) {
    super(application);
    this.view = view;
    disposables = new CompositeDisposable();
  }

  /**
   * Registers the request observer in disposables before returning it, so onDetach can stop an
   * in-flight request from reaching the view.
   */
  private DisposableCompletableObserver createRequestObserver() {
    DisposableCompletableObserver observer =
        new DisposableCompletableObserver() {
          @Override
          public void onComplete() {
            // Tracking runs before the attachment check, so a completed request is recorded even
            // when the view is already gone.
            trackPage(
                getString(R.string.sub_sub_subcategory_confirmation),
                getString(R.string.pagename_replacement_card_confirmation));
            if (!view.isViewAttached()) {
              return;
            }
            view.hideProgressBar();
            String message;
            // The MLA_ACCOUNT preference picks between two confirmation texts;
            // getConfirmationMessage reads the same flag.
            if (AppPreferences.getBoolean("MLA_ACCOUNT")) {
              message = getString(R.string.desc_card_request_replacement_mla_account);
            } else {
              message = getString(R.string.desc_card_request_replacement);
            }
            view.showReplacementConfirmed(message);
          }

          @Override
          public void onError(Throwable throwable) {
            if (!view.isViewAttached()) {
              return;
            }
            view.hideProgressBar();
            // Submit becomes clickable again only on failure, so the request can be retried.
            view.setSubmitClickable(true);
            handleError(view, throwable);
          }
        };
    disposables.add(observer);
    return observer;
  }

  private DisposableSingleObserver<CardReplacementEligibilityResponse> createEligibilityObserver() {
    // Maps the response to one of three states and tracks a page for each. With eligible=true and
    // recently-requested=false, the view shows the eligible state with the fee. With
    // recently-requested=true, it shows the recently-requested state whatever the eligible flag.
    // With both false, it shows ineligible.
    DisposableSingleObserver observer =
        new DisposableSingleObserver<CardReplacementEligibilityResponse>() {
          @Override
          public void onSuccess(CardReplacementEligibilityResponse cardReplacementEligibilityResponse) {
            if (!view.isViewAttached()) {
              return;
            }
            view.hideProgressBar();
            if (cardReplacementEligibilityResponse.isEligible()
                && !cardReplacementEligibilityResponse.isWasRequestedInLastXDays()) {
              trackPage(
                  getString(R.string.sub_sub_subcategory_eligible),
                  getString(R.string.pagename_replacement_card_eligible));
              view.showEligibleState(
                  String.valueOf(cardReplacementEligibilityResponse.getFee()));
            } else if (cardReplacementEligibilityResponse.isWasRequestedInLastXDays()) {
              trackPage(
                  getString(R.string.sub_sub_subcategory_recently_requested),
                  getString(R.string.pagename_request_card_recently_requested));
              view.showRecentlyRequested(
                  String.valueOf(cardReplacementEligibilityResponse.getFee()));
            } else {
              trackPage(
                  getString(R.string.sub_sub_subcategory_ineligible),
                  getString(R.string.pagename_replacement_card_ineligible));
              view.showIneligible();
            }
          }

          @Override
          public void onError(Throwable throwable) {
            if (!view.isViewAttached()) {
              return;
            }
            view.hideProgressBar();
            handleError(view, throwable);
          }
        };
    disposables.add(observer);
    return observer;
  }

  /**
   * Builds a dial intent for the customer-service number; it is reached either on click with
   * permission already held or after permission is granted.
   */
  private void launchCallScreen() {
    Intent intent = AppUtils.buildDialIntent(SupportUtils.getCustomerServiceTelUri());
    view.launchIntent(intent);
  }

  /**
   * Fixes the category, settings sub-category and replacement-card sub-sub-category; callers
   * supply only the last level and the page name.
   */
  private void trackPage(String subSubCategory, String pageName) {
    AnalyticsHelper.trackStateWithSubCategories(
        getApplication(),
        getApplication().getString(R.string.category),
        getApplication().getString(R.string.sub_category_settings),
        getApplication().getString(R.string.sub_subcategory_replacement_card),
        subSubCategory,
        pageName);
  }

  @Override
  public void onCallCardClicked() {
    AnalyticsHelper.trackAction(
        getApplication(),
        getString(R.string.sub_category_request_replacement_card),
        getString(R.string.sub_sub_category_call_number),
        getString(R.string.empty));
    // With permission it dials at once. Without it, it requests permission when no rationale is
    // needed, and shows an error asking the user to grant it when the system says a rationale
    // should be shown.
    if (PermissionUtils.hasCallPermission(getApplication())) {
      launchCallScreen();
    } else {
      DebugLogger.logInfo("CardReplacementPresenter", "Permission issue ");
      if (!view.shouldShowCallPermissionRationale()) {
        view.requestCallPermission();
      } else {
        view.onError(getApplication().getString(R.string.please_grant_telephone_permission));
      }
    }
  }

  @Override
  public void onDetach() {
    // Once the CompositeDisposable is disposed, RxJava disposes any observer added later as soon
    // as it is added, so calls after detach cause no view updates.
    disposables.dispose();
  }

  @Override
  public String getConfirmationMessage(String last4Digits) {
    // For MLA accounts, last4Digits is ignored and the empty_space string is returned; otherwise
    // the digits, for example "1234", fill the resource's format placeholder.
    if (AppPreferences.getBoolean("MLA_ACCOUNT")) {
      return getString(R.string.empty_space);
    } else {
      return String.format(getString(R.string.desc_replacement_card_confirmation), last4Digits);
    }
  }

  @Override
  public void checkEligibility(Card card) {
    // A null card is only logged, and the view gets no feedback.
    if (card == null) {
      DebugLogger.logInfo("CardReplacementPresenter", "Card null!");
      return;
    }
    // Stops here when checkInternetAndStartProgress returns false, before any observer is created
    // or any request is sent.
    if (!checkInternetAndStartProgress(view)) {
      return;
    }
    // The request carries a Card built by CardUtils.createCardWithId from the given card's id, not
    // the card itself.
    getServicesApiHelper()
        .checkCardReplacementEligibility(
            CardUtils.createCardWithId(card.getCardId()), createEligibilityObserver());
  }

  @Override
  public void requestReplacement(Card card) {
    if (card == null) {
      DebugLogger.logInfo("CardReplacementPresenter", "Card null!");
      return;
    }
    // Unlike checkEligibility, this also returns early on a null or detached view, before any
    // progress is started.
    if (view == null || !view.isViewAttached()) {
      return;
    }
    if (!checkInternetAndStartProgress(view)) {
      return;
    }
    getServicesApiHelper()
        .requestCardReplacement(
            CardUtils.createCardWithId(card.getCardId()), createRequestObserver());
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // request code 1 is the call permission request
    if (requestCode == 1) {
      // Android delivers an empty grantResults array when the request is cancelled, which is
      // treated like a denial: nothing happens.
      if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
        launchCallScreen();
      }
    }
  }
}
