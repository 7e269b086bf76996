/*
 * Declares, on top of BaseView, how a screen shows an amount, an amount error with a title and
 * message, and styled terms text.
 */
package app.feature.offers;

import android.text.SpannableStringBuilder;

import com.raldevan.mobile.phase2.base.BaseView;

public interface AmountView extends BaseView {
    void showAmount(Double amount);

    void showAmountError(String title, String message);

    void showAmountTerms(SpannableStringBuilder terms);
}
