package holders;

import android.view.View;

import androidx.annotation.NonNull;

import com.raldevan.mobile.ui.home.model.paymenthistory.PaymentPeriod;

import common.result.BaseViewHolder;

/**
 * The period header above a payment history list. The header carries no data, so there is nothing
 * to bind.
 */
public class PaymentPeriodViewHolder extends BaseViewHolder<PaymentPeriod> {

    public PaymentPeriodViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setupItem(int index, PaymentPeriod listItem, View view) {
    }
}
