/*
 * Display state for a collapsing account overview, with visibility flags and preformatted balance,
 * card and rewards strings.
 */
package com.raldevan.mobile.phase2.account.model

import android.view.View

/**
 * Delegated properties forward gets and sets to the nested objects; copy() shares those same
 * objects, so changes through a copy reach the original.
 */
data class OverviewCollapsingViewModel(
    var accountReinstatementVisibility: Int = View.GONE,
    var bankAccountVerificationVisibility: Int = View.GONE,
    var currentBalance: String? = null,
    var cardNumber: String? = null,
    var cardType: String? = null,
    var creditLimitForCash: String? = null,
    var availableCreditForCash: String? = null,
    var rewardsEarned: String? = null,
    var rewardsEarnedText: String? = null,
    var rewardsEarnedVisibility: Int = View.VISIBLE,
    val cardPlasticBackgroundModel: CardPlasticBackgroundModel = CardPlasticBackgroundModelImpl(),
    // The due-status text AccountsDashboardTiles.updateDueStatus* writes for the overview header.
    val cardDueStatus: CardDueStatus = CardDueStatusImpl()
) : CardPlasticBackgroundModel by cardPlasticBackgroundModel, CardDueStatus by cardDueStatus
