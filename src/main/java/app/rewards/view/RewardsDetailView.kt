/*
 * Declares the rewards detail callbacks on top of VoidCallback: opening an Intent, supplying the
 * optional Earn10xPointModel and RewardsProduct, and showing the detail.
 */
package app.rewards.view

import android.content.Intent
import com.raldevan.mobile.api.models.rewards.RewardsProduct
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.phase2.base.VoidCallback

/**
 * View interface for RewardsDetail.
 */

interface RewardsDetailView : VoidCallback {
    fun openRewardsIntent(intent: Intent)

    fun getEarn10xPointModel(): AccountsAdapterModel.Earn10xPointModel?

    fun getRewardsProduct(): RewardsProduct?

    fun showRewardsDetail()
}
