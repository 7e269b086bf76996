/*
 * Shows one bank account row and reports taps back to its owner through an IntCallback, keyed by
 * the row's adapter position. setupItem copies the item's name, bank details and status text into
 * the views that AccountItemHolder_ViewBinding assigns, and lets the item decide which
 * verification parts are visible. The same binding class wires the two click handlers below to the
 * whole row and to the verify button. Because holders are recycled, every visibility is set on
 * each call so nothing from a previous item is left showing.
 */
package com.raldevan.mobile.phase2.profile.viewholder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.AccessibilityUtils;
import com.raldevan.mobile.views.OpenSansTextView;

import app.callback4.IntCallback;

import app.bank.item.BankAccountItem;

import common.result.BaseViewHolder;

public class AccountItemHolder extends BaseViewHolder<BankAccountItem> {
    @BindView(R.id.tv_account_type)
    OpenSansTextView tvAccountType;
    @BindView(R.id.tv_bank_name)
    OpenSansTextView tvBankName;
    @BindView(R.id.tv_verified_status)
    OpenSansTextView tvVerifiedStatus;
    @BindView(R.id.rlVerificationLayout)
    RelativeLayout rlVerificationLayout;
    @BindView(R.id.rlVerificationText)
    RelativeLayout rlVerificationText;
    @BindView(R.id.tvVerificationWarning)
    OpenSansTextView tvVerificationWarning;
    @BindView(R.id.tvVerifyButton)
    OpenSansTextView tvVerifyButton;

    /**
     * Receives only an index, so the owner must map that adapter position back to its own list of
     * items.
     */
    private final IntCallback listener;

    public AccountItemHolder(@NonNull View itemView, IntCallback listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void setupItem(int position, BankAccountItem data, View clickedView) {
        tvAccountType.setText(data.getName());
        tvBankName.setText(data.getBankDetails());
        AccessibilityUtils.setSpelledContentDescription(tvBankName);
        tvVerifiedStatus.setVisibility(data.getVerifiedVisibility());
        // Unlike the other rows, which take a ready visibility constant from the item, this one
        // maps a boolean: true shows the block, and false uses GONE so it takes no space.
        rlVerificationLayout.setVisibility(data.isStatusVisible() ? View.VISIBLE : View.GONE);
        rlVerificationText.setVisibility(data.getLearnMoreVisibility());
        tvVerifyButton.setVisibility(data.getVerifyNowVisibility());
        // The SPANNABLE buffer together with LinkMovementMethod lets clickable spans in the status
        // text react to taps; without the movement method, links would display but do nothing.
        tvVerificationWarning.setText(data.getStatusText(), TextView.BufferType.SPANNABLE);
        tvVerificationWarning.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.cl_main)
    void onLayoutClick() {
        // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while the row is being
        // removed, and that value is passed on unchanged.
        listener.onDismissed(getAdapterPosition());
    }

    @OnClick(R.id.tvVerifyButton)
    void onVerifyButtonCLick() {
        listener.onSelected(getAdapterPosition());
    }
}
