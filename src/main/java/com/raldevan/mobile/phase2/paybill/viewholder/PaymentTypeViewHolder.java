/*
 * Renders one payment option row (checkbox icon, title, amount field, warning text) and reports
 * user actions to a ViewStateListener. For the other-amount option, setupItem attaches a
 * dollar-format watcher. The watcher stores each typed amount in the RateItem, calls onReset and
 * schedules a warning check. The warning appears two seconds after the last edit if the amount is
 * positive and below the item's rate. Focusing the amount field selects the row through the
 * listener.
 */
package com.raldevan.mobile.phase2.paybill.viewholder;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;

import app.inputformat.DollarTextWatcher;

import app.listitem.RateItem;

import app.payment.ViewStateListener;

import common.result.BaseViewHolder;

public class PaymentTypeViewHolder extends BaseViewHolder<RateItem> {

    @BindView(R.id.iv_checkBox)
    ImageView ivCheckBox;
    @BindView(R.id.tv_title)
    OpenSansTextView tvPaymentType;
    @BindView(R.id.et_amount)
    CustomEditText etAmount;
    @BindView(R.id.tvWarningMessage)
    OpenSansTextView tvWarning;
    @BindView(R.id.cl_item_bank)
    RelativeLayout rlBank;


    private RateItem item;

    private ViewStateListener listener;
    /**
     * Tied to the looper of the thread that built the holder; it runs the delayed warning checks,
     * which checkWarning and setupItem both cancel.
     */
    private Handler handler = new Handler();
    private DollarTextWatcher amountWatcher;

    public PaymentTypeViewHolder(@NonNull View itemView, ViewStateListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @OnFocusChange
    void onFocusChange(View v, boolean hasFocus) {
        handleFocus(hasFocus);
    }



    /**
     * Hiding the warning is immediate, but showing it is deferred: each call cancels any pending
     * check and, for a selected item, posts a new one. Typing "$1", "$12", "$120" quickly leaves
     * only the last check, which fires 2000 ms after typing stops.
     */
    private void checkWarning(RateItem item) {
        if (!isOverLimit(item)) {
            tvWarning.setVisibility(View.GONE);
        }
        handler.removeCallbacksAndMessages(null);
        if (item.isSelected())
            handler.postDelayed(() -> showWarning(item), 2000);
    }

    @OnClick(R.id.cl_item_bank)
    void onPaymentTypeItemClick() {
        listener.onItemClick(getAdapterPosition());
    }

    /**
     * An empty other-amount item gets a cleared field with the enter-amount hint. Clearing the
     * enabled flag makes the focus and keyboard request happen only once for that item, not on
     * every rebind.
     */
    private void applyOtherAmountState(RateItem item, View view) {
        if (item.getCode().equals(view.getContext().getString(R.string.other_amount))
                && item.getAmount().equals(view.getContext().getString(R.string.empty))) {
            etAmount.setText(view.getContext().getString(R.string.empty));
            etAmount.setHint(view.getContext().getString(R.string.enter_amount));
        }

        if (item.getCode().equals(view.getContext().getString(R.string.other_amount)) && item.isEnabled()) {
            item.setEnabled(false);
            etAmount.requestFocus();
            showKeyboard();
        }
    }

    @Override
    public void setupItem(int totalItems, final RateItem item, final View view) {
        this.item = item;
        // Rows are reused for other items, so pending checks and the old watcher go first. Its
        // closure still holds the previous item and would otherwise write new text into it.
        handler.removeCallbacksAndMessages(null);
        if (amountWatcher != null) {
            etAmount.removeTextChangedListener(amountWatcher);
            amountWatcher = null;
        }

        etAmount.setEnabled(item.isNegative());
        // Set before the new watcher is attached, so loading the stored amount does not fire
        // onAmountChanged.
        etAmount.setText(item.getAmount());

        if (item.getCode().equals(view.getContext().getString(R.string.other_amount))) {
            amountWatcher = new DollarTextWatcher(etAmount, true) {
                @Override
                public void onAmountChanged(@NonNull String amount) {
                    item.setAmount(amount);
                    listener.onReset();
                    checkWarning(item);
                }
            };
            etAmount.addTextChangedListener(amountWatcher);

            etAmount.setOnKeyListener((v, keyCode, event) -> onEnterKey(v, keyCode, event));
        }

        tvPaymentType.setText(item.getCode());
        ivCheckBox.setImageDrawable(ContextCompat.getDrawable(view.getContext(), item.getSelectionIcon()));
        applyOtherAmountState(item, view);
    }

    /**
     * Gaining focus on an editable, unselected item selects it and reports its position as a row
     * tap would. Any other focus change, including losing focus, hides the keyboard.
     */
    private void handleFocus(boolean hasFocus) {
        if (hasFocus && item.isNegative() && !item.isSelected()) {
            item.setSelected(true);
            item.setNegative(true);
            listener.onItemClick(getAdapterPosition());
        } else {
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etAmount.getWindowToken(), 0);
    }


    /**
     * Only an ENTER key-down is consumed; other events return false so the field handles them
     * normally.
     */
    private boolean onEnterKey(View v, int keyCode, KeyEvent event) {
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            hideKeyboard();
            return true;
        }
        return false;
    }

    /**
     * Runs from the delayed post, so the limit is rechecked against the amount at that moment.
     */
    private void showWarning(RateItem item) {

        if (isOverLimit(item)) {
            tvWarning.setVisibility(View.VISIBLE);
            listener.onStart(getAdapterPosition());
        }
    }


    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    // The amount text starts with a currency symbol, which is skipped before parsing.
    private boolean isOverLimit(RateItem item) {
        boolean overLimit = false;

        // Amounts of two characters or fewer are never parsed and give false. With rate 50,
        // "$20.5" gives 20.5, which is positive and below 50, so true; "$0.00" gives false.
        if (item.getAmount().length() > 2) {
            if (item.getRate() > Double.parseDouble(item.getAmount().substring(1)) && Double.parseDouble(item.getAmount().substring(1)) > 0) {
                overLimit = true;
            }
        }
        return overLimit;
    }
}
