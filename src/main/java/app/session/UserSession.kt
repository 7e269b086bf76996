package app.session

import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.PaymentUtils

/**
 * Payment state of the signed-in session: whether payments from a bank account (ACH) are
 * restricted for the card being paid.
 */
class UserSession private constructor() {

    fun isAchPaymentRestricted(): Boolean = !PaymentUtils.isAchPaymentAllowed(CardUtils.getCurrentCard())

    companion object {
        private val instance = UserSession()

        @JvmStatic
        fun getInstance(): UserSession? = instance
    }
}
