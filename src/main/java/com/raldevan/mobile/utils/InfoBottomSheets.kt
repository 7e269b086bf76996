/*
 * Shows two information bottom sheets from any Context, each inflated from its own layout, with a
 * done button that closes it between ClickTracer start and end calls. The auto-pay sheet records
 * an analytics action when done is tapped, and it cannot be dragged away. The cash-back sheet
 * records a screen state when it is shown, and it can be dragged away. InfoBottomSheets wraps both
 * extensions as static methods for callers that pass the context in.
 */
package com.raldevan.mobile.utils

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import tracing.ClickTracer

fun Context.showAutoPayInfoSheet() {
  val mBottomSheetDialog = BottomSheetDialog(this)
  val sheetView = View.inflate(this, R.layout.bottom_sheet_autopay_info, null)

  sheetView.findViewById<OpenSansTextView>(R.id.tvDoneBtn).setOnClickListener { v ->
    ClickTracer.onClickStart(v)
    // The finally block makes sure onClickEnd runs even if the handler throws, so tracer start and
    // end calls stay paired.
    try {
      onAutoPayDoneClicked(
          this,
          mBottomSheetDialog,
          v
      )
    } finally {
      ClickTracer.onClickEnd()
    }
  }

  // A tap outside still dismisses the sheet, even though dragging it away is turned off below.
  mBottomSheetDialog.setCanceledOnTouchOutside(true)
  mBottomSheetDialog.behavior.isHideable = false
  mBottomSheetDialog.setContentView(sheetView)
  mBottomSheetDialog.show()
}

private fun onAutoPayDoneClicked(context: Context, mBottomSheetDialog: BottomSheetDialog, v: View?) {
  // Logs the done tap under the autopay-about subcategory before the sheet closes.
  AnalyticsTracker.trackAction(
      context,
      context.getString(R.string.sub_category_pay_bill_autopay_about),
      context.getString(R.string.sub_sub_category_clicked_done),
      context.getString(R.string.sub_sub_subcategory_empty)
  )
  mBottomSheetDialog.dismiss()
}

fun Context.showCashBackDealsInfoSheet() {
  val mBottomSheetDialog = BottomSheetDialog(this)
  val sheetView = View.inflate(this, R.layout.bottom_sheet_cash_back_deals_info, null)
  val tvCancel = sheetView.findViewById<AppCompatTextView>(R.id.tvDoneBtn)
  // Recorded each time the sheet is built, before it is shown.
  AnalyticsTracker.trackStateWithSubCategories(
      this,
      getString(R.string.category),
      getString(R.string.category_cashback_info_modal),
      getString(R.string.sub_subcategory_empty),
      getString(R.string.sub_sub_subcategory_empty),
      getString(R.string.category_cashback_info_modal)
  )
  tvCancel.setOnClickListener { v ->
    ClickTracer.onClickStart(v)
    try {
      dismissSheet(
          mBottomSheetDialog,
          v
      )
    } finally {
      ClickTracer.onClickEnd()
    }
  }

  mBottomSheetDialog.setCanceledOnTouchOutside(true)
  // Unlike the auto-pay sheet, this one can be swiped down to hide it.
  mBottomSheetDialog.behavior.isHideable = true
  mBottomSheetDialog.setContentView(sheetView)
  mBottomSheetDialog.show()
}

private fun dismissSheet(mBottomSheetDialog: BottomSheetDialog, v: View?) {
  mBottomSheetDialog.dismiss()
}

/**
 * The info sheets of this file, for callers that name the class and pass the context.
 */
object InfoBottomSheets {

  /**
   * Each method passes its context to the matching Context extension above.
   */
  @JvmStatic
  fun showAutoPayInfoSheet(context: Context) = context.showAutoPayInfoSheet()

  @JvmStatic
  fun showCashBackDealsInfoSheet(context: Context) = context.showCashBackDealsInfoSheet()
}
