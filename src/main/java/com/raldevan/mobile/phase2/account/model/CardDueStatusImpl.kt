/*
 * Default due status starts hidden, with View.GONE and no text.
 */
package com.raldevan.mobile.phase2.account.model

import android.view.View

class CardDueStatusImpl(
    override var cardStatusTextVisibility: Int = View.GONE,
    override var cardStatusText: String? = null
) : CardDueStatus
