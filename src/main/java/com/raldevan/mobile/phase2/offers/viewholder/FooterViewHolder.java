/*
 * Footer row with no data to show, so setupItem does nothing. Its only job is to pass a tap on the
 * text_link view, together with the row's adapter position, to the offers click listener.
 */
package com.raldevan.mobile.phase2.offers.viewholder;

import com.raldevan.mobile.R;

import android.view.View;

import androidx.annotation.NonNull;

import app.offers.adapter.OffersAdapter;

import butterknife.OnClick;

import common.result.BaseViewHolder;

public class FooterViewHolder extends BaseViewHolder {

    private OffersAdapter.OnItemClickListener listener;

    public FooterViewHolder(OffersAdapter.OnItemClickListener listener, @NonNull View itemView) {
        super(itemView);
        bindViews(view);
        this.listener = listener;
    }

    @Override
    public void setupItem(int position, Object object, View view) {

    }

    @OnClick(R.id.text_link)
    void onLinkTextClick(View view) {
        listener.onItemClick(view, getAdapterPosition());
    }
}
