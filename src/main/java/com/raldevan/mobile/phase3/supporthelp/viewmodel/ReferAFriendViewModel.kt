/*
 * Drives the refer-a-friend screen. It turns a Control's share content into per-channel referral
 * links, shortens them with Firebase Dynamic Links, builds one labeled share intent per installed
 * app that accepts plain-text sends, and downloads a PDF into app storage. Links live in
 * shareItems in insertion order and are read back by the SMS, EMAIL, FB and TW indices.
 * loadControl adds the SMS and email links and sets readyData once both have short links.
 * prepareShareContent adds four links and publishes the intent list through shareListData,
 * shortening them first when any link lacks a short form.
 */
package com.raldevan.mobile.phase3.supporthelp.viewmodel

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cache.ObjectCache
import app.logging.DebugLogger
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.supporthelp.model.Control
import com.raldevan.mobile.phase2.supporthelp.presenter.ReferAFriendLinkModel
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.ApiLogFileUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.loadReferAFriendControl
import com.raldevan.mobile.utils.getCurrentCardAccountId
import com.raldevan.mobile.utils.hasCachedCardAccount
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks as DynamicLinks
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import com.google.firebase.FirebaseApp
import tracing.ClickTracer
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.net.URLConnection

/**
 * The view model of the refer-a-friend screen.
 * It contains the coroutine exception handler, network checking, share link preparation and file downloading.
 */
@Suppress("UNCHECKED_CAST")
class ReferAFriendViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * The application object cast to VelleVel, used as the Context for intents, files and the
     * package manager.
     */
    private val velleVel: VelleVel = getApplication()

    /**
     * Read once at construction, so every link this instance builds carries the account ID that
     * was current at that moment.
     */
    private val specificationId = getCurrentCardAccountId()

    private val enabledFlag by lazy { MutableLiveData<Boolean>() }

    private val bundleLiveData by lazy { MutableLiveData<Bundle>() }

    private val readyFlag by lazy { MutableLiveData<Boolean>() }

    private val loadingFlag by lazy { MutableLiveData<Boolean>() }

    private val pdfFileLiveData by lazy { MutableLiveData<File>() }

    /**
     * Returns the base class's own message holder, so callers can write to it too; both short-link
     * callbacks set their failure text here.
     */
    val errorMessage: MutableLiveData<String>
        get() = message

    val errorResponse: MutableLiveData<Response<*>>
        get() = response

    /**
     * Typed as LiveData so the screen can observe without setting; the private properties below
     * give this class the mutable form of the same lazy holders.
     */
    val shareListData: LiveData<Bundle>
        get() = shareListState

    val readyData: LiveData<Boolean>
        get() = readyState

    val loadingData: LiveData<Boolean>
        get() = loadingState

    val pdfFileData: LiveData<File>
        get() = pdfFileState

    private val shareListState: MutableLiveData<Bundle>
        get() = bundleLiveData

    private val readyState: MutableLiveData<Boolean>
        get() = readyFlag

    private val loadingState: MutableLiveData<Boolean>
        get() = loadingFlag

    private val pdfFileState: MutableLiveData<File>
        get() = pdfFileLiveData

    private val enabledState: MutableLiveData<Boolean>
        get() = enabledFlag

    /**
     * Built with the CoroutineExceptionHandler companion as its context key; only downloadPdf's
     * coroutine installs it, so an uncaught exception there is logged by it.
     */
    private val exceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler)

    init {
        // Sets up the default FirebaseApp that the FirebaseRemoteConfig and FirebaseDynamicLinks
        // getInstance calls below rely on.
        FirebaseApp.initializeApp(application)
    }

    private var control: Control? = null

    /**
     * Items are only ever appended in this class, so indices SMS, EMAIL, FB and TW address the
     * first, second, third and fourth links added. Each item holds the long link, the domain
     * prefix, the short link and whether its request has completed.
     */
    private val shareItems = mutableListOf<ReferAFriendLinkModel>()

    /**
     * Name of the downloaded PDF inside filesDir; cleared only after a successful delete.
     */
    private var pdfFileName: String? = null

    /**
     * The function for handle any error response.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
    }

    /**
     * The function for get default control
     */
    fun getDefaultControl() = loadReferAFriendControl()

    /**
     * The function for set up terms and condition intent
     */
    fun buildTermsIntent(control: Control?): Intent {
        // WebActivityNew reads these extras; a null control leaves the URL and subtitle extras
        // null, while the toolbar title still comes from resources.
        return Intent(velleVel, WebActivityNew::class.java).apply {
            putExtra("URL", control?.termsAndConditionsURL)
            putExtra("sub_title_ToolBar", control?.detailsPageTitle)
            putExtra(
                "web_activity_navigation_fragment",
                "REFER_A_FRIEND_TERMS_CONDITIONS"
            )
            putExtra("ToolBar", getStringById(R.string.terms_and_conditions_))
        }
    }

    /** Function to load control **/
    fun loadControl(control: Control?) {
        // A null control does nothing here, unlike prepareShareContent, which falls back to the
        // remote-config control.
        control?.let {
            loadContentAndLinks(control)
        }
    }

    /** Function to build the share links and share them, generating the short links first when missing **/
    fun prepareShareContent(control: Control?) {
        // Falls back to the control parsed from remote config when none is given; if that also
        // fails, every link below is the text "null".
        this.control = control ?: loadDefaultControl()
        val nonAmexSMS = this.control?.rafShareContent?.messageContent?.nonAmexRAFLink.toString()
        val nonAmexEmail = this.control?.rafShareContent?.emailContent?.nonAmexRAFLink.toString()
        val amexSMS = this.control?.rafShareContent?.messageContent?.amexRAFLink.toString()
        val amexEmail = this.control?.rafShareContent?.emailContent?.amexRAFLink.toString()

        // The four adds must stay in SMS, email, Facebook, Twitter order because shareWithApps
        // reads them back by those indices.
        if (CardUtils.hasAmexCard()) {
            addShareLink(amexSMS, specificationId)
            addShareLink(amexEmail, specificationId)
            addShareLink(this.control?.rafShareContent?.facebookContent?.amexRAFLink.toString(), specificationId)
            addShareLink(this.control?.rafShareContent?.twitterContent?.amexRAFLink.toString(), specificationId)
        } else {
            addShareLink(nonAmexSMS, specificationId)
            addShareLink(nonAmexEmail, specificationId)
            addShareLink(this.control?.rafShareContent?.facebookContent?.nonAmexRAFLink.toString(), specificationId)
            addShareLink(this.control?.rafShareContent?.twitterContent?.nonAmexRAFLink.toString(), specificationId)
        }

        // If any of the four lacks a short link, all items are shortened again through
        // requestLongLink, whose last callback calls shareWithApps with getDefaultControl rather
        // than the control passed here.
        if (TextUtils.isEmpty(shareItems[SMS].shortLink) ||
            TextUtils.isEmpty(shareItems[EMAIL].shortLink) ||
            TextUtils.isEmpty(shareItems[FB].shortLink) ||
            TextUtils.isEmpty(shareItems[TW].shortLink)
        ) {
            generateLinksForShare()
        } else {
            // Passes the original argument, so a null control makes shareWithApps load the
            // remote-config fallback again.
            shareWithApps(control)
        }
    }

    /**
     * The function for delete downloaded file
     */
    fun deleteDownloadedFile() {
        try {
            // The name is kept when delete returns false, so a later call tries the same file
            // again.
            pdfFileName?.let {
                if (File(velleVel.filesDir, it).delete()) {
                    pdfFileName = null
                }
            }
        } catch (e: Exception) {
            DebugLogger.logInfo(TAG, e.localizedMessage ?: "")
        }
    }

    /**
     * The function for download pdf
     */
    fun downloadPdf(url: String) {
        // When checkNetworkAndRun returns false, the method returns before any file or coroutine
        // is created; both lambdas use setValue, which LiveData allows only on the main thread.
        if (!checkNetworkAndRun(
                showNoInternetDialog = {
                    enabledState.value = true
                },
                onNetworkOperationStart = {
                    loadingState.value = true
                }
            )
        ) {
            return
        }
        // File work runs on the IO dispatcher, so results are posted with postValue; any exception
        // escaping this block goes to exceptionHandler, which only logs it.
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            pdfFileName = ApiLogFileUtils.getStatementFileName(true)
            pdfFileName?.let {
                val file = File(velleVel.filesDir, it)
                downloadToFile(url, file)
                loadingState.postValue(false)
                // A failed download deletes its file in downloadToFile, so only a complete,
                // non-empty file is published. File.length is 0 for a file that was never created.
                if (file.length() > 0) {
                    pdfFileState.postValue(file)
                }
            }
        }
    }

    private fun downloadToFile(fileURL: String, file: File) {
        try {
            val url = URL(fileURL)
            // This instrumented connection is only handed to ClickTracer; the bytes come from a
            // separate stream opened by FirebasePerfUrlConnection.openStream.
            val urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
            ClickTracer.traceConnection(urlConnection)
            // download the file and save it
            DataInputStream(FirebasePerfUrlConnection.openStream(url)).use { input ->
                DataOutputStream(FileOutputStream(file)).use { output ->
                    input.copyTo(output)
                    output.flush()
                }
            }
        } catch (e: IOException) {
            // The use blocks have already closed both streams when this runs; exceptions other
            // than IOException propagate to the calling coroutine.
            file.delete()
        }
    }

    private fun replaceLinkPlaceholder(preText: String, link: String): String {
        var postText = ""

        if (preText.isNotEmpty()) {
            if (preText.contains("<LINK>", true)) {
                postText = preText.replace("<LINK>", link, true)
            } else if (preText.contains("&lt;LINK&gt;", true)) {
                postText = preText.replace("&lt;LINK&gt;", link, true)
            } else if (preText.contains("RAFMASMS", true) ||
                preText.contains("RAFMAEM", true) ||
                preText.contains("RAFMATWIT", true) ||
                preText.contains("RAFMAFACE", true)
            ) {
                postText = preText + link
            }
        }

        return postText
    }

    private fun addShareLink(longLink: String, specId: String) {
        val link = ReferAFriendLinkModel()
        val httpUrl = longLink.toHttpUrlOrNull()
        if (hasCachedCardAccount() && httpUrl != null) {
            // Removing the parameter first leaves exactly one C1BSpecificationID value. Text that
            // is not an http or https URL (a missing link reads "null") goes through buildLink.
            link.longLink = httpUrl
                .newBuilder()
                .removeAllQueryParameters(SPECIFICATION_ID_QUERY_PARAM)
                .addQueryParameter(SPECIFICATION_ID_QUERY_PARAM, specId)
                .build().toString()
        } else {
            // Here specId itself replaces the <LINK> marker or is appended after a RAFMA code, so
            // "ref=<LINK>" with 42 gives "ref=42"; valid URLs also land here when no card account
            // is cached.
            link.longLink = buildLink(longLink, specId)
        }
        DebugLogger.logDebug("RAFCONTENT", link.longLink.toString())
        link.domainUriLink = "https://share.example"
        shareItems.add(link)
    }

    /**
     * Task listeners without an executor run on the main thread, so setValue is used. Each
     * completion, successful or not, marks the item called and clears loading, so loading ends at
     * the first reply; a failure keeps the old short link and sets the error message.
     */
    private fun requestShortLink(refModel: ReferAFriendLinkModel) {
        DynamicLinks.getInstance()
            .createDynamicLink()
            .setLongLink(Uri.parse(refModel.longLink.toString()))
            .setDomainUriPrefix(refModel.domainUriLink.toString())
            .buildShortDynamicLink(2)
            .addOnCompleteListener { task ->
                refModel.isApiCalled = true
                loadingState.value = false
                if (task.isSuccessful && task.result != null) {
                    task.result?.let { shortDynamicLink ->
                        refModel.shortLink = shortDynamicLink.shortLink.toString()
                    }
                } else {
                    message.value = getStringById(R.string.oops_something_went_wrong)
                    DebugLogger.logInfo("ReferAFriendViewModel", "Uri " + task.exception)
                }
                // Sets readyState only when this reply is the last outstanding one; with two
                // items, for example, the first reply does nothing.
                onShortLinksReady()
            }
    }

    /**
     * Sends the same request as requestShortLink; only the completion step differs, ending in
     * onLongLinksReady, so the share list is built once every item has replied.
     */
    private fun requestLongLink(refModel: ReferAFriendLinkModel) {
        DynamicLinks.getInstance()
            .createDynamicLink()
            .setLongLink(Uri.parse(refModel.longLink.toString()))
            .setDomainUriPrefix(refModel.domainUriLink.toString())
            .buildShortDynamicLink(2)
            .addOnCompleteListener { task ->
                refModel.isApiCalled = true
                loadingState.value = false
                if (task.isSuccessful && task.result != null) {
                    task.result?.let {
                        refModel.shortLink = it.shortLink.toString()
                    }
                } else {
                    message.value = getStringById(R.string.oops_something_went_wrong)
                    DebugLogger.logInfo("ReferAFriendViewModel", "Uri " + task.exception)
                }
                onLongLinksReady()
            }
    }

    private fun buildLink(longLink: String, specId: String): String {
        return replaceLinkPlaceholder(longLink, specId)
    }

    /**
     * Builds a plain ACTION_SEND intent; the caller sets the component or package that receives
     * it.
     */
    private fun createSendIntent(text: String, subject: String, intentText: String): Intent {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.type = intentText
        return intent
    }

    /**
     * Pins the intent to one activity through an explicit ComponentName and wraps it with that
     * app's label and icon for the chooser list; the subject is always empty.
     */
    private fun addShareIntent(
        shareText: String,
        packageManager: PackageManager,
        targetedShareIntents: MutableList<LabeledIntent>,
        info: ResolveInfo,
        packageName: String
    ) {
        val shareIntent: Intent = createSendIntent(
            shareText,
            "",
            getStringById(R.string.intent_type_text)
        )
        shareIntent.component = ComponentName(packageName, info.activityInfo.name)
        targetedShareIntents.add(
            LabeledIntent(
                shareIntent,
                packageName,
                info.loadLabel(packageManager),
                info.iconResource
            )
        )
    }

    /**
     * Items left from earlier calls stay in shareItems and count toward this check too.
     */
    private fun onShortLinksReady() {
        if (shareItems.all { it.isApiCalled }) {
            readyState.value = true
        }
    }

    private fun onLongLinksReady() {
        if (shareItems.all { it.isApiCalled }) {
            // Builds the list with getDefaultControl, not with the control stored by
            // prepareShareContent.
            shareWithApps(getDefaultControl())
        }
    }

    /**
     * Unlike generateLinksForShare, completions here lead to readyState; every item is requested,
     * including ones that already have a short link.
     */
    private fun generateShortLinks() {
        if (!checkNetworkAndRun(
                showNoInternetDialog = {
                    enabledState.value = true
                },
                onNetworkOperationStart = {
                    loadingState.value = true
                }
            )
        ) {
            return
        }
        shareItems.forEach {
            requestShortLink(it)
        }
    }

    private fun generateLinksForShare() {
        if (!checkNetworkAndRun(
                showNoInternetDialog = {
                    enabledState.value = true
                },
                onNetworkOperationStart = {
                    loadingState.value = true
                }
            )
        ) {
            return
        }
        shareItems.forEach {
            requestLongLink(it)
        }
    }

    /**
     * Needs at least four items in shareItems, or the index reads throw. Facebook gets the bare
     * short link; the other channels put their short link into the description text through
     * replaceLinkPlaceholder.
     */
    private fun shareWithApps(control: Control?) {
        this.control = control ?: loadDefaultControl()
        val emailDescription = this.control?.rafShareContent?.emailContent?.description.toString()
        val smsDescription = this.control?.rafShareContent?.messageContent?.description.toString()
        val twitterDescription = this.control?.rafShareContent?.twitterContent?.description.toString()
        val txtEmailMessage = replaceLinkPlaceholder(emailDescription, shareItems[EMAIL].shortLink.toString())
        val txtSMSMessage = replaceLinkPlaceholder(smsDescription, shareItems[SMS].shortLink.toString())
        val txtFBMessage = shareItems[FB].shortLink.toString()
        val txtTwitterMessage = replaceLinkPlaceholder(twitterDescription, shareItems[TW].shortLink.toString())
        val packageManager = velleVel.packageManager
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = getStringById(R.string.intent_type_text)
        // Each activity that accepts a text ACTION_SEND becomes one LabeledIntent. Apps are
        // matched by a substring of the package name, and the first branch that matches wins, so
        // email and Gmail are checked before Facebook, Twitter and messaging.
        val resInfo = packageManager.queryIntentActivities(shareIntent, 0)
        val targetedShareIntents: ArrayList<LabeledIntent> = ArrayList()
        for (info in resInfo) {
            val packageName = info.activityInfo.packageName
            when {
                packageName.contains(getStringById(R.string.package_type_email)) ||
                    packageName.contains(
                        getStringById(R.string.package_type_gmail)
                    ) -> {
                    // Email targets only the package through setPackage, uses the email MIME type
                    // and carries the configured subject.
                    val emailIntent =
                        createSendIntent(
                            txtEmailMessage,
                            this.control?.rafShareContent?.emailContent?.subject.toString(),
                            getStringById(R.string.email_type)
                        )
                    emailIntent.setPackage(packageName)
                    targetedShareIntents.add(
                        LabeledIntent(
                            emailIntent,
                            packageName,
                            info.loadLabel(packageManager),
                            info.iconResource
                        )
                    )
                }
                packageName.contains(getStringById(R.string.package_type_facebook)) ->
                    addShareIntent(
                        txtFBMessage,
                        packageManager,
                        targetedShareIntents,
                        info,
                        packageName
                    )
                packageName.contains(
                    getStringById(R.string.package_type_twitter)
                ) -> addShareIntent(txtTwitterMessage, packageManager, targetedShareIntents, info, packageName)
                // Messaging apps and every app that matches no branch receive the SMS text.
                packageName.contains(
                    getStringById(R.string.package_type_sms)
                ) ||
                    packageName.contains(
                        getStringById(R.string.package_type_mms)
                    ) ||
                    packageName.contains(
                        getStringById(R.string.package_type_message)
                    ) ||
                    packageName.contains(
                        getStringById(R.string.package_type_messaging)
                    ) -> {
                    addShareIntent(
                        txtSMSMessage,
                        packageManager,
                        targetedShareIntents,
                        info,
                        packageName
                    )
                }
                else -> addShareIntent(
                    txtSMSMessage,
                    packageManager,
                    targetedShareIntents,
                    info,
                    packageName
                )
            }
        }

        val bundle = Bundle()
        bundle.putSerializable("BUNDLE_LABLED_INTENT_LIST", targetedShareIntents)
        // Published with setValue, which holds on both paths here: a direct call from
        // prepareShareContent, or a Task listener on the main thread.
        shareListState.value = bundle
    }

    /**
     * Unlike prepareShareContent, this adds only the SMS and email links, and it stores the four
     * raw links in ObjectCache under fixed keys before any rewriting.
     */
    private fun loadContentAndLinks(control: Control?) {
        this.control = control ?: loadDefaultControl()
        val nonAmexSMS = this.control?.rafShareContent?.messageContent?.nonAmexRAFLink.toString()
        val nonAmexEmail = this.control?.rafShareContent?.emailContent?.nonAmexRAFLink.toString()
        val amexSMS = this.control?.rafShareContent?.messageContent?.amexRAFLink.toString()
        val amexEmail = this.control?.rafShareContent?.emailContent?.amexRAFLink.toString()

        ObjectCache.getInstance()
            .put("nonAmexSMS", nonAmexSMS)
        ObjectCache.getInstance()
            .put("nonAmexEmail", nonAmexEmail)
        ObjectCache.getInstance()
            .put("amexEmailLink", amexEmail)
        ObjectCache.getInstance()
            .put("amexSmsLink", amexSMS)

        if (CardUtils.hasAmexCard()) {
            addShareLink(amexSMS, specificationId)
            addShareLink(amexEmail, specificationId)
        } else {
            addShareLink(nonAmexSMS, specificationId)
            addShareLink(nonAmexEmail, specificationId)
        }

        // If either link lacks a short form, all items are requested through generateShortLinks,
        // whose completions set readyState; otherwise the screen is told at once.
        if (TextUtils.isEmpty(shareItems[SMS].shortLink) || TextUtils.isEmpty(shareItems[EMAIL].shortLink)) {
            generateShortLinks()
        } else {
            readyState.value = true
        }
    }

    private fun loadDefaultControl(): Control? {
        return try {
            // JSONObject rejects text that is not a JSON object by throwing JSONException, which
            // yields null; valid text is re-serialized and mapped onto Control by Gson.
            val jobRemoteConfigValues = JSONObject(FirebaseRemoteConfig.getInstance().getString("refer_a_friend"))
            val jobString = jobRemoteConfigValues.toString()

            val gsonParser = Gson()

            gsonParser.fromJson(jobString, Control::class.java)
        } catch (e: JSONException) {
            null
        }
    }

    /** The companion object of [ReferAFriendViewModel] */
    companion object {
        /**
         * Positions in shareItems, fixed by the order in which prepareShareContent calls
         * addShareLink.
         */
        private const val SMS = 0
        private const val EMAIL = 1
        private const val FB = 2
        private const val TW = 3
        private const val TAG = "ReferAFriendViewModel"
        private const val SPECIFICATION_ID_QUERY_PARAM = "C1BSpecificationID"
    }
}
