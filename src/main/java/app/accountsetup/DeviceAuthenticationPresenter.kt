/*
 * Drives the device authentication screen, where the user picks a verified phone or email that
 * will receive a temporary code. onRestore reads the account contacts, device information and
 * remembered flag from a bundle. populateUserIds turns the contacts into list rows behind a header
 * row, and updateSendButton then either auto-selects a single contact, shows a selection list or
 * switches to an OK state. Row clicks go through toggleUserId, which keeps one row checked and
 * reports the choice to analytics, and onNextClicked either moves on or opens the code screen with
 * arguments from buildArguments.
 */
package app.accountsetup

import android.app.Application
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.welrovex.view.DeviceAuthenticationContract
import app.welrovex.view.DeviceAuthenticationView
import app.otp.OtpStep
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetAccountPhoneEmailResponse
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.welrovex.model.UserAuthDetail
import com.raldevan.mobile.phase2.welrovex.model.UserId
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.SupportUtils
import common.result.ListItem

class DeviceAuthenticationPresenter(
    application: Application,
    private val view: DeviceAuthenticationView
) : ParentPresenter(application),
    DeviceAuthenticationContract {
    private val tag = "DeviceAuthenticationPresenter"
    /**
     * Rows shown by the view; the first row is the UserAuthDetail header added by populateUserIds,
     * so contacts start at index 1 and a size of 2 means exactly one contact.
     */
    private val userIds = mutableListOf<ListItem>()
    /**
     * Index into userIds of the current choice, where -1 means none; onNextClicked ignores any
     * value outside the list.
     */
    private var selectedPosition: Int = -1
    private var isDeviceRemembered: Boolean? = false
    /**
     * SEND_CODE while at least one contact exists and OK when none does; onNextClicked branches on
     * it.
     */
    private var sendState = OtpStep.SEND_CODE
    private var deviceInformation: GetDeviceInformationResponse? = null

    /**
     * Builds the arguments passed to the next screen
     * */
    private fun buildArguments(userId: UserId): Bundle {
        val argument = Bundle()
        // Keys read by the next screen; the device information is null when onRestore found none.
        argument.putParcelable("userId", userId)
        argument.putParcelable("device_information_obj", deviceInformation)
        argument.putBoolean("is_device_remembered", isDeviceRemembered!!)
        return argument
    }

    /**
     * Finds the position of the given id among the ids of the same type and tracks it
     * */
    private fun notifyOtherSelections(id: UserId) {
        val type = id.type
        // The position is 1-based and counted only among rows of the same type, so with two phones
        // and one email, picking the second phone tracks position 2; only rows whose itemType is
        // 80 are counted and cast.
        var position = 0
        userIds.forEach {
            if (it.itemType == 80) {
                val userId = it as UserId
                if (userId.type == type) {
                    position++
                    if (id === userId) {
                        trackSelection(position, type)
                    }
                }
            }
        }
    }

    private fun getTempCodeMessage(userId: UserId): String {
        // Besides building the message, this sets the disclaimer: empty for email and the
        // tap-to-send text for any other type; the contact is masked with the matching helper.
        return if (userId.type == getString(R.string.type_email)) {
            view.setDisclaimer("")
            String.format(
                getString(R.string.email_temp_code),
                AppUtils.maskEmail(application, userId.userId)
            )
        } else {
            view.setDisclaimer(getString(R.string.tap_send_code_msg))
            String.format(
                getString(R.string.text_temp_code),
                AppUtils.maskPhoneNumber(application, userId.userId)
            )
        }

    }

    private fun updateSendButton() {
        /**
         * Without a contact to choose from, the button turns into OK and a no-contact message
         * is shown instead of the send the code button
         * */
        if (userIds.isNotEmpty() && userIds.size > 1) {
            sendState = OtpStep.SEND_CODE
            view.setButtonText(getString(R.string.send_the_code))
            if (userIds.size == 2) {
                // Index 1 is the only contact because index 0 is the header; its isUserIdStatus
                // stays false here, so a later click on it takes the first branch of toggleUserId,
                // which checks it and enables Next.
                selectedPosition = 1
                view.setTempCodeMessage(
                    getTempCodeMessage(
                        userIds[selectedPosition] as UserId
                    )
                )
                view.setNextEnabled(selectedPosition != -1)
            } else {
                view.showSelectionList()
            }
        } else {
            sendState = OtpStep.OK
            view.setNextEnabled(true)
            view.setButtonText(getString(R.string.ok))
            view.setNoContactMessage(application.getString(R.string.no_contact_msg,
                SupportUtils.getCustomerServicePhone()))
        }
    }

    /**
     * Toggles the selection icon of the phone/email at the given position, deselects the
     * previously selected one and notifies both positions
     * */
    private fun toggleUserId(position: Int) {
        val item = userIds[position] as UserId
        // Clicking the selected row, or any row while none is selected, flips its check; Next is
        // enabled exactly when the row ends up checked.
        if (selectedPosition == -1 || selectedPosition == position) {
            view.setNextEnabled(!item.isUserIdStatus)
            item.isUserIdStatus = !item.isUserIdStatus
            setUserIdDrawable(
                item,
                if (item.isUserIdStatus) R.drawable.ic_checked_blue_svg else R.drawable.ic_unchecked_gray_svg
            )
        } else {
            // When switching rows, the new row is checked and the old one is unchecked and
            // redrawn, so the check moves instead of being added.
            val oldId = userIds[selectedPosition] as UserId
            item.isUserIdStatus = true
            setUserIdDrawable(item, R.drawable.ic_checked_blue_svg)
            setUserIdDrawable(oldId, R.drawable.ic_unchecked_gray_svg)
            oldId.isUserIdStatus = false
            view.setNextEnabled(true)
            view.notifyItemChanged(selectedPosition)
        }
        notifyOtherSelections(item)
        view.notifyItemChanged(position)
        selectedPosition = position

        // The phone disclaimer appears only for a checked phone row; unchecking a row or choosing
        // an email clears it.
        val disclaimer =  if (item.type == getString(R.string.type_phone) && item.isUserIdStatus) {
            getString(R.string.temp_code_phone_disclaimer)
        } else getString(R.string.empty)
        view.setDisclaimer(disclaimer)
    }

    /**
     * Tracks how the user wants to receive the temporary code and which option of that type
     * was chosen
     * */
    private fun trackSelection(
        @Suppress("SameParameterValue") position: Int,
        type: String?
    ) {
        val data: MutableMap<String, Any> = HashMap()
        // Any type other than email is reported as text.
        data[getString(R.string.medium)] =
            if (type == getString(R.string.type_email)) getString(R.string.event_email) else getString(
                R.string.event_text
            )
        data[getString(R.string.event_option)] = position
        AnalyticsHelper.trackCategoryAction(
            application,
            getString(R.string.sub_category_device_authn),
            getString(R.string.sub_sub_category_set_option),
            getString(R.string.empty),
            data
        )
    }

    /**
     * Populate the temporary code receiving options i.e. phone and email masked contacts from the
     * given response
     * */
    private fun populateUserIds(userIdEntity: GetAccountPhoneEmailResponse) {
        // The header row goes first, ahead of the phones and then the emails, which is why
        // contacts begin at index 1; rows are appended, so a second call would add another header
        // and copies of each contact.
        val userId = UserAuthDetail()
        userIds.add(userId)
        userIdEntity.verifiedPhones?.let {
            for (item in it) {
                addUserId(item.number, getString(R.string.type_phone))
            }
        }
        userIdEntity.verifiedEmails?.let {
            for (item in it) {
                addUserId(item.value, getString(R.string.type_email))
            }
        }
        updateSendButton()
    }

    private fun setUserIdDrawable(item: UserId, drawable: Int) {
        item.drawable = ContextCompat.getDrawable(
            application,
            drawable
        )
    }

    private fun addUserId(value: String, type: String) {
        // Every new row starts unchecked with the gray icon, and its masked form is computed once
        // here for display.
        val id = UserId()
        id.userId = value
        id.isUserIdStatus = false
        id.type = type
        setUserIdDrawable(id, R.drawable.ic_unchecked_gray_svg)
        if (id.type == getString(R.string.type_email)) {
            id.maskedId = AppUtils.maskEmail(application, value)
        } else {
            id.maskedId = AppUtils.maskPhoneNumber(application, value)
        }
        userIds.add(id)
    }

    /**
     * Restores the state of the screen from the given bundle
     * */
    override fun onRestore(bundle: Bundle?) {
        // The contact list is built only when the response is present; without it the list stays
        // empty and updateSendButton is not called.
        val register = bundle?.getParcelable<GetAccountPhoneEmailResponse>("device_phone_email_obj")
        if (register != null) {
            populateUserIds(register)
        }
        deviceInformation = bundle?.getParcelable("device_information_obj")
        // With a null bundle this becomes null rather than false, because the safe call skips
        // getBoolean.
        isDeviceRemembered = bundle?.getBoolean("is_device_remembered", false)
    }

    override fun onDestroy() {
        dispose()
    }

    override fun getData(): List<ListItem> {
        // Returns the same list object the presenter changes, so later toggles and restores show
        // through to the caller.
        return userIds
    }

    /**
     * Callback on each item click, as of now only the user id items react to a click
     * */
    override fun onItemClick(position: Int) {
        // Rows that are not UserId, such as the header, ignore the click.
        val item = userIds[position]
        when (item) {
            is UserId -> {
                toggleUserId(position)
            }
        }
    }

    /**
     * Next button: in the OK state it navigates on, otherwise it opens the next screen with the
     * selected user id if a code can be sent
     * */
    override fun onNextClicked() {
        // The OK state means no contact exists, so no code is requested.
        if (sendState == OtpStep.OK) {
            view.navigateToNext()
        } else if (selectedPosition >= 0 && selectedPosition < userIds.size) {
            val item = userIds[selectedPosition] as UserId
            // The code screen opens only while the view is attached; otherwise the click does
            // nothing.
            if (view.isViewAttached()) {
                view.openOtp(buildArguments(item))
            }
        }
    }

}
