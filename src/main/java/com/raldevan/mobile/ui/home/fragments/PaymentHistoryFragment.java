/*
 * Shows a payment history list and leaves the data work to a presenter, which calls back through
 * the view interface to refresh the list, toggle the progress overlay and start activities. The
 * presenter is created in onCreateView and must exist before onViewCreated. onViewCreated builds
 * the adapter from the presenter's items, restores state from the arguments and starts loading.
 * onDestroyView notifies the presenter and drops it before the base class tears the view down.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldevan.mobile.R;

import app.settings.ui.AccountListView;
import app.settings.ui.IntentHandlerView;
import ui.adapters.PaymentAdapter;
import app.ui.base2.BaseWebFragment;
import listeners.DisclaimerClickListener;
import presenters.PaymentHistoryPresenterImpl;

public class PaymentHistoryFragment extends BaseWebFragment implements IntentHandlerView, DisclaimerClickListener {

    private PaymentAdapter adapter;
    private AccountListView presenter;

    @BindView(R.id.rv_payment_history)
    RecyclerView rvPaymentHistory;
    @BindView(R.id.fl_progress_layout)
    FrameLayout flProgressLayout;

    /**
     * The bundle set here is what onViewCreated later passes to the presenter's
     * restoreAccountState.
     */
    public static PaymentHistoryFragment newInstance(Bundle bundle) {
        PaymentHistoryFragment historyFragment = new PaymentHistoryFragment();
        historyFragment.setArguments(bundle);
        return historyFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_history, container, false);
        bindViews(view);
        presenter = new PaymentHistoryPresenterImpl(getApp(), this);
        return view;
    }

    /**
     * The presenter is used and then nulled before super, so no callback after this point can
     * reach it through this fragment.
     */
    @Override
    public void onDestroyView() {
        presenter.onRefresh2();
        presenter = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        presenter.restoreAccountState(getArguments());
        presenter.showAccountLoading();
    }

    /**
     * The adapter is built once from the presenter's items, so later changes appear only when
     * showAccountMessage calls notifyDataSetChanged.
     */
    private void setupRecyclerView() {
        adapter = new PaymentAdapter(presenter.getAccountItems(), this);
        rvPaymentHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPaymentHistory.setAdapter(adapter);
    }

    @Override
    public void showAccountMessage() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void startProgress() {
        resetHostState();
        flProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        flProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void handleAccountIntent(Intent intent) {
        launchActivity(intent);
    }

    /**
     * Disclaimer taps that the adapter reports are handed to the presenter's showAccountEmpty.
     */
    @Override
    public void onDisclaimerClick() {
        presenter.showAccountEmpty();
    }
}
