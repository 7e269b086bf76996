/*
 * Prepares the detail view of one redeemed-points reward. loadRedeemedReward unpacks a
 * PointsRedeemed from the arguments into display strings, using the not_available string for each
 * missing field. generateBarcode takes an item code as a parameter and publishes a pair for the
 * code text and a pair for the barcode image, where the Boolean marks success. The two methods
 * share no state, so they can be called in either order.
 */
package com.raldevan.mobile.phase3.rewards.viewmodels

import android.app.Application
import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.rewards.PointsRedeemed
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.utils.getEmptyString
import java.text.NumberFormat
import java.util.Locale

class RewardsRedeemedViewModel(
    application: Application,
) : BaseAndroidViewModel(application) {
    private val redeemedDateData: MutableLiveData<String> by lazy { MutableLiveData() }
    private val pointsData: MutableLiveData<String> by lazy { MutableLiveData() }
    private val descriptionData: MutableLiveData<String> by lazy { MutableLiveData() }
    /**
     * Nullable because the item code is passed through unformatted and stays null when missing.
     */
    private val itemCodeData: MutableLiveData<String?> by lazy { MutableLiveData() }
    private val categoryData: MutableLiveData<String> by lazy { MutableLiveData() }
    private val textResultData: MutableLiveData<Pair<Boolean, String>> by lazy { MutableLiveData() }
    private val bitmapResultData: MutableLiveData<Pair<Boolean, Bitmap?>> by lazy { MutableLiveData() }

    val redeemedDate: LiveData<String> get() = redeemedDateData
    val points: LiveData<String> get() = pointsData
    val description: LiveData<String> get() = descriptionData
    val itemCode: LiveData<String?> get() = itemCodeData
    val category: LiveData<String> get() = categoryData
    val textResult: LiveData<Pair<Boolean, String>> get() = textResultData
    val bitmapResult: LiveData<Pair<Boolean, Bitmap?>> get() = bitmapResultData

    /**
     * With a code the text pair always succeeds, while the bitmap pair succeeds only if image
     * generation returns a bitmap; without a code both pairs report failure.
     */
    fun generateBarcode(
        itemCode: String?,
        barcodeWidth: Int?,
    ) {
        if (itemCode != null) {
            textResultData.value = Pair(true, itemCode)
            // A null width falls back to 343, and the height is always 183.
            val bitmap =
                TextHelper.generateBarcodeImage(
                    itemCode,
                    barcodeWidth ?: 343,
                    183,
                )

            if (bitmap != null) {
                bitmapResultData.value = Pair(true, bitmap)
            } else {
                bitmapResultData.value = Pair(false, null)
            }
        } else {
            // The failure text is the empty string from getEmptyString, paired with false.
            textResultData.value = Pair(false, String.getEmptyString())
            bitmapResultData.value = Pair(false, null)
        }
    }

    fun loadRedeemedReward(arguments: Bundle?) {
        // A null bundle or absent key yields null here, so every field below takes its fallback.
        val redeemedReward = arguments?.getParcelable<PointsRedeemed>("redeem_reward")

        // formatDate also receives the not_available string, and a missing date yields that same
        // string.
        redeemedDateData.value = redeemedReward?.dateRedeemed?.let {
                TextHelper.formatDate(it, getStringById(R.string.not_available))
            } ?: getStringById(R.string.not_available)

        // Goes through formatPoints, so a missing value becomes the not_available string.
        pointsData.value = redeemedReward?.pointsRedeemed?.toInt().formatPoints()

        descriptionData.value = redeemedReward?.redeemDescription ?: getStringById(R.string.not_available)

        itemCodeData.value = redeemedReward?.itemCode

        categoryData.value = redeemedReward?.redemptionCategory ?: getStringById(R.string.not_available)
    }

    /**
     * Uses US grouping, e.g. 12500 becomes "12,500"; null becomes the not_available string.
     */
    private fun Int?.formatPoints(): String =
        this?.let { NumberFormat.getNumberInstance(Locale.US).format(it) }
            ?: getStringById(R.string.not_available)

    /**
     * Errors reported by the base class are ignored.
     */
    override fun onError(
        throwable: Throwable,
        code: Int,
    ) {
        // Intentionally empty
    }
}
