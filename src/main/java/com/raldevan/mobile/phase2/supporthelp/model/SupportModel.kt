/*
 * Defines the row types of a support list, each a ListItem subclass that reports a distinct type
 * code from getItemType. The codes 3, 4, 5 and 6 let whatever reads these items tell a section
 * title, an expandable detail row, a FAQ/chat row and a version row apart.
 */
package com.raldevan.mobile.phase2.supporthelp.model

import android.text.SpannableStringBuilder
import android.view.View
import com.raldevan.mobile.R
import common.result.ListItem

class SupportModel {

    data class SupportTitle(
        var title: String
    ) : ListItem() {
        override fun getItemType(): Int = 3
    }

    /**
     * Defaults describe a collapsed row: an empty, GONE description under a down-arrow icon.
     */
    data class SupportDetailItem(
        var title: String = "",
        var titleBottomMargin: Int = 22,
        var titleFont: String = "fonts/OpenSans-Regular.ttf",
        var icon: Int = R.drawable.ic_arrow_down_large,
        var description: SpannableStringBuilder = SpannableStringBuilder(),
        var descriptionVisibility: Int = View.GONE
    ) : ListItem() {
        override fun getItemType(): Int = 4
    }

    /**
     * Both controls are visible unless a caller sets either to View.GONE or View.INVISIBLE.
     */
    data class FAQChatItem(
        var faqVisibility: Int = View.VISIBLE,
        var chatVisibility: Int = View.VISIBLE
    ) : ListItem() {
        override fun getItemType(): Int = 5
    }

    data class AppVersionItem(
        var versionText: String = ""
    ) : ListItem() {
        override fun getItemType(): Int = 6
    }
}
