/*
 * Builds the SMS text, e-mail subject and e-mail body for sharing a referral link, taking the
 * template text from a Control passed in or parsed from remote config. setupLinks must run first:
 * it picks the link templates for the card type, turns each into a long link carrying the current
 * card account id, and appends the SMS link and then the e-mail link to links. getSmsMessage and
 * getEmailMessage read links[0] and links[1] and put their short links into the templates.
 * Firebase Dynamic Links fills in the short links asynchronously, so a message built before its
 * callback finishes uses whatever shortLink holds at that moment.
 */
package com.raldevan.mobile.phase3.supporthelp.viewmodel

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.cache.ObjectCache
import app.logging.DebugLogger
import com.raldevan.mobile.phase2.supporthelp.model.Control
import com.raldevan.mobile.phase2.supporthelp.presenter.ReferAFriendLinkModel
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.loadReferAFriendControl
import com.raldevan.mobile.utils.getCurrentCardAccountId
import com.raldevan.mobile.utils.hasCachedCardAccount
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks as DynamicLinks
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONException
import org.json.JSONObject

class CustomBottomSheetRAFViewModel(application: Application) :
    BaseAndroidViewModel(application) {
    /**
     * Holds the last Control resolved by setupLinks or any of the public getters; each call
     * overwrites it and falls back to remote config when given null.
     */
    private var control: Control? = null

    private val primaryFlag by lazy { MutableLiveData<Boolean>() }
    private val secondaryFlag by lazy { MutableLiveData<Boolean>() }

    /**
     * Holds the SMS link at index 0 and the e-mail link at index 1, in the order setupLinks adds
     * them.
     */
    private val links = ArrayList<ReferAFriendLinkModel>()

    fun getSmsMessage(control: Control?): String {
        // If both the argument and remote config give null, description.toString() yields the text
        // "null", which has no placeholder or marker, so the message comes back empty.
        this.control = control ?: getControlFromRemoteConfig()
        return replaceLinkPlaceholder(
            this.control?.rafShareContent?.messageContent?.description.toString(),
            links[0].shortLink
        )
    }

    fun getEmailMessage(control: Control?): String {
        this.control = control ?: getControlFromRemoteConfig()
        return replaceLinkPlaceholder(
            this.control?.rafShareContent?.emailContent?.description.toString(),
            links[1].shortLink
        )
    }

    fun getEmailSubject(control: Control?): String {
        this.control = control ?: getControlFromRemoteConfig()
        return this.control?.rafShareContent?.emailContent?.subject.toString()
    }

    fun setupLinks(control: Control?) {
        val prefix = getCurrentCardAccountId()
        this.control = control ?: getControlFromRemoteConfig()
        // Cached links take priority, and a null, non-String or empty cache entry falls back to
        // the matching Control field.
        var amexMsg = ObjectCache.getInstance().get("amexSmsLink") as? String
        var amexEmail = ObjectCache.getInstance().get("amexEmailLink") as? String
        var nonAmexMsg = ObjectCache.getInstance().get("nonAmexSMS") as? String
        var nonAmexEmail = ObjectCache.getInstance().get("nonAmexEmail") as? String
        if (nonAmexEmail.isNullOrEmpty()) {
            nonAmexEmail =
                this.control?.rafShareContent?.emailContent?.nonAmexRAFLink.toString()
        }

        if (nonAmexMsg.isNullOrEmpty()) {
            nonAmexMsg =
                this.control?.rafShareContent?.messageContent?.nonAmexRAFLink.toString()
        }
        if (amexMsg.isNullOrEmpty()) {
            amexMsg = this.control?.rafShareContent?.messageContent?.amexRAFLink.toString()
        }
        if (amexEmail.isNullOrEmpty()) {
            amexEmail =
                this.control?.rafShareContent?.emailContent?.amexRAFLink.toString()
        }

        // The SMS link must be added before the e-mail link so that the list matches the indexes
        // the getters read.
        if (CardUtils.hasAmexCard()) {
            addLink(amexMsg.toString(), prefix)
            addLink(amexEmail.toString(), prefix)
        } else {
            addLink(nonAmexMsg.toString(), prefix)
            addLink(nonAmexEmail.toString(), prefix)
        }
        // The network fetch runs only when either short link is still empty after both links are
        // built.
        if (TextUtils.isEmpty(links[0].shortLink) || TextUtils.isEmpty(
                links[1].shortLink
            )
        ) {
            checkNetworkAndFetchLinks()
        }
    }

    private fun checkNetworkAndFetchLinks() {
        // Short links are requested only when checkNetworkAndRun returns true, and its two
        // callbacks set secondaryFlag and primaryFlag.
        if (checkNetworkAndRun(
                { secondaryFlag.value = true },
                { primaryFlag.value = true })
        ) {
            for (model in links) {
                fetchShortLink(model)
            }
        }
    }

    override fun onError(throwable: Throwable, requestCode: Int) {
    }


    private fun addLink(uri: String, prefix: String) {
        val model = ReferAFriendLinkModel()
        // With a cached account, the template is parsed as a URL and any existing
        // C1BSpecificationID values are replaced by one carrying prefix, so
        // ...?C1BSpecificationID=old with prefix 123 becomes ...?C1BSpecificationID=123. Otherwise
        // the placeholder rules of replaceLinkPlaceholder apply.
        if (hasCachedCardAccount()) {
            val builder = uri.toHttpUrl()
            val longLink =
                builder.newBuilder().removeAllQueryParameters("C1BSpecificationID")
                    .addQueryParameter("C1BSpecificationID", prefix).build()
            model.longLink = longLink.toString()
        } else {
            model.longLink = buildLink(uri, prefix)
        }
        DebugLogger.logDebug("RAFCONTENT", model.longLink)
        model.domainUriLink = "https://share.example"
        links.add(model)
    }

    private fun buildLink(uri: String, prefix: String): String {
        return replaceLinkPlaceholder(uri, prefix)
    }

    // Substitutes the link placeholder, or appends the link for the SMS / e-mail templates
    private fun replaceLinkPlaceholder(content: String, prefix: String): String {
        return if (content.isNotEmpty()) {
            when {
                // Both the match and the replace ignore case. For example, "Join <LINK>"
                // with "abc" gives "Join abc".
                content.contains("<LINK>", true) -> content.replace(
                    "<LINK>",
                    prefix,
                    true
                )
                content.contains("&lt;LINK&gt;", true) -> content.replace(
                    "&lt;LINK&gt;",
                    prefix,
                    true
                )
                // Templates with no placeholder but containing RAFMASMS or RAFMAEM get the link
                // appended at the end, and any other text gives an empty string.
                content.contains("RAFMASMS", true) -> content + prefix
                content.contains("RAFMAEM", true) -> content + prefix
                else -> {
                    ""
                }
            }
        } else {
            ""
        }
    }

    private fun fetchShortLink(linkModel: ReferAFriendLinkModel) {
        DynamicLinks.getInstance().createDynamicLink()
            .setLink(Uri.parse(linkModel.longLink))
            .setDomainUriPrefix(linkModel.domainUriLink)
            .buildShortDynamicLink(2)
            .addOnCompleteListener { task ->
                linkModel.apply {
                    // The link is marked as called whether or not the request succeeded, but
                    // shortLink changes only on success, so a failure leaves its previous value.
                    isApiCalled = true
                    if (task.isSuccessful && task.result != null) {
                        val result = task.result
                        shortLink = result?.shortLink.toString()
                    } else {
                        DebugLogger.logInfo("CustomBottomSheet", "Uri " + task.exception)
                    }
                }
                checkApiCalls()
            }
    }

    private fun checkApiCalls() {
        links.forEach {
            if (it.isApiCalled) {

            } else {
                return
            }
        }
    }

    private fun getControlFromRemoteConfig(): Control? {
        try {
            val dynamicContentJSONObject =
                JSONObject(FirebaseRemoteConfig.getInstance().getString("refer_a_friend"))
            return Gson().fromJson(dynamicContentJSONObject.toString(), Control::class.java)
        } catch (ignored: JSONException) {
        }
        return null
    }

    /**
     * Unlike the other public methods, this one delegates to loadReferAFriendControl and does not
     * set control.
     */
    fun loadControl(): Control? {
        return loadReferAFriendControl()
    }
}
