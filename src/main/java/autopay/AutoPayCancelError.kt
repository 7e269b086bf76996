/*
 * Three named error cases about cancelling or changing auto-pay.
 */
package autopay

enum class AutoPayCancelError {
    UNABLE_TO_CANCEL,

    UNABLE_TO_APPLY_NEW_CHANGES,

    CANCEL_AUTO_PAY
}
