/*
 * Shows one filter option as a text row with a status icon on its left, and reports a tap on it to
 * an AccountSelectionListener with the row's adapter position.
 */
package com.raldevan.mobile.phase2.offers.viewholder;

import com.raldevan.mobile.R;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldevan.mobile.phase2.offers.model.FilterModel;
import com.raldevan.mobile.views.OpenSansTextView;

import listeners.AccountSelectionListener;

public class FilterViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_filter_option)
    OpenSansTextView mFilterTv;

    private AccountSelectionListener listener;

    public FilterViewHolder(View itemView, AccountSelectionListener listener) {
        super(itemView);
        this.listener = listener;
        // ButterKnife.bind fills mFilterTv and wires onFilterClick through
        // FilterViewHolder_ViewBinding.
        ButterKnife.bind(this, itemView);
    }

    public void bind(FilterModel filterModel) {
        mFilterTv.setText(filterModel.getCardTitle());
        // getDrawableStatus is a drawable resource id placed on the left. The zeros leave top,
        // right and bottom empty.
        mFilterTv.setCompoundDrawablesWithIntrinsicBounds(filterModel.getDrawableStatus(), 0, 0, 0);
    }

    @OnClick(R.id.tv_filter_option)
    void onFilterClick() {
        listener.onItemSelected(getAdapterPosition());
    }
}
