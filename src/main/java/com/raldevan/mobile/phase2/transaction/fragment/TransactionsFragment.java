/*
 * Shows a card's transactions with the same layout and sticky-label list as the search fragment,
 * driven by a StatementDetailPresenter. onViewCreated builds the presenter, then setupRecyclerView
 * takes the presenter's own transaction list for the adapter, then restoreState runs with the
 * fragment arguments. New data comes through showCardTransactions. A row tap sends the selected
 * transaction to TransactionActivity, and retry calls openStatementPdf with the presenter's saved
 * state when a card is present. Cancel asks the activity to refresh.
 */
package com.raldevan.mobile.phase2.transaction.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.phase2.transaction.activity.TransactionActivity;
import com.raldevan.mobile.views.OpenSansTextView;

import app.statements.TransactionsAdapter;

import app.statements2.TransactionCardView;

import java.util.List;

import app.statement.ItemSelectionListener;
import app.statement.RetryListener;

import timeperiod.TransactionItem;

import app.statements2.TransactionListStateView;

import app.ui.base2.BaseWebFragment;

import common.result.ListItem;

import app.statements.presenter.StatementDetailPresenter;

import timeperiod.DateHeader;

public class TransactionsFragment extends BaseWebFragment
        implements TransactionCardView, RetryListener, ItemSelectionListener {

    @BindView(R.id.transaction_layout_recycler_view)
    RecyclerView transactionRecyclerView;
    @BindView(R.id.label_sub_header)
    OpenSansTextView sticky_header_tv;
    @BindView(R.id.viewNoRecentTraction)
    View viewNoRecentTraction;

    /**
     * Set once from the presenter in setupRecyclerView; onItemSelected indexes it, while
     * showCardTransactions passes new items to the adapter and leaves this field as it is.
     */
    private List<ListItem> transactions;

    /**
     * Created in onViewCreated before setupRecyclerView, which reads its transactions, so the
     * presenter must exist first.
     */
    private TransactionListStateView presenter;
    private TransactionsAdapter adapter;

    /**
     * The adapter is built on the presenter's list, and this fragment is passed as both of its
     * listener arguments.
     */
    private void setupRecyclerView() {
        transactions = presenter.getTransactions();
        adapter = new TransactionsAdapter(transactions, this, this);
        transactionRecyclerView.setAdapter(adapter);
        transactionRecyclerView.setLayoutManager(
                new LinearLayoutManager(getContext()));
        sticky_header_tv.setVisibility(View.GONE);
        transactionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) transactionRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // A downward scroll uses the first partly visible row and an upward scroll the
                    // first fully visible one, so the label changes at different moments in each
                    // direction.
                    int visibleItemPosition =
                            dy > 0 ? layoutManager.findFirstVisibleItemPosition() :
                                    layoutManager.findFirstCompletelyVisibleItemPosition();
                    // A negative position means no row qualified, such as on an empty list, and
                    // the label is then left as it is.
                    if (visibleItemPosition < 0) {
                        return;
                    }

                    // View type 4 rows hold date headers, view type 2 rows hold transactions
                    if (adapter.getItemViewType(visibleItemPosition) == 4) {
                        ListItem header = adapter.getItem(visibleItemPosition);
                        if (header instanceof DateHeader) {
                            // Going down, the label shows the header's text and is made visible
                            // only when its title is empty.
                            if (dy > 0) {
                                DateHeader headerObj = (DateHeader) header;
                                headerObj.getText();
                                if (TextUtils.isEmpty(headerObj.getTitle())) {
                                    sticky_header_tv.setVisibility(View.VISIBLE);
                                }
                                sticky_header_tv.setText(headerObj.getText());

                            } else {
                                // Going up, the label shows the header's title and is hidden when
                                // that title is empty.
                                String textHeader = ((DateHeader) header).getTitle();
                                if (TextUtils.isEmpty(textHeader)) {
                                    sticky_header_tv.setVisibility(View.GONE);
                                }
                                sticky_header_tv.setText(textHeader);
                            }
                        }
                    } else if (adapter.getItemViewType(visibleItemPosition) == 2) {
                        if (sticky_header_tv.getVisibility() == View.GONE) {
                            ListItem header = adapter.getItem(visibleItemPosition);
                            if (header instanceof TransactionItem) {
                                sticky_header_tv.setVisibility(View.VISIBLE);
                                sticky_header_tv.setText(
                                        ((TransactionItem) header).getHeaderTitle());
                            }
                        }
                    } else {
                        sticky_header_tv.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public static TransactionsFragment newInstance(Bundle bundle) {
        TransactionsFragment fragment = new TransactionsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requires a card from getCard, an attached view and a TransactionActivity host; the
     * presenter's saveState result is what goes to openStatementPdf.
     */
    @Override
    public void onRetry() {
        if (getCard() != null && isViewAttached() && getActivity() instanceof TransactionActivity) {
            ((TransactionActivity) getActivity()).openStatementPdf(presenter.saveState());
        }
    }

    /**
     * Returns the base class's card unchanged; onRetry checks it for null before acting.
     */
    @Override
    public Card getCard() {
        return super.getCard();
    }

    /**
     * Asks the hosting TransactionActivity to refreshContent, and only when the view is attached
     * and the host is of that type.
     */
    public void navigateToStatements() {
        if (isViewAttached() && getActivity() instanceof TransactionActivity) {
            ((TransactionActivity) getActivity()).refreshContent();
        }
    }

    @Override
    public void onCancelled() {
        navigateToStatements();
    }

    /**
     * Passes the new items only to the adapter and redraws every row; the transactions field is
     * not reassigned here.
     */
    @Override
    public void showCardTransactions(List<ListItem> transactionsList) {
        adapter.setItems(transactionsList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses fragment_transaction_search, so the bound ids are the same as those of
     * TransactionSearchFragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_transaction_search, container, false);

        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        presenter.onRefresh2();
        super.onDestroyView();
    }

    /**
     * The order is presenter, then adapter setup on its list, then restoreState, so the adapter
     * exists before any data is pushed.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new StatementDetailPresenter(getApp(), this);
        setupRecyclerView();
        presenter.restoreState(getArguments());
    }

    /**
     * Non-transaction rows are ignored; a selected transaction goes to the activity's onSaveState
     * under POSTED_TRANSACTION_OBJECT.
     */
    @Override
    public void onItemSelected(int position) {
        if (isViewAttached() && transactions.get(position) instanceof TransactionItem
                && getActivity() instanceof TransactionActivity) {
            TransactionItem selectedTransaction = (TransactionItem) transactions.get(position);
            Bundle bundle = new Bundle();
            bundle.putParcelable("POSTED_TRANSACTION_OBJECT",
                    selectedTransaction.getTransaction());
            ((TransactionActivity) getActivity()).onSaveState(bundle);
        }
    }

    /**
     * True shows viewNoRecentTraction and false hides it with GONE.
     */
    @Override
    public void setCardEnabled(boolean enabled) {
        viewNoRecentTraction.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
