/*
 * Builds the Help and Support list for the screen and exposes it, plus navigation and status
 * signals, through LiveData. loadSupportData picks a source from the remote-config gate: either
 * the support API (a JSON array) or a backup JSON object kept in Firebase Remote Config, which is
 * fetched and activated first when no value is present. Every path rebuilds the shared items list
 * as an FAQ entry, optional telephone and mail sections, and an app-version entry, then posts
 * SupportEvent.Idle so observers redraw. Clicks on detail rows expand or collapse them, and
 * clickable phone spans publish the number and a message event.
 */
package com.raldevan.mobile.phase3.supporthelp.viewmodel

import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import api.ProfileApi
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings as RemoteConfigSettings
import app.dispatchers.DispatcherProvider
import app.events.SupportEvent
import app.logging.DebugLogger
import app.logging.UiText
import app.ui.items.AppVersionItem
import app.ui.items.FaqChatItem
import app.ui.items.SupportDetailItem
import app.ui.items.SupportTitleItem
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.auth.CustomerCare
import com.raldevan.mobile.api.models.auth.MailingAddress
import com.raldevan.mobile.api.models.auth.PhoneNumber
import com.raldevan.mobile.api.models.auth.SupportResponse
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.empty
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import common.result.ListItem
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * The API client is used only for fetchSettings, and the Gson instance parses both the API array
 * and the backup object.
 */
class SupportViewModel(
    private val supportRepository: ProfileApi,
    private val dispatcherProvider: DispatcherProvider,
    private val gson: Gson
) : ViewModelWithApiErrorHandler() {

    /**
     * Set to true each time the backup path is chosen, and never reset to false here.
     */
    private val fallbackLiveData by lazy { MutableLiveData<Boolean>() }
    private val loadingLiveData by lazy { MutableLiveData<Boolean>() }
    /**
     * Stays unset until a caller sets it through getRemoteConfigStatus, and anything other than
     * true sends loading down the backup path.
     */
    private val remoteConfigStatusLiveData by lazy { MutableLiveData<Boolean>() }
    /**
     * Holds the same ArrayList instance as items once publishItems runs, so later additions show
     * up in the observed list and the Idle event tells observers to redraw.
     */
    private val itemsLiveData by lazy { MutableLiveData<ArrayList<ListItem>>() }
    private val resultLiveData by lazy { MutableLiveData<SupportEvent>() }
    private val urlLiveData by lazy { MutableLiveData<Pair<String, String>>() }
    private val faqLiveData by lazy { MutableLiveData<Boolean>() }
    /**
     * Carries the phone number from a tapped span; getTitle() is what exposes it.
     */
    private val stringLiveData by lazy { MutableLiveData<String>() }
    /**
     * linkColor and the two margins stay 0 until their setters are called, and the item builders
     * and span drawing read them at the time they run.
     */
    private var linkColor = 0
    private var expandedTitleMargin = 0
    private var normalTitleMargin = 0
    /**
     * All builders append to this one list, so each load path clears it first
     * (populateFromResponse and loadFromLocalBackup) to avoid duplicate sections.
     */
    private val items = ArrayList<ListItem>()
    /**
     * This value is read when addVersionItem runs, so setAppVersionText must be called before
     * loading starts or the version row gets the empty default.
     */
    private var appVersionText = String.empty()

    fun loadSupportData() {
        // A null (unset) status counts as not true, so it also takes the backup branch.
        if (getRemoteConfigStatus().value == true) {
            loadingLiveData.value = true
            callSupportApi()
        } else {
            fallbackLiveData.value = true
            loadFromLocalBackup()
        }
    }

    fun getTitle(): LiveData<String> {
        return stringLiveData
    }

    fun getResult(): LiveData<SupportEvent> {
        return resultLiveData
    }

    fun getListItems(): LiveData<ArrayList<ListItem>> {
        return itemsLiveData
    }

    fun getLoading(): LiveData<Boolean> {
        return loadingLiveData
    }

    fun getFaq(): LiveData<Boolean> {
        return faqLiveData
    }

    fun getUrl(): LiveData<Pair<String, String>> {
        return urlLiveData
    }

    fun isFallback(): LiveData<Boolean> {
        return fallbackLiveData
    }

    private fun addFaqItem() {
        val faqChatItem = FaqChatItem()
        faqChatItem.faqVisibility = View.VISIBLE
        faqChatItem.chatVisibility = View.GONE
        items.add(faqChatItem)
    }

    private fun addVersionItem() {
        val appVersionItem = AppVersionItem()
        appVersionItem.versionText = appVersionText
        items.add(appVersionItem)
    }

    fun setAppVersionText(appVersionText: String) {
        this.appVersionText = appVersionText
    }

    /**
     * The rows are always FAQ first and version last; with an empty response, only those two rows
     * are built.
     */
    fun populateFromResponse(response: List<SupportResponse>) {
        items.clear()
        addFaqItem()
        if (!CommonUtils.isListEmpty(response)) {
            // Only the first SupportResponse is used; any further elements in the array are
            // ignored.
            val supportCall = response[0].customerCareList
            addCustomerCareItems(supportCall)
            val supportMail = response[0].mailingAddressList
            addMailingAddressItems(supportMail)
        }
        addVersionItem()
        resultLiveData.value = SupportEvent.Idle
    }

    /**
     * Adds one "telephone" title row, then one detail row per CustomerCare entry, whose
     * description lists each number on its own line followed by the working hours.
     */
    private fun addCustomerCareItems(customerCareList: List<CustomerCare>) {
        val telephoneTitleItem = SupportTitleItem(
            UiText.ResourceText(R.string.telephone),
            R.drawable.ic_telephone
        )
        items.add(telephoneTitleItem)
        val iterator = customerCareList.iterator()

        while (iterator.hasNext()) {
            val customerCare = iterator.next()
            val callSupportItem = SupportDetailItem()
            // Text is appended to the item's own description object, so the item holds the result
            // without being reassigned.
            val callSupportDescription = callSupportItem.description
            val phoneNumbers = customerCare.numbers
            val phoneIterator = phoneNumbers.iterator()

            while (phoneIterator.hasNext()) {
                val phoneNumber = phoneIterator.next() as PhoneNumber
                val numberText = formatPhoneNumber(phoneNumber)
                callSupportDescription.append(numberText)
                val title = customerCare.title
                val clickableSpan = createPhoneClickSpan(title, phoneNumber)
                // The span covers exactly the text just appended: numbers of length 10 and 12 get
                // spans [0,10) and, after the newline, [11,23). EXCLUSIVE_EXCLUSIVE keeps the
                // following newline out of the span.
                callSupportDescription.setSpan(
                    clickableSpan,
                    callSupportDescription.length - numberText.length,
                    callSupportDescription.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                callSupportDescription.append("\n")
            }

            // Working hours come after the last number's newline, with no span, so they are not
            // clickable.
            val appendWorkingHours = customerCare.workingHours
            callSupportDescription.append(appendWorkingHours)
            callSupportItem.title = customerCare.title
            callSupportItem.titleBottomMargin = normalTitleMargin
            items.add(callSupportItem)
        }
    }

    /**
     * A non-null hint is joined after a single space, so "number" with hint "hint" gives "number
     * hint". A null hint returns the number alone.
     */
    fun formatPhoneNumber(phoneNumber: PhoneNumber): String {
        return if (phoneNumber.hint != null) {
            String.format("%s %s", phoneNumber.number, phoneNumber.hint)
        } else {
            phoneNumber.number
        }
    }

    /**
     * Each address row reads as the location name, a newline, then the address, under a single
     * "mail" title row.
     */
    private fun addMailingAddressItems(mailingAddressList: List<MailingAddress>) {
        val mailing = SupportTitleItem(
            UiText.ResourceText(R.string.mail),
            R.drawable.ic_mail_closed
        )
        items.add(mailing)
        val iterator = mailingAddressList.iterator()

        while (iterator.hasNext()) {
            val mailingAddress = iterator.next()
            val mailingAddressItem = SupportDetailItem()
            val mailAddressDescription = mailingAddressItem.description
            mailAddressDescription.append(mailingAddress.locationName)
               .append("\n")
               .append(mailingAddress.address)
            mailingAddressItem.title = mailingAddress.title
            mailingAddressItem.titleBottomMargin = normalTitleMargin
            items.add(mailingAddressItem)
        }
    }

    private fun callSupportApi() {
        // The handler is tagged with KEY_SUPPORT, the same code that onError matches to fall back
        // to the backup.
        viewModelScope.launch(dispatcherProvider.main + apiExceptionHandler(KEY_SUPPORT)) {
            val response = supportRepository.fetchSettings()
            // Loading is cleared before the body is inspected, so it is also off when the backup
            // path runs next.
            loadingLiveData.value = false
            // Falls back to the remote config backup when the body is missing or not a non-empty array
            response?.body()?.let { data ->
                if (data is JsonArray && !data.isEmpty) {
                    // A TypeToken keeps the generic List<SupportResponse> type, so Gson builds
                    // SupportResponse elements rather than untyped maps.
                    val listDataType = object : TypeToken<List<SupportResponse>>() {}.type
                    populateFromResponse(gson.fromJson(data, listDataType))
                } else {
                    loadFromLocalBackup()
                }
            } ?: loadFromLocalBackup()
        }
    }

    /**
     * Reached only from loadFromLocalBackup when no backup string is present. It registers the XML
     * defaults and fetches, so the backup key can be filled in before parsing.
     */
    private fun initRemoteConfig() {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // A zero minimum fetch interval lets each fetch go to the server instead of being
        // throttled by the cache.
        val remoteConfigSettings =
            RemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0L)
                .build()
        firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings)
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        fetchRemoteConfig(firebaseRemoteConfig)
    }

    private fun fetchRemoteConfig(firebaseRemoteConfig: FirebaseRemoteConfig) {
        // A failed fetch reaches both listeners: the complete listener posts an Error event, and
        // the failure listener adds the FAQ and version rows and posts Idle.
        firebaseRemoteConfig.fetch(0L)
            .addOnCompleteListener { task ->
                onFetchComplete(
                    firebaseRemoteConfig,
                    task
                )
            }
            .addOnFailureListener { e ->
                onFetchListenerFailed(e)
            }
    }

    private fun onFetchComplete(firebaseRemoteConfig: FirebaseRemoteConfig, task: Task<*>) {
        if (task.isSuccessful) {
            // Values are applied only after activation succeeds. The success path runs whether or
            // not activate reports changed values, and it then reads the backup key through
            // parseBackupJson.
            val updated: Task<Boolean> = firebaseRemoteConfig.activate()
            updated.addOnSuccessListener {
                loadingLiveData.value = false
                addFaqItem()
                parseBackupJson()
                addVersionItem()
                resultLiveData.value = SupportEvent.Idle
            }.addOnFailureListener { e: Exception ->
                onFetchFailed(e)
            }
        } else {
            // Only an Error event is posted here, and the loading flag is not changed.
            resultLiveData.value = SupportEvent.Error(UiText.ResourceText(R.string.default_error_msg))
        }
    }

    /**
     * Used when activation fails. The list is left with just the FAQ and version rows, and the
     * failure message is only logged.
     */
    private fun onFetchFailed(it: Exception) {
        loadingLiveData.value = false
        addFaqItem()
        addVersionItem()
        resultLiveData.value = SupportEvent.Idle
        DebugLogger.logInfo(TAG, it.message)
    }

    private fun onFetchListenerFailed(it: Exception) {
        loadingLiveData.value = false
        addFaqItem()
        addVersionItem()
        resultLiveData.value = SupportEvent.Idle
        DebugLogger.logInfo(TAG, it.message)
    }

    /**
     * Clears the list first, because initRemoteConfig and its callbacks append without clearing.
     */
    private fun loadFromLocalBackup() {
        items.clear()
        val jsonString = FirebaseRemoteConfig.getInstance()
            .getString(REMOTE_CONFIG_SUPPORT_BACKUP_KEY)
        // Firebase returns an empty string for a key with no active or default value, which
        // triggers a fetch instead of a parse.
        if (jsonString.isEmpty()) {
            initRemoteConfig()
        } else {
            addFaqItem()
            parseBackupJson()
            addVersionItem()
            resultLiveData.value = SupportEvent.Idle
        }
    }

    private fun parseBackupJson() {
        var jsonString: String
        try {
            // JSONObject rejects input that is malformed or not a JSON object by throwing
            // JSONException, which the catch below handles.
            jsonString = JSONObject(
                FirebaseRemoteConfig.getInstance()
                    .getString(REMOTE_CONFIG_SUPPORT_BACKUP_KEY)
            ).toString()
            // The backup is parsed as one SupportResponse object, while the API path parses an
            // array of them.
            val supportList = gson.fromJson<SupportResponse>(
                jsonString,
                SupportResponse::class.java
            )
            // Either list may be absent in the backup, and a missing list simply leaves out that
            // section's title and rows.
            if (supportList != null) {
                supportList.customerCareList?.let { customerCareList ->
                    addCustomerCareItems(
                        customerCareList
                    )
                }
            }
            if (supportList != null) {
                supportList.mailingAddressList?.let { mailingAddressList ->
                    addMailingAddressItems(
                        mailingAddressList
                    )
                }
            }
        } catch (jsonException: JSONException) {
            // After a parse failure the caller still adds the version row and posts Idle, so the
            // screen shows only the FAQ and version rows.
            DebugLogger.logInfo(TAG, jsonException.message)
        }
    }

    /**
     * Collapses every visible detail row so that, together with onItemClicked, at most one row
     * stays expanded.
     */
    private fun collapseExpandedItems() {
        for (supportDetailItem in items) {
            if (supportDetailItem is SupportDetailItem && supportDetailItem.descriptionVisibility == View.VISIBLE) {
                collapseItem(supportDetailItem)
            }
        }
    }

    /**
     * The font values are asset paths, and the margins come from the setters; with no setter call
     * they are 0.
     */
    fun expandItem(supportDetailItem: SupportDetailItem) {
        supportDetailItem.icon = R.drawable.ic_arrow_up_large
        supportDetailItem.titleFont = "fonts/OpenSans-Semibold.ttf"
        supportDetailItem.titleBottomMargin = expandedTitleMargin
        supportDetailItem.descriptionVisibility = View.VISIBLE
    }

    fun collapseItem(supportDetailItem: SupportDetailItem) {
        supportDetailItem.icon = R.drawable.ic_arrow_down_large
        supportDetailItem.titleFont = "fonts/OpenSans-Regular.ttf"
        supportDetailItem.titleBottomMargin = normalTitleMargin
        supportDetailItem.descriptionVisibility = View.GONE
    }

    /**
     * Works like an accordion: if row 3 is open and row 5 is clicked, 3 collapses and 5 opens, and
     * a second click on 5 closes it so no row is open.
     */
    fun onItemClicked(adapterPosition: Int) {
        // NO_POSITION (-1) and stale positions past the end are ignored, and so are clicks on
        // title, FAQ and version rows.
        if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition < items.size) {
            val supportDetailItem = items[adapterPosition]
            if (supportDetailItem is SupportDetailItem) {
                if (supportDetailItem.descriptionVisibility == View.VISIBLE) {
                    collapseItem(supportDetailItem)
                } else {
                    collapseExpandedItems()
                    expandItem(supportDetailItem)
                }
                // The items are changed in place, so this event is what tells observers to redraw.
                resultLiveData.value = SupportEvent.Idle
            }
        }
    }

    fun openLink(
        url: String,
        linkText: String
    ) {
        urlLiveData.value = Pair(url, linkText)
    }

    /**
     * The Message event is posted before the flag, so observers see the message before the FAQ
     * navigation signal.
     */
    fun openFaqScreen() {
        resultLiveData.value =
            SupportEvent.Message(UiText.ResourceText(R.string.sub_sub_category_clicked_faq))
        faqLiveData.value = true
    }

    /**
     * Hands observers the shared list before it is filled. The load that follows fills it and
     * signals completion through resultLiveData.
     */
    fun publishItems() {
        itemsLiveData.value = items
        loadSupportData()
    }

    /**
     * Loading is cleared for any request code, but only KEY_SUPPORT triggers the backup load and
     * handleError.
     */
    public override fun onError(
        throwable: Throwable,
        requestCode: Int
    ) {
        loadingLiveData.value = false

        when (requestCode) {
            KEY_SUPPORT -> {
                loadFromLocalBackup()
                handleError(throwable)
            }
        }
    }

    /**
     * Captures the row title and the PhoneNumber so that the span, when tapped, can publish the
     * number and pick a message by title.
     */
    private fun createPhoneClickSpan(title: String, phoneNumber: PhoneNumber): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(view: View) {
                val number = phoneNumber.getNumber()
                // Only the bare number is published, without the hint shown in the text.
                stringLiveData.setValue(number)
                val hint = phoneNumber.getHint()
                // A null hint is passed as an empty string, so the toll-free check in
                // handleCallClick fails and picks the outside-US message.
                handleCallClick(title, hint ?: "")
            }

            /**
             * linkColor is read each time the span is drawn, so a color set after the items were
             * built still applies.
             */
            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                textPaint.setColor(linkColor)
                textPaint.setUnderlineText(false)
            }
        }
    }

    /**
     * Titles must match these literal strings exactly. Any other title posts no event.
     */
    fun handleCallClick(title: String, hint: String) {
        when (title) {
            "Lost or Stolen Cards" -> resultLiveData.value =
                SupportEvent.Message(UiText.ResourceText(R.string.sub_sub_category_call_lostorstolen_cards_no))
            "Collections" -> resultLiveData.value =
                SupportEvent.Message(UiText.ResourceText(R.string.sub_sub_category_call_collections_no))
            "Automated Account Information" -> {
                // The check is case-sensitive, so only a hint containing lowercase "toll-free"
                // selects the toll-free message.
                if (hint.contains("toll-free")) {
                    resultLiveData.value =
                        SupportEvent.Message(UiText.ResourceText(R.string.sub_sub_category_call_automated_account_tollfree_no))
                } else {
                    resultLiveData.value =
                        SupportEvent.Message(UiText.ResourceText(R.string.sub_sub_category_call_automated_account_outsideUS_no))
                }
            }
            "Application Information" -> resultLiveData.value =
                SupportEvent.Message(UiText.ResourceText(R.string.sub_sub_category_call_application_info_no))
            "Credit Protection" -> resultLiveData.value =
                SupportEvent.Message(UiText.ResourceText(R.string.sub_sub_category_call_credit_protection_no))
            "Website Related Inquiries" -> resultLiveData.value =
                SupportEvent.Message(UiText.ResourceText(R.string.sub_sub_category_call_website_inquiries_no))
            "Social Media Related Inquiries" -> resultLiveData.value = SupportEvent.Message(
                UiText.ResourceText(R.string.sub_sub_category_call_social_media_no)
            )
        }
    }

    fun setLinkColor(linkColor: Int) {
        this.linkColor = linkColor
    }

    fun setExpandedTitleMargin(expandedTitleMargin: Int) {
        this.expandedTitleMargin = expandedTitleMargin
    }

    fun setNormalTitleMargin(normalTitleMargin: Int) {
        this.normalTitleMargin = normalTitleMargin
    }

    companion object {

        private const val TAG = "SupportViewModel"
        /**
         * This request code links apiExceptionHandler in callSupportApi to the matching branch in
         * onError.
         */
        private const val KEY_SUPPORT = 98
        private const val REMOTE_CONFIG_SUPPORT_BACKUP_KEY = "help_support_backup"
    }

    fun getRemoteConfigStatus(): MutableLiveData<Boolean> {
        return remoteConfigStatusLiveData
    }
}
