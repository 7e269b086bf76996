/*
 * Lists transaction search results in a RecyclerView, with a sticky label on top that follows the
 * date sections while scrolling. onViewCreated builds a TransactionListPresenter, sets up the list
 * with an empty ArrayList, and only then restores presenter state from the arguments, so the
 * adapter exists before results can arrive. Results come through showFilteredTransactions, which
 * swaps the list in both the fragment and the adapter. Tapping a transaction row passes it to the
 * hosting TransactionActivity, and onCancelled logs an analytics action and asks that activity to
 * refresh.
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
import com.raldevan.mobile.phase2.transaction.activity.TransactionActivity;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.views.OpenSansTextView;

import app.statements.TransactionsAdapter;

import app.statements2.TransactionStateView;
import app.statements2.TransactionFilterView;

import java.util.ArrayList;
import java.util.List;

import app.statement.ItemSelectionListener;

import app.ui.base2.BaseWebFragment;

import common.result.ListItem;

import app.statements.presenter.TransactionListPresenter;

import timeperiod.DateHeader;
import timeperiod.TransactionItem;

public class TransactionSearchFragment extends BaseWebFragment
        implements TransactionFilterView, ItemSelectionListener {

    /**
     * Label over the list that mirrors the date section at the top; hidden at setup and then
     * driven only by the scroll listener.
     */
    @BindView(R.id.label_sub_header)
    OpenSansTextView sticky_header_tv;
    /**
     * Visibility is driven only by setFilterEnabled.
     */
    @BindView(R.id.viewNoRecentTraction)
    View viewNoRecentTraction;
    @BindView(R.id.transaction_layout_recycler_view)
    RecyclerView transactionRecyclerView;

    /**
     * Stays null until onViewCreated, so onDestroyView depends on onViewCreated having run first.
     */
    private TransactionStateView presenter;
    private TransactionsAdapter adapter;
    /**
     * Kept as the same list last given to the adapter, so positions passed to onItemSelected index
     * the rows on screen.
     */
    private List<ListItem> searchResults;

    /**
     * The adapter starts on an empty list with this fragment as its selection listener, and rows
     * only appear once showFilteredTransactions supplies results.
     */
    private void setupRecyclerView() {
        searchResults = new ArrayList<>();
        adapter = new TransactionsAdapter(searchResults, this, null);
        transactionRecyclerView.setLayoutManager(
                new LinearLayoutManager(getContext()));
        transactionRecyclerView.setAdapter(adapter);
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
                    // Scrolling down (dy > 0) reads the first partly visible row, scrolling up
                    // reads the first fully visible one, so a header affects the label as soon as
                    // it enters going down but only once it is fully shown going up.
                    int visibleItemPosition =
                            dy > 0 ? layoutManager.findFirstVisibleItemPosition() :
                                    layoutManager.findFirstCompletelyVisibleItemPosition();
                    // The layout manager reports a negative position when no row qualifies, for
                    // example on an empty list, and the label is then left unchanged.
                    if (visibleItemPosition < 0) {
                        return;
                    }

                    // View type 4 rows hold date headers, view type 2 rows hold transactions
                    if (adapter.getItemViewType(visibleItemPosition) == 4) {
                        ListItem header = adapter.getItem(visibleItemPosition);
                        if (header instanceof DateHeader) {
                            // Going down, the label takes the header's text and is made visible
                            // only when the header's title is empty; otherwise its visibility is
                            // left as it was.
                            if (dy > 0) {
                                DateHeader headerObj = (DateHeader) header;
                                headerObj.getText();
                                if (TextUtils.isEmpty(headerObj.getTitle())) {
                                    sticky_header_tv.setVisibility(View.VISIBLE);
                                }
                                sticky_header_tv.setText(headerObj.getText());

                            } else {
                                // Going up, the label takes the header's title and is hidden when
                                // that title is empty.
                                String textHeader = ((DateHeader) header).getTitle();
                                if (TextUtils.isEmpty(textHeader)) {
                                    sticky_header_tv.setVisibility(View.GONE);
                                }
                                sticky_header_tv.setText(textHeader);
                            }
                        }
                    } else if (adapter.getItemViewType(visibleItemPosition) != 2) {
                        sticky_header_tv.setVisibility(View.GONE);
                    } else {
                        // On a transaction row the label is filled only while it is hidden, using
                        // the row's header title, so a label that is already showing keeps its
                        // current text.
                        if (sticky_header_tv.getVisibility() == View.GONE) {
                            ListItem header = adapter.getItem(visibleItemPosition);
                            if (header instanceof TransactionItem) {
                                sticky_header_tv.setVisibility(View.VISIBLE);
                                sticky_header_tv.setText(
                                        ((TransactionItem) header).getHeaderTitle());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The bundle becomes the arguments that onViewCreated passes to presenter.restoreState.
     */
    public static TransactionSearchFragment newInstance(@NonNull Bundle bundle) {
        TransactionSearchFragment fragment = new TransactionSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing unless the view is attached and the host is a TransactionActivity; otherwise it
     * logs three analytics strings and asks the activity to refreshContent.
     */
    @Override
    public void onCancelled() {
        if (isViewAttached() && getActivity() instanceof TransactionActivity) {
            AnalyticsHelper.trackAction(getActivity(),
                    getString(R.string.sub_category_transactions),
                    getString(R.string.sub_sub_category_clicked_change_statements),
                    getString(R.string.sub_sub_sub_category_empty));
            ((TransactionActivity) getActivity()).refreshContent();
        }
    }

    /**
     * TransactionsFragment inflates this same layout, so both fragments bind the same three view
     * ids.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction_search, container, false);

        bindViews(view);
        return view;
    }

    /**
     * Assumes onViewCreated has set the presenter; onRefresh2 runs before the base class's
     * teardown.
     */
    @Override
    public void onDestroyView() {
        presenter.onRefresh2();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new TransactionListPresenter(getApp(), this);
        setupRecyclerView();

        presenter.restoreState(getArguments());
    }

    /**
     * Date headers and other non-transaction rows are ignored; a selected transaction goes to the
     * activity's onSaveState in a new bundle under POSTED_TRANSACTION_OBJECT.
     */
    @Override
    public void onItemSelected(int position) {
        if (isViewAttached() && searchResults.get(position) instanceof TransactionItem
                && getActivity() instanceof TransactionActivity) {
            TransactionItem selectedTransaction = (TransactionItem) searchResults.get(position);
            Bundle bundle = new Bundle();
            bundle.putParcelable("POSTED_TRANSACTION_OBJECT",
                    selectedTransaction.getTransaction());
            ((TransactionActivity) getActivity()).onSaveState(bundle);
        }
    }

    /**
     * True shows viewNoRecentTraction and false hides it with GONE, so it takes no layout space.
     */
    @Override
    public void setFilterEnabled(boolean enabled) {
        viewNoRecentTraction.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The field is replaced first so later onItemSelected lookups use the new list, then every row
     * is redrawn with notifyDataSetChanged.
     */
    @Override
    public void showFilteredTransactions(List<ListItem> searchResults) {
        this.searchResults = searchResults;
        adapter.setItems(searchResults);
        adapter.notifyDataSetChanged();
    }
}
