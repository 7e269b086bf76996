/*
 * Closed set of pay-bill navigation targets: the home object needs no arguments, while each
 * fragment target carries its own Bundle.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import android.os.Bundle

sealed class PayBillFragmentDestination {
  object HomeDestination : PayBillFragmentDestination()

  data class PaymentPreviewFragment(val bundle: Bundle) : PayBillFragmentDestination()

  data class OtherAmountFragment(val bundle: Bundle) : PayBillFragmentDestination()

  data class SelectPaymentDateFragment(val bundle: Bundle) : PayBillFragmentDestination()
}
