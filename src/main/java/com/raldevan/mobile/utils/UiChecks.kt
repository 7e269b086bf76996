/*
 * Top-level functions that Java code calls as static methods of the class named by the file
 * annotation, passing what would be the receiver as the first argument. Most forward to an
 * extension function; addFragmentIfNotSaved and findFragmentById go to FragmentHelper, the two
 * accessibility helpers go to AccessibilityUtils, and isNotNull and dpToPx compute their answer
 * here. Nullable arguments are passed on unchanged, so what null gives is decided by the function
 * each one calls.
 */
@file:JvmName("UiChecks")

package com.raldevan.mobile.utils

import android.content.Context
import android.text.TextPaint

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.base.BaseView

/*
 * The checks and helpers of UiExtensionsKt, for callers that pass the receiver as the first
 * argument. Each hands on to the extension of the same name.
 */

fun isResumed(owner: LifecycleOwner?): Boolean = owner.isResumed()

fun isLifecycleActive(owner: LifecycleOwner?): Boolean = owner.isLifecycleActive()

/**
 * True for any non-null value, including an empty string or collection.
 */
fun <T> isNotNull(value: T?): Boolean = value != null

/**
 * The activity may be null; it becomes the receiver of the extension, which decides the result for
 * null.
 */
fun isActivityAlive(activity: android.app.Activity?): Boolean = activity.isActivityAlive()

fun isBaseActive(view: BaseView?): Boolean = view.isBaseActive()

fun isBaseInactive(view: BaseView?): Boolean = view.isBaseInactive()

fun isX5SourceCode(card: Card?): Boolean = card.isX5SourceCode()

fun styleLinkPaint(paint: TextPaint, context: Context) = paint.styleLinkPaint(context)

fun addFragmentIfNotSaved(activity: AppCompatActivity?, fragmentId: Int, nextFragment: Fragment) =
    FragmentHelper.addFragmentIfNotSaved(activity, fragmentId, nextFragment)

/**
 * Calls FragmentHelper.findFragmentById2 rather than an extension, and its result may be null.
 */
fun findFragmentById(activity: AppCompatActivity?, fragmentId: Int): Fragment? =
    FragmentHelper.findFragmentById2(activity, fragmentId)

fun isNotNullOrEmpty(value: String?): Boolean = value.isNotNullOrEmpty()

/**
 * Multiplies by the screen density and truncates toward zero: 3 dp at density 2.625 is 7.875,
 * giving 7 px, and 16 dp at 2.75 gives 44.
 */
fun dpToPx(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density).toInt()

fun setTextDigitsDescription(view: android.widget.TextView?) = AccessibilityUtils.setTextDigitsDescription(view)

fun setHeadingRoleDescription(view: android.view.View?) = AccessibilityUtils.setHeadingRoleDescription(view)

fun getRootView(fragment: Fragment) = fragment.getRootView()

fun isKeyboardVisible(fragment: Fragment): Boolean = fragment.isKeyboardVisible()

fun getColorCompat(context: Context, @androidx.annotation.ColorRes color: Int): Int = context.getColorCompat(color)

fun loadDrawable(context: Context, @androidx.annotation.DrawableRes drawable: Int) = context.loadDrawable(drawable)

fun clearError(layout: com.raldevan.mobile.views.support.CustomTextInputLayout) = layout.clearError()

fun decodeBase64(value: String?): String = value.decodeBase64()

fun dialNumber(context: Context, number: String) = context.dialNumber(number)

fun formatCurrency(value: Double?): String = value.formatCurrency()

fun getScreenWidthDp(context: Context): Int = context.getScreenWidthDp()

fun handleEnterKey(activity: android.app.Activity?, event: android.view.KeyEvent?): Boolean = activity.handleEnterKey(event)

fun isNegativeTimestamp(timestamp: Long): Boolean = timestamp.isNegativeTimestamp()

fun <T> isNotEmptyCollection(collection: Collection<T>?): Boolean = collection.isNotEmptyCollection()

fun isPointsCard(card: Card): Boolean = card.isPointsCard()

fun maskCardNumber(value: String): String = value.maskCardNumber()

fun openPlayStore(activity: AppCompatActivity?) = activity.openPlayStore()

fun reverseCardLists(cards: List<Card?>) = cards.reverseCardLists()

fun setGone(view: android.view.View?) = view.setGone()

fun setVisible(view: android.view.View?) = view.setVisible()

fun setViewEnabled(view: android.view.View, isEnabled: Boolean) = view.setViewEnabled(isEnabled)

/**
 * The condition is handed on without being run here; the extension decides whether and when it is
 * evaluated.
 */
fun setVisibleWhen(view: android.view.View?, condition: () -> Boolean) = view.setVisibleWhen(condition)

fun addOnBackPressedAction(fragment: Fragment, action: () -> Unit) = fragment.addOnBackPressedAction(action)

fun isConnected(context: Context): Boolean = context.isConnected()

/**
 * Like isPointsCard this takes a non-null Card, so a null from Java fails with an exception before
 * forwarding, while isX5SourceCode accepts null.
 */
fun formatCardholderName(card: Card): String = card.formatCardholderName()
