/*
 * Reads the "navigation_title" extra from an intent and maps each known title to a NavigationEvent
 * emitted on action. Any other non-empty title emits the invalid_type resource text on message. A
 * null intent, a missing extra or an empty title emits nothing.
 */
package com.raldevan.mobile.phase3.supporthelp.viewmodel

import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.raldevan.mobile.R

import app.logging.UiText
import navigation.NavigationEvent

/**
 * Processes the title string so we can navigate to the correct page
 */
class NavigationTitleViewModel : ViewModel() {
    /**
     * Backing LiveData are created on first access and exposed read-only through action and
     * message.
     */
    private val actionLive: MutableLiveData<NavigationEvent> by lazy { MutableLiveData() }
    private val messageLive: MutableLiveData<UiText> by lazy { MutableLiveData() }

    private val actionLiveData: MutableLiveData<NavigationEvent>
        get() = actionLive
    private val messageLiveData: MutableLiveData<UiText>
        get() = messageLive

    val action: LiveData<NavigationEvent>
        get() = actionLiveData
    val message: LiveData<UiText>
        get() = messageLiveData

    fun resolveTitle(
            intent: Intent?
    ) {
        intent?.let {
            if (it.hasExtra("navigation_title")) {
                val navigationTitle = it.getStringExtra("navigation_title")
                if (!navigationTitle.isNullOrEmpty()) {
                    // Matching is exact and case-sensitive, so "feedback" falls to the else branch
                    // and emits the invalid_type message.
                    when (navigationTitle) {
                        "Feedback" -> {
                            actionLiveData.value = NavigationEvent(34)
                        }
                        "Help & Support" -> {
                            actionLiveData.value =
                                    NavigationEvent(35)
                        }
                        else -> {
                            messageLiveData.value = UiText.ResourceText(R.string.invalid_type)
                        }
                    }
                }
            }
        }
    }
}
