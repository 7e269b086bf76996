/*
 * Lets the user pick one masked phone number or e-mail address to receive a temporary code, then
 * sends the request. restoreState must run first: it stores the bundle and ssn, builds one
 * InfoItem per contact (phones first, then e-mails), and sets the view up for no contacts, one
 * contact or a list. showErrorCode toggles a tapped row and keeps at most one selected.
 * showLoading then either hides the content when there are no contacts or sends the request for
 * the selected row. On success it puts that request into the bundle and passes the bundle to the
 * view. Subscriptions are registered with addDisposable and released by onRefresh2.
 */
package com.raldevan.mobile.phase2.resendtempcode.presenter

import android.app.Application
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.userprofile.ResendTempCodeRequest.StoreSendVerificationCode
import com.raldevan.mobile.api.models.userprofile.ResendTempCodeResponse
import com.raldevan.mobile.phase2.base.BasePresenter
import com.raldevan.mobile.utils.ActivityUtils
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.isViewInactive
import contracts.ScreenView
import contracts.StatementView
import app.logging.DebugLogger
import app.logging.SchedulerTransformers
import common.result.ListItem
import app.items2.InfoItem
import app.otp.OtpStep

class RequestTempCodePresenter(
    app: Application,
    val view: StatementView
) : BasePresenter(app), ScreenView {

    private val logTag = "RequestTempCodePresenter"

    /**
     * Rows in display order; showErrorCode positions and selectedIndex are indexes into this list.
     */
    private val infoList = ArrayList<ListItem>()
    private val noSelection = -1

    private var selectedIndex = noSelection
    /**
     * Becomes OK when there are no contacts, so the main button only hides the content; otherwise
     * it is SEND_CODE.
     */
    private var sendState = OtpStep.SEND_CODE
    /**
     * Set in restoreState from the bundle's "ssn" value, or "" if that value is absent.
     */
    private lateinit var ssn: String

    private lateinit var bundle: Bundle

    /**
     * Outside the OK state a row must be selected: a selectedIndex of -1 would throw
     * IndexOutOfBoundsException. The view learns whether a row is selected through setEmptyState.
     */
    override fun showLoading() {
        if (sendState == OtpStep.OK) {
            view.hideContent()
        } else {
            val info = infoList[selectedIndex] as InfoItem
            val request = buildSendRequest(info)
            // The request is built first; when this check returns false, nothing is sent.
            if (!checkInternetAndStartProgress(view)) {
                return
            }
            val disposable = onboardingApiHelper.sendStoreVerification(request)
                .compose(SchedulerTransformers.singleSchedulers())
                .subscribe({
                    DebugLogger.logDebug(logTag, "Result ${it.result}")

                    // The response can arrive after the view has gone, so UI updates are skipped
                    // in that case.
                    if (isViewInactive(view)) {
                        return@subscribe
                    }

                    view.hideProgressBar()
                    // The request that was sent is stored under "contactRequest" in the bundle
                    // from restoreState, so the next screen receives the contact used along with
                    // the original data.
                    bundle.putParcelable("contactRequest", request)
                    view.handleBundle(bundle)
                }, {
                    DebugLogger.logInfo(logTag, "Error $it")

                    if (isViewInactive(view)) {
                        return@subscribe
                    }

                    view.hideProgressBar()
                    view.showSnackBar("We were unable to process your request. Please try again.")
                })
            // Registered so that dispose in onRefresh2 cancels a request that is still running.
            addDisposable(disposable)
        }
    }

    // type 1 is a phone number, type 2 an e-mail address
    private fun addContactItems(items: List<String>, type: Int) {
        // Each label has a black prefix and the masked value in black_6c; the unmasked value is
        // kept in contactInfo because the request needs it.
        for (item in items) {
            val codeInfo = if (type == 2) {
                ActivityUtils.buildTwoColorBoldText(getString(R.string.temp_code_masked_email), getColor(R.color.black),
                    ActivityUtils.maskEmail(application, item), getColor(R.color.black_6c))
            } else {
                ActivityUtils.buildTwoColorBoldText(getString(R.string.temp_code_masked_phone), getColor(R.color.black),
                    ActivityUtils.maskPhoneNumber(application, item), getColor(R.color.black_6c))
            }
            val infoItem = InfoItem(codeInfo, getUncheckedIcon(), type = type, contactInfo = item)
            infoList.add(infoItem)
        }
    }

    private fun getPhase2Step(): String {
        // getInt returns 0 when "launchedFrom" is absent, which gives "". Example: 3 gives
        // "WebForgotUserPasswordDelinquentCustomer".
        val launchedFrom = bundle.getInt("launchedFrom")
        return when (launchedFrom) {
            1, 2 -> "WebRegistrationDelinquentCustomer"
            3, 4 -> "WebForgotUserPasswordDelinquentCustomer"
            else -> ""
        }
    }

    private fun getUncheckedIcon(): Drawable {
        return application.getDrawable(R.drawable.ic_unchecked_gray_svg)!!
    }

    private fun getCheckedIcon(): Drawable {
        return application.getDrawable(R.drawable.ic_checked_blue_svg)!!
    }

    private fun buildSendRequest(info: InfoItem): StoreSendVerificationCode {
        // Only type 1 is sent as a phone; every other type is sent as an e-mail address.
        return if (info.type == 1) {
            StoreSendVerificationCode(getPhase2Step(), contactPhone = info.contactInfo,
                contactType = "PHONE", ssn = ActivityUtils.stripSpacesAndDashes(ssn))
        } else {
            StoreSendVerificationCode(getPhase2Step(), contactEmail = info.contactInfo,
                contactType = "EMAIL", ssn = ActivityUtils.stripSpacesAndDashes(ssn))
        }
    }

    private fun buildSentMessage(info: InfoItem): String {
        // Also sets the view's date line as a side effect: blank for an e-mail address, the
        // tap-to-send message for a phone.
        return if (info.type == 2) {
            view.showDate("")
            String.format(getString(R.string.email_temp_code), ActivityUtils.maskEmail(application, info.contactInfo))
        } else {
            view.showDate(getString(R.string.tap_send_code_msg))
            String.format(getString(R.string.text_temp_code), ActivityUtils.maskPhoneNumber(application, info.contactInfo))
        }
    }

    override fun onRefresh2() {
        dispose()
    }

    override fun restoreState(bundle: Bundle?) {
        // A null bundle throws here; if "contactData" is missing, the method returns with an empty
        // list, an untouched view and sendState still SEND_CODE.
        this.bundle = bundle!!
        ssn = bundle.getString("ssn") ?: ""
        val data = bundle.getParcelable<ResendTempCodeResponse.ContactData>(
            "contactData") ?: return
        val phoneNumberList = data.phoneNumbers
        if (!phoneNumberList.isNullOrEmpty()) {
            addContactItems(phoneNumberList, 1)
        }
        val emailList = data.emails
        if (!emailList.isNullOrEmpty()) {
            addContactItems(emailList, 2)
        }
        // With no contacts the screen becomes a message naming the customer service phone, with an
        // OK button.
        if (infoList.isEmpty()) {
            sendState = OtpStep.OK
            view.setEmptyState(true)
            view.showAccountName(getString(R.string.ok))
            view.showTitle(
                application.getString(
                    R.string.no_contact_msg,
                    SupportUtils.getCustomerServicePhone()
                )
            )
        } else {
            sendState = OtpStep.SEND_CODE
            view.showAccountName(getString(R.string.send_the_code))
            // A single contact is preselected and shown as a message rather than a list, so
            // setEmptyState gets true. With several contacts the list shows with none selected.
            if (infoList.size == 1) {
                selectedIndex = 0
                view.showAmount(buildSentMessage(infoList[0] as InfoItem))
                view.setEmptyState(selectedIndex != noSelection)
            } else {
                view.showTransactions(infoList)
            }
        }
    }

    /**
     * Tapping toggles the row. Example: row 1 is selected and row 2 is tapped, so row 2 is
     * checked, row 1 is unchecked and redrawn, and selectedIndex becomes 2. Tapping row 2 again
     * unchecks it and sets -1, which passes false to setEmptyState.
     */
    override fun showErrorCode(position: Int) {
        val info = infoList[position] as InfoItem
        if (info.isSelected) {
            info.deselect(getUncheckedIcon())
        } else {
            info.select(getCheckedIcon())
        }
        view.showPosition(position)
        // Clears a different earlier selection so that only one row stays checked.
        if (selectedIndex != noSelection && selectedIndex != position) {
            (infoList[selectedIndex] as InfoItem).deselect(getUncheckedIcon())
            view.showPosition(selectedIndex)
        }
        selectedIndex = if (selectedIndex == position) noSelection else position
        view.setEmptyState(selectedIndex != noSelection)

        // The phone disclaimer shows only while a phone row is selected; selecting an e-mail row
        // or deselecting clears it.
        val disclaimer = if (info.type == 1 && info.isSelected) {
            getString(R.string.temp_code_phone_disclaimer)
        } else {
            getString(R.string.empty)
        }
        view.showDate(disclaimer)
    }
}
