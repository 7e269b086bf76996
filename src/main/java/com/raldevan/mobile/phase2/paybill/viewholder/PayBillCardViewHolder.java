/*
 * Fills one card list row from a SubtitleItem, showing its subtitle as the card name and copying
 * the arrow visibility and icon ids. Taps are reported to a ViewStateListener with the current
 * adapter position.
 */
package com.raldevan.mobile.phase2.paybill.viewholder;

import com.raldevan.mobile.R;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.views.OpenSansTextView;

import app.payment.ViewStateListener;

import app.listitem.SubtitleItem;

import common.result.BaseViewHolder;

public class PayBillCardViewHolder extends BaseViewHolder<SubtitleItem> {
    @BindView(R.id.iv_checkBox)
    ImageView ivCheckBox;
    @BindView(R.id.tvCardName)
    OpenSansTextView tvCardName;
    @BindView(R.id.iv_dropDown)
    ImageView ivDropDown;


    private ViewStateListener listener;


    public PayBillCardViewHolder(@NonNull View itemView, ViewStateListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void setupItem(int adapterPosition, SubtitleItem item, View viewRoot) {
        tvCardName.setText(item.getSubtitle());
        ivDropDown.setVisibility(item.getArrowVisibility());
        // Resolves the drawable ids through Context.getDrawable directly, which requires API level
        // 21 or later, whereas the account and debit-card rows use ContextCompat.
        ivCheckBox.setImageDrawable(viewRoot.getContext().getDrawable(item.getSelectionIcon()));
        ivDropDown.setImageDrawable(viewRoot.getContext().getDrawable(item.getArrowIcon()));
    }

    @OnClick(R.id.rl_item_bank)
    void onCardItemClick() {
        listener.onItemClick(getAdapterPosition());
    }

    @OnClick(R.id.iv_dropDown)
    void onDropDownClick() {
        // Arrow taps on this row go to onPageChanged, while the account and debit-card rows send
        // them to onItemSelected.
        listener.onPageChanged(getAdapterPosition());
    }
}
