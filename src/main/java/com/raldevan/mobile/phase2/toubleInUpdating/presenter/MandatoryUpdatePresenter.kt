/*
 * Loads the "MandatoryUpdate" collection from Firestore and fills a mandatory-update screen from
 * its first document. checkMandatoryUpdate starts the fetch. Success goes to handleSnapshot, which
 * turns the document into an AppUpdateInfo with Gson and pushes each field to the view. Failure
 * goes to onFetchFailed. Both callbacks run later, so each one checks isAlive before touching the
 * view.
 */
package com.raldevan.mobile.phase2.toubleInUpdating.presenter

import android.app.Application
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import com.raldevan.mobile.phase2.base.BasePresenter
import com.raldevan.mobile.utils.CommonUtils
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.gson.Gson
import org.json.JSONObject
import mandatoryupdate.MandatoryUpdateContract
import mandatoryupdate.MandatoryUpdateView
import app.update.AppUpdateInfo
import java.util.regex.Pattern

class MandatoryUpdatePresenter(application: Application, private val view: MandatoryUpdateView) :
    BasePresenter(application), MandatoryUpdateContract {

    /**
     * The fetch starts only when checkInternetAndStartProgress returns true. Otherwise nothing
     * here runs and no listener is attached.
     */
    override fun checkMandatoryUpdate() {
        if (checkInternetAndStartProgress(view)) {
            val task = fetchMandatoryUpdate()
            task.addOnSuccessListener { snapshot ->
                if (isAlive(view)) {
                    view.hideProgressBar()
                    handleSnapshot(snapshot)
                }
            }.addOnFailureListener { e ->
                onFetchFailed(e)
            }
        }
    }

    /**
     * Only documents[0] is read and any further documents are ignored. An empty result shows the
     * error dialog instead of content.
     */
    private fun handleSnapshot(snapshot: QuerySnapshot) {
        if (CommonUtils.isNotEmpty(snapshot.documents)) {
            // The document's field map is turned into JSON text so that Gson can bind it to
            // AppUpdateInfo.
            val appUpdate = Gson().fromJson(JSONObject(snapshot.documents[0].data).toString(), AppUpdateInfo::class.java)
            with(view) {
                hideScrollContent()
                showError(appUpdate.getNavTitle())
                setTitleText(appUpdate.getUpdateTitle())
                showUpdateSteps(appUpdate)
                setSubtitle(appUpdate.getMinAppRequirementTitle())
                setBodyText(appUpdate.getMinAppRequirementDescription())
                showMandatoryMessage(appUpdate.getMinAppReqAndroid())
                setFooterText(appUpdate.getBottomText())
                showActionLink(appUpdate.getButtonText(), appUpdate.getGoToUrl())
            }
        } else {
            view.showErrorDialog()
        }
    }

    /**
     * It'll fetch the mandatory update details
     */
    private fun fetchMandatoryUpdate(): Task<QuerySnapshot> {
        return FirebaseFirestore.getInstance().collection("MandatoryUpdate").get()
    }

    private fun onFetchFailed(e: Exception) {
        if (isAlive(view)) {
            view.hideProgressBar()
            view.showErrorDialog()
        }
    }

    /**
     * Item 0 becomes the header title and item 1, if present, the message. A null or empty list
     * leaves the header untouched.
     */
    private fun showMandatoryMessage(minAppRequirementDescription: List<String?>?) {
        if (!minAppRequirementDescription.isNullOrEmpty()) {
            val title = minAppRequirementDescription[0]
            val desc = minAppRequirementDescription.getOrNull(1)
            view.setHeaderText(title, getMessageText(desc))
        }
    }

    private fun getMessageText(desc: String?): String? {
        val version = CommonUtils.getAppVersionName()
        // Returns null when desc is null. Otherwise the " [AppVersion]" token, including its
        // leading space, becomes the app version name, and each "<br>" becomes a newline.
        return desc?.replace(" [AppVersion]", version)?.replace("<br>", "\n")
    }

    private fun showUpdateSteps(appUpdate: AppUpdateInfo) {
        // Steps are joined with a blank line between them. For ["A","B"] the text is "A\n\nB", the
        // match spans 1..3, and the 7dp span covers only 2..3. Only the second newline is shrunk,
        // which narrows the gap between steps. A null list yields empty text with no spans.
        val str = appUpdate.getUpdateStepsAndroid()?.joinToString(separator = "\n\n") ?: ""
        val needExtended = SpannableString(str)
        val m = Pattern.compile("\n\n").matcher(
            str
        )
        while (m.find()) {
            needExtended.setSpan(
                AbsoluteSizeSpan(7, true),
                m.start() + 1,
                m.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        view.setUpdateSteps(needExtended)
    }
}
