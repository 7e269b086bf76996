/*
 * Makes a set of screen-state checks and view, text and network helpers callable from Java as
 * ActivityUtils.name(...), with the receiver passed as the first argument. Most functions only
 * forward their arguments to an extension function or to AppUtils, so null handling and results
 * are those of the target. isActivityAlive and isNotNull compute their results here.
 */
package com.raldevan.mobile.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner

import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.base.BaseView
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.support.CustomTextInputLayout

import okhttp3.RequestBody

/**
 * Screen state checks and small view helpers, for callers that pass the receiver as an argument.
 * Each hands on to the extension of the same name (UiExtensionsKt) or to AppUtils.
 */
object ActivityUtils {

    @JvmStatic
    fun isResumed(owner: LifecycleOwner?): Boolean = owner.isResumed()

    /**
     * Gives false for a null activity; otherwise true until finish() has been called on it, so
     * callers can skip UI work for a closing screen.
     */
    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean = activity != null && !activity.isFinishing

    @JvmStatic
    fun isBaseActive(view: BaseView?): Boolean = view.isBaseActive()

    @JvmStatic
    fun isBaseInactive(view: BaseView?): Boolean = view.isBaseInactive()

    /**
     * Generic so Java code can test a reference of any type; gives true for every non-null value.
     */
    @JvmStatic
    fun <T> isNotNull(value: T?): Boolean = value != null

    @JvmStatic
    fun getIntegerRes(application: Application, id: Int): Int = application.getIntegerRes(id)

    @JvmStatic
    fun getTextString(editText: CustomEditText): String = editText.getTextString()

    @JvmStatic
    fun clearError(layout: CustomTextInputLayout) = layout.clearError()

    @JvmStatic
    fun setGone(view: View?) = view.setGone()

    @JvmStatic
    fun setViewEnabled(view: View, enable: Boolean) = view.setViewEnabled(enable)

    @JvmStatic
    fun toJsonRequestBody(body: Any): RequestBody = body.toJsonRequestBody()

    @JvmStatic
    fun reverseCardLists(cards: List<Card?>) = cards.reverseCardLists()

    @JvmStatic
    fun isConnected(context: Context): Boolean = context.isConnected()

    @JvmStatic
    fun disableScreenshots(activity: AppCompatActivity) = activity.disableScreenshots()

    /**
     * The companion argument is never read; the result comes from the String companion extension
     * alone.
     */
    @JvmStatic
    fun getEmptyString(companion: Any?): String = String.getEmptyString()

    @JvmStatic
    fun hideKeyboard(activity: Activity?) = AppUtils.hideKeyboard(activity)

    @JvmStatic
    fun stripSpacesAndDashes(text: String?): String = AppUtils.stripSpacesAndDashes(text)

    @JvmStatic
    fun maskEmail(context: Context, email: String?): String = AppUtils.maskEmail(context, email)

    @JvmStatic
    fun maskPhoneNumber(context: Context, phoneNumber: String?): String =
        AppUtils.maskPhoneNumber(context, phoneNumber)

    @JvmStatic
    fun buildTwoColorBoldText(
        textPart1: String?, color1: Int, textPart2: String?, color2: Int
    ): SpannableStringBuilder = AppUtils.buildTwoColorBoldText(textPart1, color1, textPart2, color2)
}
