/*
 * Fills one notification settings row: the title, an amount limit field, the email, text and push
 * channel icons, and a daily/weekly frequency choice. All user input goes to the
 * NotificationListener with the adapter position. setupItem sets the hasActiveChannel flag, and
 * onFrequencyChanged reads it to choose which listener call a frequency change makes. The amount
 * watcher is removed while the model's text is applied, so only user edits are reported.
 */
package com.raldevan.mobile.phase2.settings.viewholder;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;

import common.result.BaseViewHolder;
import common.result.ListItem;

import listener.NotificationListener;

import notifications.AccountNotificationParentModel;

public class NotificationItemParentHolder extends BaseViewHolder<ListItem> {

    @BindView(R.id.tv_title)
    OpenSansTextView tvTitle;
    @BindView(R.id.et_amount_limit)
    CustomEditText etAmountLimit;
    @BindView(R.id.iv_email)
    ImageView ivEmail;
    @BindView(R.id.iv_text)
    ImageView ivText;
    @BindView(R.id.iv_push)
    ImageView ivPush;
    @BindView(R.id.rg_daily_weekly)
    RadioGroup rgFrequency;
    @BindView(R.id.txtErrorMessage)
    OpenSansTextView txtError;

    /**
     * Stored as one field so setupItem can detach and reattach the same listener instance each
     * time it binds.
     */
    private CustomEditText.TextChangeListener amountWatcher = this::onAmountLimitChanged;
    private NotificationListener listener;
    // Whether any of email, text or push is enabled for the posted notification
    private boolean hasActiveChannel = true;

    NotificationItemParentHolder(@NonNull View itemView, NotificationListener listener) {
        super(itemView);
        this.listener = listener;
        bindViews(itemView);
    }

    private void onAmountLimitChanged(Editable amount) {
        listener.onAmountChanged(getAdapterPosition(), amount);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void setupItem(int position, ListItem item, View root) {
        AccountNotificationParentModel accountNotificationParentModel = (AccountNotificationParentModel) item;
        // Reset on each bind because recycled holders keep the value from their previous row. Only
        // the posted-notification row can set it to false.
        hasActiveChannel = true;
        // The posted-notification row is found by comparing its title with the localized string,
        // so a title that differs from that string skips this branch.
        if (accountNotificationParentModel.getTitle().equals(context.getString(R.string.posted_notification_title))) {
            hasActiveChannel = accountNotificationParentModel.isEmailState() || accountNotificationParentModel.isTextState() || accountNotificationParentModel.isPushState();
            if (hasActiveChannel) {
                // When this changes the selection, the buttons' checked-change listeners fire
                // while hasActiveChannel is true, so onFrequencySelected also receives the bound
                // selection.
                rgFrequency.check(accountNotificationParentModel.getFrequencyCheckedId());

            } else {
                // -1 clears the selection. Unchecking the previous button fires
                // onFrequencyChanged, which does not report an unchecked event here.
                rgFrequency.check(-1);
            }
        }
        tvTitle.setText(accountNotificationParentModel.getTitle());
        // Detached before setText so filling in the model's value is not reported as a user edit
        // through onAmountChanged.
        etAmountLimit.setTextListener(null);
        etAmountLimit.setText(accountNotificationParentModel.getAmountLimit());
        // Puts the cursor at the end of the new text. getAmountLimit must not be null.
        etAmountLimit.setSelection(accountNotificationParentModel.getAmountLimit().length());
        etAmountLimit.setVisibility(accountNotificationParentModel.getAmountFieldVisible());
        ivEmail.setActivated(accountNotificationParentModel.isEmailState());
        ivText.setActivated(accountNotificationParentModel.isTextState());
        ivPush.setActivated(accountNotificationParentModel.isPushState());
        // Reattached only after the amount field and icons are all updated.
        etAmountLimit.setTextListener(amountWatcher);
        rgFrequency.setVisibility(accountNotificationParentModel.getFrequencyFieldVisible());
        txtError.setVisibility(accountNotificationParentModel.getFrequencyLimit());
    }

    @OnCheckedChanged({R.id.rb_weekly, R.id.rb_daily})
    void onFrequencyChanged(CompoundButton buttonView, boolean isChecked) {
        // With no active channel, only a button becoming checked is forwarded, as a tap on the
        // posted activity. Otherwise every change is sent, so switching daily to weekly makes two
        // calls: one unchecked and one checked.
        if(!hasActiveChannel){
            if (isChecked) {
                listener.onPostedActivityClicked(getAdapterPosition());
            }
        } else{
            listener.onFrequencySelected(isChecked, buttonView.getId(), getAdapterPosition());
        }
    }

    @OnClick(R.id.iv_email)
    void onEmailClick() {
        listener.onEmailToggled(getAdapterPosition());
    }
    @OnClick(R.id.iv_text)
    void onTextClick() {
        listener.onTextToggled(getAdapterPosition());
    }

    @OnClick(R.id.iv_push)
    void onPushClick() {
        listener.onPushToggled(getAdapterPosition());
    }
}
