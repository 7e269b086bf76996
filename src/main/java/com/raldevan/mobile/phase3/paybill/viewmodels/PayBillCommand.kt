/*
 * Closed set of commands for the pay-bill screens: three carry no data, and the others carry the
 * Intent or Bundle to act on.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import android.content.Intent
import android.os.Bundle

sealed class PayBillCommand {
  object ShowReceipt : PayBillCommand()

  object ShowConfirmation : PayBillCommand()

  object GoBack : PayBillCommand()

  data class Activity(val intent: Intent) : PayBillCommand()

  data class AutoPayDetails(val bundle: Bundle) : PayBillCommand()

  /**
   * Pairs the argument bundle with a string tag naming the fragment.
   */
  data class PayBillConfirmAndPay(val bundle: Bundle,
                           val fragmentTag: String) : PayBillCommand()
}
