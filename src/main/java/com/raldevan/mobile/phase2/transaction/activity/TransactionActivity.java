/*
 * Hosts the transaction screens for one card, swapping list, search and details fragments in a
 * single frame layout and opening a time-period sheet over them. onCreate builds a
 * StatementPresenter2, hands it the intent and records analytics. The TransactionDetailCallbacks
 * methods then replace or stack fragments in that frame. onDetailsLoaded fetches the selected
 * card's statements, caches a successful list under "statement_list" and opens
 * TimePeriodBottomSheet with the presenter. Back either pops a stacked fragment or finishes the
 * activity, and the toolbar subtitle comes from the card chosen by getSelectedCard.
 */
package com.raldevan.mobile.phase2.transaction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.cards.CardDetailRequest;
import com.raldevan.mobile.api.models.cards.Statement;
import com.raldevan.mobile.phase2.transaction.fragment.TransactionDetailsFragment;
import com.raldevan.mobile.phase2.transaction.fragment.TransactionSearchFragment;
import com.raldevan.mobile.phase2.transaction.fragment.TransactionsFragment;
import com.raldevan.mobile.ui.home.activities.EsignPdfViewerActivity;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.ApiErrorUtils;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardCache;
import com.raldevan.mobile.utils.DateUtil;
import com.raldevan.mobile.utils.FragmentHelper;

import app.ui.base2.BaseActivity;
import app.cache.ObjectCache;
import app.ui.callback.AccountActionListener;
import app.logging.DebugLogger;
import app.statements2.TransactionDetailCallbacks;
import app.statements2.TransactionListView;
import app.statements.presenter.StatementPresenter2;

import deeplink.DeepLinkNavigationHelper;

import pushmodel.PushCardInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import transactions.timeperiod.TimePeriodBottomSheet;

import tracing.ClickTracer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionActivity extends BaseActivity
    implements TransactionDetailCallbacks, AccountActionListener {

  /**
   * Typed as TransactionListView but set only to a StatementPresenter2 in initPresenter during
   * onCreate. Every method that uses it relies on onCreate having run.
   */
  private TransactionListView presenter;

  /**
   * Set only through setTitle and returned by getToolbarTitle. It is null until setTitle is first
   * called.
   */
  private String title;

  /**
   * Picks the card in priority order: a push message's last four digits, then a SELECTED_CARD_ID
   * extra, then CardCache's selected card. A failed lookup does not fall through to the next
   * source. For example, a push number with no cached match yields an empty Card even if
   * SELECTED_CARD_ID is set. The method never returns null.
   */
  private Card getSelectedCard() {
    Bundle bundle = getIntent().getExtras();
    PushCardInfo pushCardInfo = DeepLinkNavigationHelper.INSTANCE.getPushMessage(bundle);
    Card card;
    if (pushCardInfo != null && pushCardInfo.getCardLastFour() != null) {
      card = CardCache.getCardByNumber(pushCardInfo.getCardLastFour());
    } else if (bundle != null && !TextUtils.isEmpty(bundle.getString("SELECTED_CARD_ID"))) {
      card = CardCache.getCardById(bundle.getString("SELECTED_CARD_ID"));
    } else {
      card = CardCache.getSelectedCard();
    }
    return card == null ? new Card() : card;
  }

  private void initPresenter() {
    this.presenter = new StatementPresenter2(this);
    this.presenter.handleIntent(this.getIntent());
  }

  /**
   * Stops if the activity is finishing or handleResponse returns true. A 200 response with a body
   * is cached in a one-entry map keyed by the card id, and the sheet opens with
   * LAST_VIEWED_POSITION set to the presenter's item count. Any other code, or a null body, shows
   * the error message for that code.
   */
  private void handleStatementsResponse(Response<List<Statement>> response, String cardId) {
    showLoading();
    if (isFinishing() || handleResponse(response)) return;
    if (response.code() == 200 && response.body() != null) {
      Map<String, Response<List<Statement>>> map = new HashMap<>();
      map.put(cardId, response);
      ObjectCache.getInstance().put("statement_list", map);
      AppUtils.setVisibilityAll(View.GONE);
      Bundle bundle = new Bundle();
      bundle.putInt("LAST_VIEWED_POSITION", presenter.getItemCount());
      onDetailsBundle(bundle);
    } else {
      AppUtils.setVisibilityAll(View.VISIBLE);
      showSnackbar(ApiErrorUtils.getErrorMessageForCode(response.code()));
    }
  }

  /**
   * Opens the details view. It sets the details title, hands the bundle to presenter.restoreState
   * and then adds TransactionDetailsFragment on the back stack, where onBackPressed can pop it.
   */
  @Override
  public void onSaveState(@NonNull Bundle bundle) {
    setTitle(getString(R.string.transaction_details));
    presenter.restoreState(bundle);
    FragmentHelper.addFragmentToBackStack(
        this, R.id.activity_transaction_frame_layout, TransactionDetailsFragment.newInstance(bundle));
  }

  @Override
  public void onRestoreState(@NonNull Bundle bundle) {
    FragmentHelper.replaceFragmentWithTag(
        this,
        R.id.activity_transaction_frame_layout,
        TransactionsFragment.newInstance(bundle),
        "TransactionsFragment");
  }

  /**
   * Reuses the "TransactionsFragment" tag for the search fragment, so that tag names whichever of
   * the two fragments was placed last.
   */
  @Override
  public void onArgumentsReady(@NonNull Bundle bundle) {
    FragmentHelper.replaceFragmentWithTag(
        this,
        R.id.activity_transaction_frame_layout,
        TransactionSearchFragment.newInstance(bundle),
        "TransactionsFragment");
  }

  /**
   * Without a network, it only shows the offline error and makes views visible. Otherwise the
   * request takes its id from CardCache.getSelectedCard directly, not from the push or extra
   * lookups in getSelectedCard. scheduleSessionRefresh is skipped if the activity is already
   * finishing.
   */
  @Override
  public void onDetailsLoaded() {
    if (!AppUtils.hasNetwork(this)) {
      showNoInternetError();
      AppUtils.setVisibilityAll(View.VISIBLE);
    } else {
      hideLoading();
      CardDetailRequest request = new CardDetailRequest();
      request.setCardId(CardCache.getSelectedCard().getCardId());
      Call<List<Statement>> call = getCardServices().getStatements(request);
      if (!isFinishing()) {
        scheduleSessionRefresh();
      }
      call.enqueue(
          new Callback<List<Statement>>() {
            @Override
            public void onFailure(Call<List<Statement>> call, Throwable t) {
              DebugLogger.logInfo("TransactionActivity", t.getMessage());
              AppUtils.setVisibilityAll(View.VISIBLE);
              showLoading();
              showError(t);
            }

            @Override
            public void onResponse(
                Call<List<Statement>> call, Response<List<Statement>> response) {
              // request is captured by the callback, so the cache key is the id that was actually
              // sent, even if the selected card changes before the reply.
              handleStatementsResponse(response, request.getCardId());
            }
          });
    }
  }

  @Override
  public void onAccountAction() {
    onBackPressed();
  }

  /**
   * Takes a String, so calls with a String pick this overload over
   * Activity.setTitle(CharSequence). It stores the title for getToolbarTitle and sends it along
   * with the current card subtitle.
   */
  public void setTitle(String title) {
    this.title = title;
    setLevel2Titles(title, getSubtitle());
  }

  public void refreshContent() {
    presenter.refresh();
  }

  @Override
  public void onDetailsError() {
    setTitle(getString(R.string.transaction));
    Bundle bundle = new Bundle();
    bundle.putBoolean("IS_FROM_OVER_VIEW", true);
    bundle.putString("SELECTED_CARD_ID", getSelectedCard().getCardId());
    FragmentHelper.addFragmentIfNotSaved(
        this, R.id.activity_transaction_frame_layout, TransactionSearchFragment.newInstance(bundle));
  }

  /**
   * The document title is the statement_ending text, " - ", and the end date formatted with style
   * 3. A missing STATEMENT_ENDING_DATE reads as 0 from the bundle. STATEMENT_ID is sent as both
   * the document name and the statement id.
   */
  public void openStatementPdf(@NonNull Bundle bundle) {
    Intent intent = new Intent(this, EsignPdfViewerActivity.class);
    intent.putExtra(
        "document_title",
        AppUtils.formatWithTwoArgs(
            "%s - %s",
            getString(R.string.statement_ending),
            DateUtil.formatDateByStyle(bundle.getLong("STATEMENT_ENDING_DATE"), 3)));
    intent.putExtra(
        "document_name", bundle.getString("STATEMENT_ID"));
    intent.putExtra(
        "statement_id", bundle.getString("STATEMENT_ID"));
    intent.putExtra("card_id", bundle.getString("SELECTED_CARD_ID"));
    startActivity(intent);
  }

  /**
   * Showing a DialogFragment after state is saved throws IllegalStateException. So the sheet is
   * dropped without notice when the activity is finishing, destroyed, or past saving its state.
   */
  @Override
  public void onDetailsBundle(Bundle bundle) {
    if(isFinishing())
      return;
    if (!getSupportFragmentManager().isStateSaved()) {
      DialogFragment fragment = TimePeriodBottomSheet.createInstance(bundle, presenter);
      if(!isDestroyed())
        fragment.show(getSupportFragmentManager(), "TransactionActivity");
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    presenter.handleActivityResult(requestCode, resultCode, data);
  }

  /**
   * Order matters here. An empty presenter finishes the activity even if fragments are stacked.
   * Otherwise a stacked fragment, such as details from onSaveState, is popped and the list title
   * is restored. With nothing stacked, the activity finishes.
   */
  @Override
  public void onBackPressed() {
    if (presenter.isEmpty()) finish();
    else if (FragmentHelper.getBackStackCount(this) > 0) {
      setTitle(getString(R.string.transaction));
      FragmentHelper.popBackStackIfNotSaved(this);
    } else finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout is set before initPresenter, so the frame used by the fragment callbacks exists
    // before the presenter first sees the intent.
    setContentView(R.layout.activity_transaction);
    applyStatusBarColor(R.color.white);
    initPresenter();
    trackScreenAction(R.string.ua_account_summary_transactions);
    AnalyticsHelper.trackStateWithSubCategories(
        this,
        getString(R.string.category),
        getString(R.string.sub_category_overview_transactions),
        getString(R.string.subsub_category_overview_transactions),
        getString(R.string.subsub_subcategory_overview_transactions),
        getString(R.string.pagename_overview_transactions));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    ClickTracer.begin(item);
    try {
      // Only home is handled. Every other item returns false without reaching super.
      if (item.getItemId() == android.R.id.home) {
        onBackPressed();
        return true;
      }
      return false;
    } finally {
      ClickTracer.end();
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
    return ToolbarMode.L2;
  }

  @Override
  protected String getSubtitle() {
    // Recomputes the card on each call, reading the intent and CardCache again. An unknown card is
    // formatted from an empty Card.
    return AppUtils.formatCardDisplay(getSelectedCard());
  }

  @Override
  protected String getToolbarTitle() {
    return title;
  }

  @Override
  public String getScreenName() {
    return "TransactionActivity";
  }
}
