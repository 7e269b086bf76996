/*
 * Lists cards for the offers filter and returns the choice to the host activity. onCreateView
 * builds the presenter from the fragment arguments. onViewCreated then sets up the list with the
 * presenter's filter items and asks it to load cards. Adapter selections and the done button go to
 * the presenter, which redraws rows through refreshCardsAt or refreshAllCards and ends the screen
 * through finishWithResult.
 */
package com.raldevan.mobile.phase2.offers.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.offers.adapter.FilterAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import contracts.FilterPresenter;
import contracts.FilterView;

import com.raldevan.mobile.R;

import app.offers2.OffersFragment;

import app.logging.DebugLogger;

import app.ui.base2.BaseWebFragment;

import listeners.AccountSelectionListener;

import app.offers3.FilterPresenterImpl;

public class FilterFragment extends BaseWebFragment implements AccountSelectionListener, FilterView {

    @BindView(R.id.rv_card_list)
    RecyclerView cardListRv;
    @BindView(R.id.fl_progress_layout)
    FrameLayout flProgressLayout;
    private FilterAdapter adapter;
    private FilterPresenter presenter;

    public static FilterFragment newInstance(Bundle bundle) {
        FilterFragment fragment = new FilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(
        LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        bindViews(view);
        // The presenter must exist before onViewCreated, where setupCardList reads its filter
        // items.
        presenter = new FilterPresenterImpl(this, getActivity().getApplication(), getArguments());
        return view;

    }

    @OnClick(R.id.btn_done)
    public void onDoneClick() {
        DebugLogger.logDebug("FilterFragment", "done click");
        presenter.onDoneClick();
    }

    @Override
    public void finishWithResult(Intent data, int result) {
        DebugLogger.logDebug("FilterFragment", "done setResultAndFinish " + result);
        DebugLogger.logDebug(OffersFragment.class.getSimpleName(), "Setting res " + result);
        // The result is set on the host activity before it finishes, so the activity's caller
        // receives it.
        getActivity().setResult(result, data);
        getActivity().finish();
    }

    @Override
    public void onItemSelected(int position) {
        DebugLogger.logDebug("FilterFragment", "done onItemClick");
        presenter.onItemClick(position);
    }

    /**
     * The adapter shows the presenter's item list and reports selections to this fragment, and
     * rows are redrawn when the presenter calls the refresh methods.
     */
    private void setupCardList() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        cardListRv.setLayoutManager(layoutManager);
        cardListRv.setHasFixedSize(true);

        //init adapter
        adapter = new FilterAdapter(presenter.getFilterItems(), this);
        cardListRv.setAdapter(adapter);
    }

    @Override
    public void refreshCardsAt(int position, int otherPosition) {
        // Rebinds just two rows, for example positions 3 and 0, leaving the rest of the list
        // untouched.
        adapter.notifyItemChanged(position);
        adapter.notifyItemChanged(otherPosition);
    }

    @Override
    public void refreshAllCards() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must be attached before loadCards, because refresh callbacks from the
        // presenter use it.
        setupCardList();
        presenter.loadCards();
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroy();
        presenter = null;
        super.onDestroyView();
    }
}
