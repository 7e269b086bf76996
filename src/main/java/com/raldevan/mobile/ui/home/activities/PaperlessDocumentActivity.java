/*
 * Lists the statements of one card and returns the one the user picks. `onCreate` reads the launch
 * extras, binds the list, records analytics, then calls `loadStatements`. `loadStatements` takes
 * the statements from an `ObjectCache` entry keyed by card id, or fetches them through
 * `CardServices`; both paths end in `handleStatementResponse`, which caches the response and
 * builds the adapter. Tapping an item finishes with `RESULT_OK` and the statement's id, ending
 * date, position and PDF flag. The statements list and `lastViewedPosition` are shared by loading,
 * display and selection.
 */
package com.raldevan.mobile.ui.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.cards.CardDetailRequest;
import com.raldevan.mobile.api.models.cards.Statement;
import com.raldevan.mobile.api.retrofit.services.CardServices;
import com.raldevan.mobile.utils.AmountFormatter;
import com.raldevan.mobile.utils.AnalyticsTracker;
import com.raldevan.mobile.utils.ApiErrorUtils;
import com.raldevan.mobile.utils.CardCache;

import app.cache.ObjectCache;

import app.logging.DebugLogger;

import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;

import ui.adapters.StatementListAdapter;

import androidx.recyclerview.widget.DividerItemDecoration;

import listeners.AccountSelectionListener;

import tracing.ClickTracer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaperlessDocumentActivity extends BaseActivity implements AccountSelectionListener, AccountActionListener {

    private RecyclerView recyclerView;

    private List<Statement> statements;
    /**
     * Read from the `IS_FROM` extra. It picks the toolbar title and is passed to the adapter.
     */
    private boolean fromChangeStatement;
    /**
     * -1 means no statement is marked. Any other value indexes `statements`, marking that item and
     * setting the first scroll position. The caller gets it back as `LAST_VIEWED_POSITION` and can
     * pass it in again.
     */
    private int lastViewedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paperless_document);
        applyStatusBarColor(R.color.white);
        // Without extras, both fields keep their defaults, false and -1.
        if (getIntent() != null && getIntent().getExtras() != null) {
            fromChangeStatement = getIntent().getExtras().getBoolean("IS_FROM");
            lastViewedPosition = getIntent().getIntExtra("LAST_VIEWED_POSITION", -1);
        }
        bindRecyclerView();
        trackScreenAction(R.string.ua_account_summary_transactions_change_statement_period);
        AnalyticsTracker.trackStateWithSubCategories(PaperlessDocumentActivity.this,
                getString(R.string.category),
                getString(R.string.sub_category_overview_change_statement),
                getString(R.string.subsub_category_overview_change_statement),
                getString(R.string.subsub_subcategory_overview_change_statement),
                getString(R.string.pagename_overview_change_statement)
        );
        loadStatements();
    }

    private void loadStatements() {

        // When offline, it shows the error and returns before touching the cache or network, so no
        // list is shown.
        if (!AmountFormatter.hasNetwork(this)) {
            showNoInternetError();
            AmountFormatter.setVisibilityAll(View.VISIBLE);
            return;
        }

        // Reset before loading, so `onItemSelected` never indexes statements from an earlier load.
        statements = new ArrayList<>();
        hideLoading();

        CardDetailRequest statementRequest = new CardDetailRequest();
        CardServices cardServices = getCardServices();
        Card selectedCard = findSelectedCard();
        // Without a card or a service there is nothing to request. The message mapped from code 0
        // is shown and loading stops.
        if (selectedCard == null || cardServices == null) {
            showLoading();
            showSnackbar(ApiErrorUtils.getErrorMessageForCode(0));
            return;
        }
        statementRequest.setCardId(selectedCard.getCardId());
        // Reuse a cached response for this card when one exists
        Map<String, Response<List<Statement>>> statementList = (Map<String, Response<List<Statement>>>) ObjectCache.getInstance().get("statement_list");
        // The cache holds one card's response at most, because `handleStatementResponse` replaces
        // the whole map. For example, after card A and then card B load, only B is cached, so
        // opening A again calls the network.
        if (statementList == null || statementList.get(statementRequest.getCardId()) == null) {
            Call<List<Statement>> call = cardServices.getStatements(statementRequest);
            // The session refresh is scheduled only while the screen is not finishing. The request
            // is enqueued either way.
            if (!isFinishing()) {
                scheduleSessionRefresh();
            }
            call.enqueue(new Callback<List<Statement>>() {
                @Override
                public void onResponse(Call<List<Statement>> call, Response<List<Statement>> response) {
                    // The card id comes from the request object, so the response is cached under
                    // the card it was fetched for.
                    handleStatementResponse(response, statementRequest.getCardId());
                }

                @Override
                public void onFailure(Call<List<Statement>> call, Throwable t) {
                    DebugLogger.logInfo(PaperlessDocumentActivity.class.getSimpleName(), t.getMessage());
                    // On failure, `showError` receives the throwable itself and the list stays
                    // unset.
                    AmountFormatter.setVisibilityAll(View.VISIBLE);
                    showLoading();
                    showError(t);
                }
            });

        } else {
            // The cached response goes through the same handling as a fresh one, so caching and
            // marking work the same on both paths.
            Response<List<Statement>> response = statementList.get(statementRequest.getCardId());

            handleStatementResponse(response, statementRequest.getCardId());
        }
    }

    /**
     * A non-empty `SELECTED_CARD_ID` extra takes priority over the cache's current selection.
     * `getSubtitle` uses the same lookup, so the subtitle matches the listed card.
     */
    private Card findSelectedCard() {
        Bundle bundle = new Bundle();
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("SELECTED_CARD_ID"))) {
            return CardCache.getCardById(bundle.getString("SELECTED_CARD_ID"));
        }
        return CardCache.getSelectedCard();
    }

    private void bindRecyclerView() {
        recyclerView = findViewById(R.id.paperless_recycler_view);
    }

    private void handleStatementResponse(Response<List<Statement>> response, String cardId) {
        showLoading();
        // Stops when the screen is closing, or when the base `handleResponse` returns true for
        // this response.
        if (isFinishing() || handleResponse(response)) {
            return;
        }
        // Only a 200 with a body counts as data. For example, a 500 goes to the else branch and
        // shows the message mapped from 500.
        if (response.code() == 200 && response.body() != null) {
            // A new map replaces any earlier entry, so only this card stays cached.
            Map<String, Response<List<Statement>>> statementMap = new HashMap<>();
            statementMap.put(cardId, response);
            ObjectCache.getInstance().put("statement_list", statementMap);
            AmountFormatter.setVisibilityAll(View.GONE);
            statements = response.body();
            // A cached response hands back the same `Statement` objects, so a mark set on an
            // earlier visit would otherwise remain.
            for (Statement statement : statements) {
                statement.setLastViewed(false);
            }
            showStatements();
        } else {
            AmountFormatter.setVisibilityAll(View.VISIBLE);
            showSnackbar(ApiErrorUtils.getErrorMessageForCode(response.code()));
        }
    }

    private void showStatements() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 1 is the vertical orientation of `DividerItemDecoration`. Each call adds another
        // decoration.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        if (lastViewedPosition != -1) {
            // Marks after the reset loop, so at most one statement carries the mark.
            statements.get(lastViewedPosition).setLastViewed(true);
        }
        StatementListAdapter statementListAdapter = new StatementListAdapter(this, statements, this, fromChangeStatement);
        recyclerView.setAdapter(statementListAdapter);
        recyclerView.scrollToPosition(lastViewedPosition);
    }

    @Override
    public void onItemSelected(int position) {

        Intent resultIntent = new Intent();
        // `position` comes from the adapter, which was built on this same list.
        resultIntent.putExtra("STATEMENT_ID", statements.get(position).getStatementId());
        resultIntent.putExtra("STATEMENT_ENDING_DATE", statements.get(position).getStatementEndingDate());
        // Sent back so the next launch can mark and scroll to this item.
        resultIntent.putExtra("LAST_VIEWED_POSITION", position);
        resultIntent.putExtra("HAS_PDF_STATEMENT_IMAGE", statements.get(position).isHasPdfStatementImage());
        setResult(RESULT_OK, resultIntent);
        overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
        finish();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, but only Home closes the screen. ClickTracer.onClickExit() sits in
        // finally, so it follows ClickTracer.onMenuItemClickEnter(item) even when the body throws.
        ClickTracer.onMenuItemClickEnter(item);
        try {
            if (item.getItemId() == android.R.id.home) {
                finish();
                overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
            }
            return true;
        } finally {
            ClickTracer.onClickExit();
        }
    }

    @Override
    protected AccountActionListener getPresenter() {
        return this;
    }

    @Override
    protected BaseActivity.ToolbarMode getAppBarLevel() {
        return BaseActivity.ToolbarMode.TWO_LINE;
    }

    @Override
    protected String getSubtitle() {
        Card selectedCard = findSelectedCard();
        if (selectedCard == null) {
            return "";
        }
        // Example: type CREDIT and number ****1234 give "CREDIT - ****1234". With no card, the
        // subtitle is an empty string.
        return String.format("%s - %s", selectedCard.getCardType(), selectedCard.getCardNumber());
    }

    @Override
    protected String getToolbarTitle() {
        if (fromChangeStatement) {
            return getString(R.string.change_statement_period);
        }
        return getString(R.string.sd_statements);
    }

    @Override
    public void onDismiss() {
        // Dismissal and the account action both end in `onBackPressed`, which finishes without
        // `setResult`, so the caller gets `RESULT_CANCELED`.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
    }

    @Override
    public void onAccountAction() {
        onBackPressed();
    }

    @Override
    public String getScreenName() {
        return PaperlessDocumentActivity.class.getSimpleName();
    }

}
