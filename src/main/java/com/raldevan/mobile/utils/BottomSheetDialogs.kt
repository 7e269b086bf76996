package com.raldevan.mobile.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import app.binding.FaqCardActivationInfoBinding
import app.binding.MfaHelpBottomSheetBinding
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.InAppUpdater.AppUpdateListener
import com.raldevan.mobile.views.OpenSansTextView
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Helpers for showing bottom sheet dialogs across the app.
 */

// ============================================================================
// Update Available Dialog
// ============================================================================

/**
 * Creates the update available dialog.
 *
 * @param releaseNotes Release notes text to display
 * @param callback Callback for user actions (Update: onUpdateReady, Later: onUpdateFailed, Back:
 *   onUpdateStarted)
 * @return BottomSheetDialog instance and the progress text view for updates
 */
fun Context.createUpdateAvailableDialog(
  releaseNotes: String,
  callback: AppUpdateListener,
): Pair<BottomSheetDialog, OpenSansTextView> {
  val bottomSheetDialog = BottomSheetDialog(this)
  val contentView = View.inflate(this, R.layout.layout_update_available, null)

  val layoutUserActions = contentView.findViewById<LinearLayoutCompat>(R.id.layoutUserActions)
  val layoutUserViews = contentView.findViewById<LinearLayoutCompat>(R.id.layoutUserViews)
  val btnLater = contentView.findViewById<Button>(R.id.btnLater)
  val btnUpdate = contentView.findViewById<Button>(R.id.btnUpdate)
  val tvUpdateChangeLog: TextView = contentView.findViewById<OpenSansTextView>(R.id.tvAppUpdateReleaseNotes)
  val tvUpdateProgress = contentView.findViewById<OpenSansTextView>(R.id.tvUpdateProgress)

  // Later dismisses the sheet before notifying the callback.
  btnLater.setOnClickListener {
    bottomSheetDialog.dismiss()
    callback.onUpdateFailed()
  }

  // Update keeps the sheet open and swaps the buttons for the progress views. The caller updates
  // the returned progress text view.
  btnUpdate.setOnClickListener {
    layoutUserActions.setGone()
    layoutUserViews.setVisible()
    callback.onUpdateReady()
  }

  tvUpdateChangeLog.text = AppUtils.buildTrademarkText(releaseNotes, this)
  // The sheet cannot be swiped away or closed by an outside touch. It closes only through Later or
  // the caller.
  bottomSheetDialog.behavior.isHideable = false
  // Returning true consumes every key, so Back never closes the sheet by itself. The listener sees
  // both the down and the up event, and the callback runs only on the up event.
  bottomSheetDialog.setOnKeyListener { _, keyCode, event ->
    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
      callback.onUpdateStarted()
    }
    true
  }
  bottomSheetDialog.setCanceledOnTouchOutside(false)
  bottomSheetDialog.setContentView(contentView)

  // The dialog is returned unshown, and the caller decides when to show it.
  return Pair(bottomSheetDialog, tvUpdateProgress)
}

// ============================================================================
// FAQ Card Activation Info Dialog
// ============================================================================

/**
 * Shows the FAQ card activation info dialog.
 *
 * @param phoneNumber Phone number to display and make clickable
 * @param onPhoneClick Callback when phone number is clicked
 * @param trackAction Callback when done button is clicked
 */
fun Context.showCardActivationHelp(
  phoneNumber: String,
  onPhoneClick: (() -> Unit)?,
  trackAction: () -> Unit,
) {
  val dialog = BottomSheetDialog(this)
  val dialogBinding = FaqCardActivationInfoBinding.inflate(LayoutInflater.from(this))
  dialogBinding.doneButton.setOnClickListener {
    trackAction()
    dialog.dismiss()
  }
  val descriptionTemplate = getString(R.string.faq_card_activation_description)
  // applyClickableSpan below receives the same phoneNumber that is substituted into the template
  // here.
  val description = String.format(descriptionTemplate, phoneNumber)
  dialogBinding.aboutCardText.run {
    text = description
    // The text scrolls inside its own bounds, and the view itself takes no clicks or long clicks.
    movementMethod = ScrollingMovementMethod()
    isClickable = false
    isLongClickable = false
  }
  applyClickableSpan(
    dialogBinding.aboutCardText,
    phoneNumber,
    false,
    true,
    ContextCompat.getColor(this, R.color.colorPrimaryNew),
    onPhoneClick,
  )
  // Unlike the update dialog, an outside touch cancels this sheet. isHideable false still blocks
  // dragging it down to hide.
  dialog.setCanceledOnTouchOutside(true)
  dialog.behavior.isHideable = false
  dialog.setContentView(dialogBinding.rootView)
  dialog.show()
}

// ============================================================================
// MAF Income Info Dialog
// ============================================================================

/**
 * Shows the MAF (Multiple Account Flow) income info dialog.
 *
 * @param productDimension Analytics dimension
 */
fun Context.showMAFIncomeInfoBottomSheetInfo(
  productDimension: String,
) {
  val bottomSheetDialog = BottomSheetDialog(this)
  val contentView = View.inflate(this, R.layout.bottom_sheet_maf_income_info, null)

  val tvDoneBtn = contentView.findViewById<OpenSansTextView>(R.id.tvDoneBtn)
  val tvAboutIncome = contentView.findViewById<OpenSansTextView>(R.id.tvAboutIncome)

  tvDoneBtn.setOnClickListener {
    // The done tap is tracked before dismissing, with the shared A/B extras attached.
    AnalyticsTracker.trackProductActionWithExtras(
      this,
      getString(R.string.subcategory_multiple_account),
      getString(R.string.sub_sub_category_income_info_tooltip),
      getString(R.string.sub_sub_sub_category_clicked_done),
      productDimension,
      AnalyticsEventHelper.getAbTestProperties(),
    )
    bottomSheetDialog.dismiss()
  }

  tvAboutIncome.movementMethod = ScrollingMovementMethod()
  tvAboutIncome.isClickable = false
  tvAboutIncome.isLongClickable = false

  bottomSheetDialog.setCanceledOnTouchOutside(true)
  bottomSheetDialog.behavior.isHideable = false
  bottomSheetDialog.setContentView(contentView)
  bottomSheetDialog.show()
}

// ============================================================================
// MFA Help Dialog
// ============================================================================

/**
 * Shows the MFA (Multi-Factor Authentication) help dialog.
 *
 * @param phoneNumber Phone number to display and make clickable
 * @param onPhoneClick Callback when phone number is clicked
 */
fun Context.showMfaBottomSheetInfo(
  phoneNumber: String,
  onPhoneClick: (() -> Unit)?,
) {
  val bottomSheetDialog = BottomSheetDialog(this)
  val contentView = MfaHelpBottomSheetBinding.inflate(LayoutInflater.from(this))
  contentView?.tvCloseBtn?.setOnClickListener { bottomSheetDialog.dismiss() }

  val descriptionTemplate = getString(R.string.mfa_help_desc)
  val description = String.format(descriptionTemplate, phoneNumber)

  bottomSheetDialog.setCanceledOnTouchOutside(true)
  bottomSheetDialog.behavior.isHideable = false
  if (contentView != null) {
    bottomSheetDialog.setContentView(contentView.root)
  }
  bottomSheetDialog.show()

  // Content description for TalkBack
  contentView?.tvHelpDescription?.contentDescription =
    getString(R.string.mfa_help_desc).format(phoneNumber)

  val essApplicationRedirectionText = SpannableString(description)
  // Colours the single character at the first '.' in the formatted description.
  val firstDigitIndex = description.indexOf(".")
  essApplicationRedirectionText.setSpan(
    ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_0A)),
    firstDigitIndex,
    firstDigitIndex + 1,
    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
  )
  contentView?.tvHelpDescription?.text = essApplicationRedirectionText
  // The span is applied after the sheet is shown.
  if (contentView != null) {
    applyClickableSpan(
      contentView.tvHelpDescription,
      phoneNumber,
      false,
      false,
      ContextCompat.getColor(this, R.color.blue_0A),
      onPhoneClick,
    )
  }
  // A tap anywhere on the description is tracked as a phone-number click.
  contentView?.tvHelpDescription?.setOnClickListener {
    AnalyticsTracker.trackAction(
      this,
      getString(R.string.sub_category_need_help_info),
      getString(R.string.sub_sub_category_need_help_info),
      getString(R.string.sub_sub_category_clicked_phone_number),
    )
  }
}

/**
 * The bottom sheets of this file, for callers that name the class and pass the context.
 */
object BottomSheetDialogs {

  @JvmStatic
  fun createUpdateAvailableDialog(
    context: Context,
    releaseNotes: String,
    callback: AppUpdateListener,
  ): Pair<BottomSheetDialog, OpenSansTextView> = context.createUpdateAvailableDialog(releaseNotes, callback)

  @JvmStatic
  fun showCardActivationHelp(
    context: Context,
    phoneNumber: String,
    onCall: (() -> Unit)?,
    onDone: () -> Unit,
  ) = context.showCardActivationHelp(phoneNumber, onCall, onDone)

  @JvmStatic
  fun showMafIncomeInfo(context: Context, productDimension: String) =
    context.showMAFIncomeInfoBottomSheetInfo(productDimension)

  @JvmStatic
  fun showMfaHelp(context: Context, phoneNumber: String, onPhoneClick: (() -> Unit)?) =
    context.showMfaBottomSheetInfo(phoneNumber, onPhoneClick)
}
