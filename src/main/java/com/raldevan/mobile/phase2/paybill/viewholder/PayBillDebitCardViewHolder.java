/*
 * Fills one debit-card list row from a DebitCardModel: the label, a pay-from description colored
 * with the model's expiry color, the selection and arrow icons, and the arrow's visibility. Row
 * and arrow taps reach the ViewStateListener with the current adapter position.
 */
package com.raldevan.mobile.phase2.paybill.viewholder;

import com.raldevan.mobile.R;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.views.OpenSansTextView;

import app.payment.ViewStateListener;

import app.listitem.DebitCardModel;

import common.result.BaseViewHolder;

public class PayBillDebitCardViewHolder extends BaseViewHolder<DebitCardModel> {
    @BindView(R.id.iv_checkBox)
    ImageView ivCheckBox;
    @BindView(R.id.tvItemHeader)
    OpenSansTextView tvItemHeader;
    @BindView(R.id.tvItemDescription)
    OpenSansTextView tvItemDescription;
    @BindView(R.id.iv_dropDown)
    ImageView ivDropDown;

    private ViewStateListener listener;

    public PayBillDebitCardViewHolder(@NonNull View itemView, ViewStateListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void setupItem(int adapterPosition, DebitCardModel item, View viewRoot) {
        tvItemHeader.setText(item.getLabel());
        ivDropDown.setVisibility(item.getArrowVisibility());
        tvItemDescription.setText(item.getPayFromDescription());
        tvItemDescription.setTextColor(item.getExpiryDateColor());
        // ContextCompat resolves both drawable ids against the row's own context.
        ivCheckBox.setImageDrawable(ContextCompat.getDrawable(viewRoot.getContext(), item.getSelectionIcon()));
        ivDropDown.setImageDrawable(ContextCompat.getDrawable(viewRoot.getContext(), item.getArrowIcon()));
    }

    @OnClick(R.id.rl_item_bank)
    void onDebitCardItemClick() {
        listener.onItemClick(getAdapterPosition());
    }

    @OnClick(R.id.iv_dropDown)
    void onDropDownClick() {
        // As in the account row, arrow taps go to onItemSelected and row taps to onItemClick.
        listener.onItemSelected(getAdapterPosition());
    }
}
