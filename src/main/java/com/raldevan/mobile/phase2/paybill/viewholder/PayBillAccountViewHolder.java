/*
 * Fills one bank-account list row from a BankAccountModel and forwards three kinds of tap to a
 * shared ViewStateListener, along with the row's adapter position. The model supplies every
 * visibility value, text and drawable id, so setupItem only copies them onto the views. The
 * annotated view fields are filled by PayBillAccountViewHolder_ViewBinding before setupItem can
 * use them.
 */
package com.raldevan.mobile.phase2.paybill.viewholder;

import com.raldevan.mobile.R;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.views.OpenSansTextView;

import app.listitem.BankAccountModel;
import app.payment.ViewStateListener;

import common.result.BaseViewHolder;

public class PayBillAccountViewHolder extends BaseViewHolder<BankAccountModel> {
    @BindView(R.id.iv_checkBox)
    ImageView ivCheckBox;
    @BindView(R.id.tvItemHeader)
    OpenSansTextView tvItemHeader;
    @BindView(R.id.iv_dropDown)
    ImageView ivDropDown;
    @BindView(R.id.rlVerificationLayout)
    RelativeLayout rlVerificationLayout;
    @BindView(R.id.rlVerificationText)
    RelativeLayout rlVerificationText;
    @BindView(R.id.tvVerificationWarning)
    OpenSansTextView tvVerificationWarning;
    @BindView(R.id.tvVerifyButton)
    OpenSansTextView tvVerifyButton;

    private ViewStateListener listener;

    /**
     * The listener is used by every click handler; each handler reports getAdapterPosition() at
     * tap time, not the position that was passed to setupItem.
     */
    public PayBillAccountViewHolder(@NonNull View itemView, ViewStateListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void setupItem(int adapterPosition, BankAccountModel item, View viewRoot) {
        tvItemHeader.setText(item.getLabel());
        ivDropDown.setVisibility(item.getArrowVisibility());
        ivCheckBox.setImageDrawable(ContextCompat.getDrawable(viewRoot.getContext(), item.getSelectionIcon()));
        ivDropDown.setImageDrawable(ContextCompat.getDrawable(viewRoot.getContext(), item.getArrowIcon()));
        rlVerificationLayout.setVisibility(item.getVerificationViewVisibility());
        rlVerificationText.setVisibility(item.getVerificationTextVisibility());
        // The SPANNABLE buffer together with LinkMovementMethod lets link spans inside the warning
        // text respond to taps.
        tvVerificationWarning.setText(item.getVerificationWarningText(), TextView.BufferType.SPANNABLE);
        tvVerificationWarning.setMovementMethod(LinkMovementMethod.getInstance());
        tvVerifyButton.setVisibility(item.getVerificationButtonVisibility());
    }

    @OnClick(R.id.rl_item_bank)
    void onBankItemClick() {
        // Row taps go to onItemClick, arrow taps to onItemSelected and verify taps to onScrolled;
        // the listener decides what each one does.
        listener.onItemClick(getAdapterPosition());
    }

    @OnClick(R.id.iv_dropDown)
    void onDropDownClick() {
        listener.onItemSelected(getAdapterPosition());
    }

    @OnClick(R.id.tvVerifyButton)
    void onVerifyButtonCLick() {
        listener.onScrolled(getAdapterPosition());
    }
}
