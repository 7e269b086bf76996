/*
 * Builds and keeps the support list shown by a document list view: an FAQ entry, telephone and
 * mailing sections, and an app version line. restoreArguments creates the backing list, gives the
 * view that same reference and calls showConsent. showConsent either asks the API for support info
 * or builds the list from a JSON backup stored in Firebase Remote Config. If that backup is empty,
 * a remote config fetch runs and the list is rebuilt after it finishes. Each rebuild changes the
 * shared list in place and then calls showEmptyState on the view. Tapping a detail row toggles its
 * description, and expanding one row first collapses any other expanded row.
 */
package com.raldevan.mobile.phase2.supporthelp.presenter

import common.result.ListItem
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.auth.CustomerCare
import com.raldevan.mobile.api.models.auth.MailingAddress
import com.raldevan.mobile.api.models.auth.PhoneNumber
import com.raldevan.mobile.api.models.auth.SupportResponse
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.supporthelp.activity.FAQSupportActivity
import com.raldevan.mobile.phase2.supporthelp.model.SupportModel.AppVersionItem
import com.raldevan.mobile.phase2.supporthelp.model.SupportModel.FAQChatItem
import com.raldevan.mobile.phase2.supporthelp.model.SupportModel.SupportDetailItem
import com.raldevan.mobile.phase2.supporthelp.model.SupportModel.SupportTitle
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CommonUtils
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings as RemoteConfigSettings
import app.document.ConsentView
import app.document.DocumentListView
import io.reactivex.observers.DisposableSingleObserver
import app.logging.DebugLogger
import org.json.JSONException
import org.json.JSONObject

class SupportPresenter(application: Application, val view: DocumentListView) :
    ParentPresenter(application), ConsentView {
    /**
     * Assigned only in restoreArguments, so any method that reads it before then throws
     * UninitializedPropertyAccessException. The view holds this same instance, so it is cleared
     * and refilled but never replaced.
     */
    private lateinit var itemList: ArrayList<ListItem>
    
    private val tag = "SupportPresenter"

    private fun fetchRemoteConfig(remoteConfig: FirebaseRemoteConfig) {
        // A zero minimum fetch interval makes the fetch bypass cached values. For a failed task,
        // both the complete listener and the failure listener run.
        remoteConfig.fetch(
            0
        ).addOnCompleteListener { task ->
            this.onFetchComplete(remoteConfig, this, task)
        }.addOnFailureListener { e -> this.onFetchFailure(this, e) }
    }

    /**
     * The presenter argument is always this presenter as called here. On success, the fetched
     * values are activated before the rows are built, so loadBackupContacts reads the new backup
     * string.
     */
    private fun onFetchComplete(
        remoteConfig: FirebaseRemoteConfig,
        presenter: SupportPresenter,
        task: Task<Void?>
    ) {
        if (task.isSuccessful) {
            // If activation fails, onFetchFailure runs instead, and the list gets only the FAQ and
            // version rows, with no contacts.
            remoteConfig.activate()
                .addOnSuccessListener { isFail ->
                    if (isAlive(view)) {
                        view.onNetworkError()
                        presenter.addFaqChatItem()
                        presenter.loadBackupContacts()
                        presenter.addAppVersionItem()
                        presenter.view.showEmptyState()
                    }
                }.addOnFailureListener { e->
                    onFetchFailure(presenter,e)
                }

        } else {
            // This path shows a snackbar, and the separate failure listener also adds the FAQ and
            // version rows.
            presenter.view.showSnackBar(getString(R.string.default_error_msg))
        }
    }

    /**
     * Adds no contact rows because no backup data is available. It does not clear itemList;
     * loadFallbackConfig cleared it before the fetch started.
     */
    private fun onFetchFailure(presenter: SupportPresenter, e: java.lang.Exception) {
        if (isAlive(presenter.view)) {
            presenter.view.onNetworkError()
            presenter.addFaqChatItem()
            presenter.addAppVersionItem()
            presenter.view.showEmptyState()
            DebugLogger.logInfo(presenter.tag, e.message)
        }
    }

    /**
     * Collapses every expanded detail row, so only the row expanded next stays open.
     */
    private fun resetExpandedItems() {
        for (listItem in itemList) {
            if (listItem is SupportDetailItem && listItem.descriptionVisibility == View.VISIBLE) {
                collapseDescription(listItem)
            }
        }
    }

    /**
     * The span holds the care category title and the number it was built for, so one click can
     * show the number and record the matching analytics action.
     */
    private fun createPhoneClickSpan(title: String, phoneNumber: PhoneNumber): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(v: View) {
                    view.showDocumentTitle( phoneNumber.number)
                dialCategoryNumber(title, phoneNumber.hint ?: "")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                    // The colour comes from application resources, and it is only applied while
                    // the view is still alive.
                    if (isAlive(view)) {
                        ds.color = getColor(R.color.colorPrimary)
                        ds.isUnderlineText = false
                    }
            }
        }
    }

    /**
     * Adds the hint after the number with a space between them, so number "555 0100" with hint
     * "toll-free" becomes "555 0100 toll-free". Without a hint, only the number is returned.
     */
    private fun formatPhoneNumber(number: PhoneNumber): String {
        return if (number.hint != null) {
            String.format("%s %s", number.number, number.hint)
        } else {
            number.number

        }
    }

    /**
     * Applies the settings and in-app defaults asynchronously, then starts the fetch without
     * waiting for either task.
     */
    private fun setupRemoteConfig() {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = RemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        fetchRemoteConfig(firebaseRemoteConfig)
    }

    /**
     * Registered with addDisposable, so dispose via onRefresh2 cancels a pending request.
     */
    private fun createSupportObserver(): DisposableSingleObserver<List<SupportResponse>> {
        val observer: DisposableSingleObserver<List<SupportResponse>> =
            object : DisposableSingleObserver<List<SupportResponse>>() {
                override fun onSuccess(t: List<SupportResponse>) {
                    if (isAlive(view)) {
                        view.hideProgressBar()
                        showSupportResponse(t)
                    }
                }

                override fun onError(e: Throwable) {
                    if (isAlive(view)) {
                        view.hideProgressBar()
                        // Shows the backup contacts before reporting the error, so the list still
                        // gets content when the API call fails.
                        loadFallbackConfig()
                        handleError(view, e)
                    }
                }
            }
        addDisposable(observer)
        return observer
    }

    /**
     * An empty backup string triggers a remote config fetch, and the rows are added when that
     * fetch completes. Otherwise the rows are built at once from the stored value.
     */
    private fun loadFallbackConfig() {
        itemList.clear()
        val serviceInfoStr = FirebaseRemoteConfig.getInstance().getString("help_support_backup")
        if (serviceInfoStr.isEmpty()) {
            setupRemoteConfig()
        } else {
            addFaqChatItem()
            loadBackupContacts()
            addAppVersionItem()
            view.showEmptyState()
        }
    }

    /**
     * Only the first response element is used. An empty list yields only the FAQ and version rows.
     */
    private fun showSupportResponse(list: List<SupportResponse>) {
        itemList.clear()
        addFaqChatItem()
        if (!CommonUtils.isListEmpty(list)) {
            val customerCareList = list[0].customerCareList
            addTelephoneSection(customerCareList)
            val mailingAddressList = list[0].mailingAddressList
            addMailingSection(mailingAddressList)
        }
        addAppVersionItem()
        view.showEmptyState()
    }

    private fun trackSupportEvent(action: String) {
        AnalyticsHelper.trackAction(
            getApplication(),
            getString(R.string.sub_category_tracking_support),
            action,
            getString(R.string.empty)
        )
    }

    /**
     * Parsing into JSONObject checks the string first, and malformed JSON is logged and adds no
     * contact rows. Each section is added only when its list is present in the parsed response.
     */
    private fun loadBackupContacts() {
        try {
            val serviceInfoStr = FirebaseRemoteConfig.getInstance().getString("help_support_backup")
            val serviceInfoJSON = JSONObject(serviceInfoStr)
            val response: SupportResponse? =
                Gson().fromJson(serviceInfoJSON.toString(), SupportResponse::class.java)

            val customerCareList = response?.customerCareList
            if (customerCareList != null) {
                addTelephoneSection(customerCareList)
            }

            val mailingAddressList = response?.mailingAddressList
            if (mailingAddressList != null) {
                addMailingSection(mailingAddressList)
            }
        } catch (e: JSONException) {
            DebugLogger.logInfo(tag, e.message)
        }
    }

    /**
     * The 16 dp margin when expanded versus 22 dp when collapsed matches the 22 dp that new detail
     * rows start with.
     */
    private fun expandDescription(item: SupportDetailItem) {
        item.icon = R.drawable.ic_arrow_up_large
        item.titleFont = "fonts/OpenSans-Semibold.ttf"
        item.titleBottomMargin = AppUtils.dpToPx(16f, getApplication())
        item.descriptionVisibility = View.VISIBLE
    }

    private fun collapseDescription(item: SupportDetailItem) {
        item.icon = R.drawable.ic_arrow_down_large
        item.titleFont = "fonts/OpenSans-Regular.ttf"
        item.titleBottomMargin = AppUtils.dpToPx(22f, getApplication())
        item.descriptionVisibility = View.GONE
    }

    /**
     * Only the listed category titles record an event, and any other title records nothing. For
     * automated account numbers, a hint containing "toll-free" selects the toll-free action, and
     * any other hint selects the outside-US action.
     */
    private fun dialCategoryNumber(category: String, hint: String) {
        when (category) {
            "Automated Account Information" -> {
                if (hint.contains("toll-free")) {
                    val action1 = getString(R.string.sub_sub_category_call_automated_account_tollfree_no)
                    trackSupportEvent(action1)
                } else {
                    val action2 = getString(R.string.sub_sub_category_call_automated_account_outsideUS_no)
                    trackSupportEvent(action2)
                }
            }
            "Application Information" -> {
                val action = getString(R.string.sub_sub_category_call_application_info_no)
                trackSupportEvent(action)
            }
            "Collections" -> {
                val action = getString(R.string.sub_sub_category_call_collections_no)
                trackSupportEvent(action)
            }
            "Social Media Related Inquiries" -> {
                val action = getString(R.string.sub_sub_category_call_social_media_no)
                trackSupportEvent(action)
            }
            "Lost or Stolen Cards" -> {
                val action = getString(R.string.sub_sub_category_call_lostorstolen_cards_no)
                trackSupportEvent(action)
            }
            "Website Related Inquiries" -> {
                val action = getString(R.string.sub_sub_category_call_website_inquiries_no)
                trackSupportEvent(action)
            }
            "Credit Protection" -> {
                val action = getString(R.string.sub_sub_category_call_credit_protection_no)
                trackSupportEvent(action)
            }
        }
    }

    /**
     * For versionName "2.1" and version code 45, the text is "App Version 2.1(45)". If the package
     * cannot be found, no version row is added.
     */
    private fun addAppVersionItem() {
        val versionText: String
        val item = AppVersionItem()
        try {
            val packageInfo =
                getApplication().packageManager.getPackageInfo(getApplication().packageName, 0)
            versionText = String.format(
                "%s %s(%s)",
                "App Version",
                packageInfo.versionName,
                CommonUtils.getVersionCode(packageInfo)
            )
            item.versionText = versionText
            itemList.add(item)
        } catch (e: PackageManager.NameNotFoundException) {
            DebugLogger.logInfo(tag, e.message)
        }
    }

    /**
     * Adds a "telephone" title row, then one detail row per care entry. In each row, every number
     * is followed by a newline, and the working hours come last.
     */
    private fun addTelephoneSection(list: List<CustomerCare>) {
        val telephoneTitle =
            getString(R.string.telephone)
        itemList.add( SupportTitle(telephoneTitle))
        for (customerCare in list) {
            val item = SupportDetailItem()
            val description = item.description
            for (number in customerCare.numbers) {
                val phoneNumber = formatPhoneNumber(number)
                description.append(phoneNumber)
                // The range covers only the text just appended. For example, with "abc\n" (length
                // 4) followed by a 10-character number, the span runs from 4 to 14.
                description.setSpan(
                    createPhoneClickSpan(customerCare.title, number),
                    description.length - phoneNumber.length,
                    description.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                description.append("\n")
            }
            description.append(customerCare.workingHours)
            item.title = customerCare.title
            item.titleBottomMargin = AppUtils.dpToPx(22f, getApplication())
            itemList.add(item)
        }
    }

    /**
     * The FAQ button is shown and the chat button is hidden.
     */
    private fun addFaqChatItem() {
        val item: FAQChatItem = FAQChatItem()
        item.faqVisibility = View.VISIBLE
        item.chatVisibility = View.GONE
        itemList.add(item)
    }

    /**
     * Each address row's description is the location name and the address on two lines.
     */
    private fun addMailingSection(list: List<MailingAddress>) {
        val title = getString(R.string.mail)
        itemList.add(SupportTitle(title))
        for (address in list) {
            val item = SupportDetailItem()
            val description = item.description
            description.append(address.locationName)
            description.append("\n")
            description.append(address.address)
            item.title = address.title
            item.titleBottomMargin = AppUtils.dpToPx(22f, getApplication())
            itemList.add(item)
        }
    }

    override fun onRefresh2() = dispose()

    /**
     * The list is given to the view before showConsent fills it.
     */
    override fun restoreArguments(arguments: Bundle?) {
        itemList = ArrayList<ListItem>()
        view.showDocuments(itemList)
        showConsent()
    }

    /**
     * An index of -1 is ignored, and so is any index that is out of range or not a detail row.
     * Tapping an expanded row collapses it, and tapping a collapsed row closes the others before
     * opening it.
     */
    override fun onItemClicked(groupIndex: Int, index: Int) {
        val newGroupIndex: Int = groupIndex
        if (newGroupIndex == -1)
            return
        if (newGroupIndex < itemList.size && itemList[newGroupIndex] is SupportDetailItem) {
            val item = itemList[newGroupIndex] as SupportDetailItem
            if (item.descriptionVisibility == View.VISIBLE) {
                collapseDescription(item)
            } else {
                resetExpandedItems()
                expandDescription(item)
            }
            view.showEmptyState()
        }
    }

    override fun openFaqScreen() {
        // Runs the ConsentView default implementation first, then records the FAQ click and opens
        // the FAQ screen with three resource-defined path extras.
        super<ConsentView>.openFaqScreen()
        val faqTrack = getString(R.string.sub_sub_category_clicked_faq)
        trackSupportEvent(faqTrack)
        val intent = Intent(getApplication(), FAQSupportActivity::class.java)
        val bundle = Bundle()
        bundle.putString("collectionPath", getString(R.string.firebase_firestore_faq_collection_id))
        bundle.putString("documentPath", getString(R.string.firebase_firestore_faq_document_id))
        bundle.putString("documentId", getString(R.string.firebase_firestore_faq_list_id))
        intent.putExtras(bundle)
        view.startActivity(intent)
    }

    /**
     * The toolbar title is passed under the key "ToolBar", and the URL under a key read from
     * string resources.
     */
    override fun openFaqLink(url: String, linkText: String) {
        DebugLogger.logDebug("onFaqItemClick", "onFaqLinkUrlItemClick$url")
        val intent = Intent(getApplication(), WebActivityNew::class.java)
        intent.putExtra(getString(R.string.url), url)
        intent.putExtra("ToolBar", linkText)
        view.handleIntentResult(intent)
    }

    override fun showConsent() {
        // When the check returns true, the API request is subscribed. Otherwise the backup path
        // runs without a network call.
        if (checkInternetAndStartProgress(view)) {
            getOnboardingApiHelper().getSupportInfo()
                .subscribe(createSupportObserver())
        } else {
            loadFallbackConfig()
        }
    }
}
