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

fun <T> isNotNull(value: T?): Boolean = value != null

fun isActivityAlive(activity: AppCompatActivity?): Boolean = activity.isActivityAlive()

fun isBaseActive(view: BaseView?): Boolean = view.isBaseActive()

fun isBaseInactive(view: BaseView?): Boolean = view.isBaseInactive()

fun isX5SourceCode(card: Card?): Boolean = card.isX5SourceCode()

fun styleLinkPaint(paint: TextPaint, context: Context) = paint.styleLinkPaint(context)

fun addFragmentIfNotSaved(activity: AppCompatActivity?, fragmentId: Int, nextFragment: Fragment) =
    FragmentHelper.addFragmentIfNotSaved(activity, fragmentId, nextFragment)

fun findFragmentById(activity: AppCompatActivity?, fragmentId: Int): Fragment? =
    FragmentHelper.findFragmentById2(activity, fragmentId)
