/*
 * Renders a list header row by copying a HeaderItem's title into its single text view; the
 * position and clickedView arguments are ignored.
 */
package com.raldevan.mobile.phase2.profile.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import app.bank.item.HeaderItem;

import common.result.BaseViewHolder;

public class AccountItemHeaderHolder extends BaseViewHolder<HeaderItem> {
	/**
	 * Null until AccountItemHeaderHolder_ViewBinding assigns it, so setupItem fails with a
	 * NullPointerException on a holder that was never bound.
	 */
	@BindView(R.id.tv_account_header)
	OpenSansTextView tvAccountHeader;

	public AccountItemHeaderHolder(@NonNull View itemView) {
		super(itemView);
	}

	@Override
	public void setupItem(int position, HeaderItem item, View clickedView) {
		tvAccountHeader.setText(item.getTitle());
	}
}
