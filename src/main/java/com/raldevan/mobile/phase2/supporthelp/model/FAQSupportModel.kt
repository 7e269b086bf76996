/*
 * Gson models for the FAQ list, nested three levels deep: a category holds its questions and each
 * question holds its links. Each one is a ListItem that reports a fixed item type: 1 for a
 * category, 2 for a question and 7 for a link, so rows in a mixed list can be told apart.
 */
package com.raldevan.mobile.phase2.supporthelp.model

import common.result.ListItem
import com.google.gson.annotations.SerializedName

class FAQSupportModel {
    data class FAQSupportMainModel(
        @SerializedName("Category") var header: String,
        @SerializedName("QnA") var questionsList: ArrayList<FAQSupportSubItemModel>,
    ) : ListItem() {
        override fun getItemType() = 1
    }

    /**
     * The last two properties have no SerializedName, so Gson matches them by their own field
     * names.
     */
    data class FAQSupportSubItemModel(
        @SerializedName("Question") var question: String,
        @SerializedName("AndroidAnswer") var answer: String,
        @SerializedName("linksUrl") var linksUrl: List<FAQLinksUrlItemModel>,
        var answerVisibility: Int?,
        var itemDrawable: Int?,
    ) : ListItem() {
        override fun getItemType() = 2
    }

    data class FAQLinksUrlItemModel(
        @SerializedName("linkText") var linkText: String,
        @SerializedName("url") var url: String,
        @SerializedName("title") var title: String
    ) : ListItem() {
        override fun getItemType() = 7
    }
}
