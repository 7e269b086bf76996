/*
 * Loads FAQ entries from a Firestore document named by bundle arguments, turns each array element
 * into either a category model or a question model with Gson, and publishes the results and UI
 * signals through LiveData. loadArguments must run first: it stores the source type and special
 * code, and its success callback fills allItems, the master copy, and items, the list on screen.
 * Taps go through onItemClick. A category row replaces items with that category's questions and
 * sets mode to PARTIAL_LIST, while a question row toggles its answer after collapsing the others.
 * toggleMode rebuilds the full list from allItems, and each private MutableLiveData has a
 * read-only public LiveData.
 */
package com.raldevan.mobile.phase3.supporthelp.viewmodel

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.supporthelp.model.FAQSupportModel.FAQSupportMainModel
import com.raldevan.mobile.phase2.supporthelp.model.FAQSupportModel.FAQSupportSubItemModel
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.CommonUtils
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson

import common.result.ListItem
import app.logging.DebugLogger

import org.json.JSONObject

class FAQSupportViewModel(application: Application) : BaseAndroidViewModel(application) {
    /**
     * Tag used for the DebugLogger entries written on parse and load failures.
     */
    private val tag2 = FAQSupportViewModel::class.java.simpleName
    private val app: VelleVel = getApplication()
    /**
     * Rows currently shown; this same instance is posted to faqList and then changed in place, so
     * observers hold the same reference.
     */
    private val items = ArrayList<ListItem>()
    /**
     * Everything parsed from Firestore; it is never cleared, and toggleMode rebuilds items from
     * it.
     */
    private val allItems = ArrayList<ListItem>()
    /**
     * loadArguments overwrites this with 0 when "isFrom" is absent, or with null when the bundle
     * is null; only FROM_REWARDS_QUESTION changes behaviour.
     */
    private var sourceType: Int? = 0
    private var mode = FULL_LIST
    /**
     * Set only from the bundle; in the rewards flow it becomes the subtitle and the first half of
     * pair.
     */
    private var specialCode: String? = null

    /**
     * Reads the field named fetchType as an array, using an empty list when it is missing or not a
     * list, so items is still posted; a field holding 3 maps gives 3 parseItem calls and up to 3
     * new rows.
     */
    private fun loadDocumentItems(documentSnapshot: DocumentSnapshot, fetchType: String?, hasCategory: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val documentData: ArrayList<Any> =
                (documentSnapshot.data?.get(fetchType) as? ArrayList<Any>) ?: ArrayList()
        documentData.indices.forEach { parseItem(documentData, it, hasCategory) }
        if (!CommonUtils.isListEmpty(allItems)) {
            // Appends rather than replaces, so items keeps anything it already held.
            items.addAll(allItems)
        }
        itemsLiveData.value = items
    }

    /**
     * In FULL_LIST mode this only emits expand = true and leaves the list alone; in PARTIAL_LIST
     * it restores all categories, resets the header to "FAQs" and sets submitting so the view
     * redraws.
     */
    fun toggleMode() {
        if (mode == FULL_LIST) {
            expandLiveData.value = true
        } else {
            items.clear()
            items.addAll(allItems)
            mode = FULL_LIST
            headerLiveData.value = "FAQs"
            submitting.value = true
        }
    }

    /**
     * Builds an explicit intent for WebActivityNew, with the url under the key from R.string.url
     * and linkText under "ToolBar"; the view observes intent to start it.
     */
    fun openLink(
            url: String, linkText: String
    ) {
        val i = Intent(app, WebActivityNew::class.java)
        i.putExtra(getStringById(R.string.url), url)
        i.putExtra("ToolBar", linkText)
        intentLiveData.value = i
    }

    /**
     * Ignores an out-of-range position or a row that is not a category. Every question is reset to
     * collapsed with a down arrow, so a reopened category starts closed, and the header goes to
     * three LiveData.
     */
    private fun expandMainItem(position: Int) {
        if (position < items.size && items[position] is FAQSupportMainModel) {
            val model: FAQSupportMainModel = items[position] as FAQSupportMainModel
            items.clear()
            for (subItemModel in model.questionsList) {
                subItemModel.answerVisibility = GONE
                subItemModel.itemDrawable = R.drawable.ic_arrow_down_large
            }
            items.addAll(model.questionsList)
            mode = PARTIAL_LIST
            messageLiveData.value = model.header
            titleLiveData.value = model.header
            headerLiveData.value = model.header
            submitting.value = true
        }
    }

    private fun toggleSubItem(position: Int) {
        // The position must point at a FAQSupportSubItemModel, since the unchecked cast throws
        // otherwise.
        val model: FAQSupportSubItemModel = items[position] as FAQSupportSubItemModel

        // Outside the rewards flow the question text goes to answer; in the rewards flow it is
        // paired with specialCode, and nothing is emitted when specialCode is null.
        if (sourceType == null || sourceType != FROM_REWARDS_QUESTION) {
            answerLiveData.value = model.question
        } else {
            specialCode?.let { pairLiveData.value = it to model.question }
        }
        // A null visibility counts as GONE, so the first tap on a fresh row opens it; any other
        // value, such as INVISIBLE, matches neither branch and changes nothing.
        when (model.answerVisibility ?: GONE) {
            GONE -> {
                // Collapsing first keeps at most one answer open; it also collapses the tapped
                // row, which the next lines reopen.
                collapseAllSubItems()
                model.answerVisibility = VISIBLE
                model.itemDrawable = R.drawable.ic_arrow_up_large
                getCurrentPage().value = position
            }
            VISIBLE -> {
                model.answerVisibility = GONE
                model.itemDrawable = R.drawable.ic_arrow_down_large
                getCurrentPage().value = position
            }
        }
    }

    /**
     * Each element is expected to be a map and is converted to a JSONObject before Gson reads it.
     * Any failure, such as a non-map element, bad JSON or a null result hitting !!, is caught and
     * logged, and only that element is skipped.
     */
    private fun parseItem(documentData: ArrayList<Any>, index: Int, hasCategory: Boolean) {
        try {
            val jsonObject = JSONObject(documentData[index] as MutableMap<*, *>)
            if (hasCategory) {
                val faqsModel: FAQSupportMainModel? = Gson().fromJson(jsonObject.toString(), FAQSupportMainModel::class.java)
                 allItems.add(faqsModel!!)
            } else {
                val faqsModel: FAQSupportSubItemModel? = Gson().fromJson(jsonObject.toString(), FAQSupportSubItemModel::class.java)
                allItems.add(faqsModel!!)
            }
        } catch (e: Exception) {
            DebugLogger.logInfo(tag2, "Exception: ${e.message}")
        }
    }

    /**
     * Only question rows in items are reset; category rows are skipped.
     */
    private fun collapseAllSubItems() {
        items.indices.forEach { index ->
            if (items[index] is FAQSupportSubItemModel) {
                val model: FAQSupportSubItemModel = items[index] as FAQSupportSubItemModel
                model.answerVisibility = GONE
                model.itemDrawable = R.drawable.ic_arrow_down_large
                // Each index is set directly, so observers receive every collapsed row.
                getCurrentPage().value = index
            }
        }
    }

    /**
     * Errors reported through the base class are ignored here.
     */
    override fun onError(
            throwable: Throwable, errorCode: Int
    ) {
    }

    /**
     * A viewTypeConstant of MAIN_ITEM_TYPE expands a category and SUB_ITEM_TYPE toggles a
     * question; any other value does nothing.
     */
    fun onItemClick(
            position: Int,
            viewTypeConstant: Int,
    ) = when (viewTypeConstant) {
        MAIN_ITEM_TYPE -> expandMainItem(position)
        SUB_ITEM_TYPE -> toggleSubItem(position)
        else -> Unit
    }

    /**
     * "documentId" names the array field inside the document, while "documentPath" names the
     * document. hasCategory defaults to true, and the query runs only when collectionPath is
     * present, in which case documentPath must also be present.
     */
    fun loadArguments(bundle: Bundle?) {
        val collectionPath = bundle?.getString("collectionPath")
         val documentPath = bundle?.getString("documentPath")
        val fetchType = bundle?.getString("documentId")
        val hasCategory = bundle?.getBoolean("hasCategory", true)
        sourceType = bundle?.getInt("isFrom", 0)
        if (bundle != null) {
            specialCode = bundle.getString("rewardProductNameSpecialCode", null)
        }
        collectionPath?.let {
            val task = Firebase.firestore.collection(collectionPath).document(documentPath!!).get()
            // Task listeners added without an executor run on the main thread, so LiveData values
            // can be set directly.
            task.addOnSuccessListener {
                progressLiveData.value = false
                // hasCategory is non-null here because the bundle existed for collectionPath to be
                // read.
                it?.let { loadDocumentItems(it, fetchType, hasCategory!!) }
            }.addOnFailureListener { exception ->
                handleLoadFailure(exception)
            }
        }
        // The subtitle is set at once and does not wait for the fetch.
        if (sourceType == FROM_REWARDS_QUESTION) {
            specialCode?.let {
                subtitleLiveData.value = it
            }
        }
    }

    /**
     * Stops the progress indicator and logs; the list stays as it is and no error is shown to the
     * user.
     */
    private fun handleLoadFailure(exception: Exception) {
        progressLiveData.value = false
        DebugLogger.logWarning(tag2, "Exception: $exception")
    }

    /**
     * Each backing LiveData is created on first access.
     */
    private val loadingLive: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val progressLive: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val headerLive: MutableLiveData<String> by lazy { MutableLiveData() }
    private val itemsLive: MutableLiveData<ArrayList<ListItem>> by lazy { MutableLiveData() }
    private val expandLive: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val titleLive: MutableLiveData<String> by lazy { MutableLiveData() }
    private val messageLive: MutableLiveData<String> by lazy { MutableLiveData() }
    private val intentLive: MutableLiveData<Intent> by lazy { MutableLiveData() }
    private val answerLive: MutableLiveData<String> by lazy { MutableLiveData() }
    private val subtitleLive: MutableLiveData<String> by lazy { MutableLiveData() }
    private val pairLive: MutableLiveData<Pair<String, String>> by lazy { MutableLiveData() }

    private val loadingLiveData: MutableLiveData<Boolean>
        get() = loadingLive
    private val progressLiveData: MutableLiveData<Boolean>
        get() = progressLive
    private val headerLiveData: MutableLiveData<String>
        get() = headerLive
    private val itemsLiveData: MutableLiveData<ArrayList<ListItem>>
        get() = itemsLive
    private val expandLiveData: MutableLiveData<Boolean>
        get() = expandLive
    private val titleLiveData: MutableLiveData<String>
        get() = titleLive
    private val messageLiveData: MutableLiveData<String>
        get() = messageLive
    private val intentLiveData: MutableLiveData<Intent>
        get() = intentLive
    private val subtitleLiveData: MutableLiveData<String>
        get() = subtitleLive
    private val answerLiveData: MutableLiveData<String>
        get() = answerLive
    private val pairLiveData: MutableLiveData<Pair<String, String>>
        get() = pairLive

    /**
     * Public read-only views; faqClicked carries the header of the expanded category.
     */
    val loading: LiveData<Boolean>
        get() = loadingLiveData
    val progress: LiveData<Boolean>
        get() = progressLiveData
    val header: LiveData<String>
        get() = headerLiveData
    val faqList: LiveData<ArrayList<ListItem>>
        get() = itemsLiveData
    val expand: LiveData<Boolean>
        get() = expandLiveData
    val title: LiveData<String>
        get() = titleLiveData
    val faqClicked: LiveData<String>
        get() = messageLiveData
    val intent: LiveData<Intent>
        get() = intentLiveData
    val subtitle: LiveData<String>
        get() = subtitleLiveData
    val answer: LiveData<String>
        get() = answerLiveData
    val pair: LiveData<Pair<String, String>>
        get() = pairLiveData

    companion object {
        // List shows either all categories or the questions of one category
        private const val FULL_LIST = 1
        private const val PARTIAL_LIST = 2
        /**
         * Compared against the bundle's "isFrom" value.
         */
        private const val FROM_REWARDS_QUESTION = 1
        /**
         * Expected values of viewTypeConstant in onItemClick.
         */
        private const val MAIN_ITEM_TYPE = 1
        private const val SUB_ITEM_TYPE = 2
    }
}
