/*
 * Extension functions on Context that each build and show a modal bottom sheet explaining an
 * income or authorized-user topic. Each one creates a BottomSheetDialog and inflates its layout
 * with no parent. It then wires the Done button to send an analytics event and dismiss the dialog,
 * sets the content view and shows it. All three sheets close on an outside touch, and only the two
 * income sheets turn off hiding. Nothing is kept between calls, so every call makes a new dialog.
 */
package app.bottomsheet

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.views.OpenSansTextView
import com.google.android.material.bottomsheet.BottomSheetDialog

// function to show the bottom sheet for total income info
fun Context.showTotalIncomeBottomSheetInfo() {
    val bottomSheetDialog = BottomSheetDialog(this)
    val sheetBottomView =
        View.inflate(this, R.layout.bottom_sheet_total_income_info, null)
    val tvDone = sheetBottomView.findViewById<OpenSansTextView>(R.id.tvDoneBtn)
    // The listener captures this dialog instance, so the dismiss runs only after the analytics
    // call returns.
    tvDone.setOnClickListener{
        AnalyticsHelper.trackAction(
            this,
            getString(R.string.subcategory_reinstatement_step2_verify_income),
            getString(R.string.sub_sub_category_clicked_done),
            getString(R.string.sub_sub_subcategory_empty)
        )
        bottomSheetDialog.dismiss()
    }
    bottomSheetDialog.setCanceledOnTouchOutside(true)
    // With hiding off, dragging the sheet down cannot close it; the user must tap Done or touch
    // outside.
    bottomSheetDialog.behavior.isHideable = false
    bottomSheetDialog.setContentView(sheetBottomView)
    bottomSheetDialog.show()
}
// function to show the bottom sheet for CLI Income read more info
fun Context.showCLITotalMonthlyIncomeBottomSheetInfo(cliCardProduct: String) {
    val bottomSheetDialog = BottomSheetDialog(this)
    // An empty product string skips both this product-state event and the Done action event below,
    // but the sheet is still shown.
    if (cliCardProduct.isNotEmpty()) {
        AnalyticsHelper.trackProductState(
            this,
            getString(R.string.category),
            getString(R.string.sub_category_credit_line_increase_),
            getString(R.string.sub_subcategory_about_income),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_cli_about_income),
            cliCardProduct
        )
    }

    val sheetBottomView =
        View.inflate(this, R.layout.bottom_sheet_cli_total_income_info, null)
    val tvDone = sheetBottomView.findViewById<OpenSansTextView>(R.id.tvDoneBtn)
    val tvAboutIncome = sheetBottomView.findViewById<OpenSansTextView>(R.id.tvAboutIncome)
    tvDone.setOnClickListener{
        if (cliCardProduct.isNotEmpty()) {
            AnalyticsHelper.trackProductAction(
                this,
                getString(R.string.sub_category_credit_line_increase),
                getString(R.string.sub_sub_category_cli_about_income),
                getString(R.string.sub_sub_sub_category_clicked_done),
                cliCardProduct
            )
        }
        bottomSheetDialog.dismiss()
    }
    // Setting a movement method on a TextView can turn clicking back on, so clickable and
    // long-clickable are cleared after it. The text can then scroll inside its own bounds without
    // taking taps.
    tvAboutIncome.run {
        movementMethod = ScrollingMovementMethod()
        isClickable = false
        isLongClickable = false
    }

    bottomSheetDialog.setCanceledOnTouchOutside(true)
    bottomSheetDialog.behavior.isHideable = false
    bottomSheetDialog.setContentView(sheetBottomView)
    bottomSheetDialog.show()
}

// function to show the bottom sheet for add authorized priming
fun Context.showAddAuthorizedPrimingReadMore(productDimension: String) {
    val bottomSheetDialog = BottomSheetDialog(this)
    val sheetBottomView =
        View.inflate(this, R.layout.bottom_sheet_add_authorized_priming, null)

    val tvDone = sheetBottomView.findViewById<AppCompatTextView>(R.id.tvDoneBtn)
    sheetBottomView.findViewById<AppCompatTextView>(R.id.tvDesc).run {
        isClickable = false
        isLongClickable = false
    }
    tvDone.setOnClickListener {
        // This event is sent even when productDimension is empty, unlike the CLI sheet, which
        // checks the product string first.
        AnalyticsHelper.trackProductAction(
            this,
            getString(R.string.subcategory_multiple_account),
            getString(R.string.sub_subcategory_maf_about_auth_users),
            getString(R.string.sub_sub_sub_category_clicked_done),
            productDimension
        )
        bottomSheetDialog.dismiss()
    }
    // isHideable is not set for this sheet, so it keeps the dialog's default drag behavior.
    bottomSheetDialog.setCanceledOnTouchOutside(true)
    bottomSheetDialog.setContentView(sheetBottomView)
    bottomSheetDialog.show()
}
