/*
 * Shows the empty payment-history message and forwards taps on it to a disclaimer listener. The
 * holder passes itself to AppUtils.buildNoPaymentMessage as the click handler, so tapping the text
 * reaches onClick. setupItem does nothing because the row has no per-item data.
 */
package com.raldevan.mobile.ui.home.viewholders;

import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.views.OpenSansTextView;

import listeners.DisclaimerClickListener;

import tracing.ClickTracer;

import common.result.BaseViewHolder;

public class NoPaymentViewHolder extends BaseViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_description)
    OpenSansTextView tvDescription;

    private final DisclaimerClickListener listener;

    public NoPaymentViewHolder(@NonNull View itemView, DisclaimerClickListener disclaimerClickListener) {
        super(itemView);
        listener = disclaimerClickListener;
        // Without LinkMovementMethod, clickable spans inside the message text would not receive
        // taps.
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
        tvDescription.setText(AppUtils.buildNoPaymentMessage(itemView.getContext(), this));
    }

    @Override
    public void setupItem(int position, Object item, View view) {

    }

    @Override
    public void onClick(View v) {
        ClickTracer.onClickEnter(v);
        try {
            // Because of the finally block, the click trace is closed even if the listener throws.
            listener.onDisclaimerClick();
        } finally {
            ClickTracer.onClickExit();
        }
    }
}
