/*
 * Counts a text view's cash-back amount up to a given balance over one second with
 * SigmoidInterpolator easing, rewriting the text on every animation frame.
 */
package app.cashback

import android.animation.ValueAnimator
import androidx.appcompat.widget.AppCompatTextView
import app.anim.SigmoidInterpolator
import com.raldevan.mobile.utils.AppUtils

object CashBackAnimator {

    private fun updateAmountText(txtCashBackAmount: AppCompatTextView, valueAnimator: ValueAnimator) {
        // animatedValue is a Float, so it goes through its string form to the two-decimal
        // formatter, and a dollar sign is put in front.
        val amount = String.format("$%s", AppUtils.format2DecimalsFromString(valueAnimator.animatedValue.toString()))
        txtCashBackAmount.text = amount
    }

    fun animateAmount(cashBackBalance: Double, txtCashBackAmount: AppCompatTextView) {
        // With one value given, the animator runs from 0f to the balance, which is first narrowed
        // from Double to Float.
        ValueAnimator.ofFloat(cashBackBalance.toFloat()).apply {
            duration = 1000
            interpolator = SigmoidInterpolator()
            addUpdateListener {
                updateAmountText(txtCashBackAmount, it)
            }
            start()
        }
    }
}
