/*
 * Loads a JSON auto-redemption help model from Firebase Remote Config, parses it with Gson and
 * publishes it through a LiveData. From the model's steps it builds one text block, indented by
 * the measured width of a number label, and publishes that separately. Call loadRedemptionDetails
 * with the Paint of the text view that will show the steps, so the indent matches that view's
 * font.
 */
package com.raldevan.mobile.phase3.cashbackRewards.viewmodel

import android.graphics.Paint
import android.text.SpannableString
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldevan.base.models.responses.rewards.AutoRedemptionHelpDataModel
import com.raldevan.mobile.utils.createIndentedText
import com.raldevan.mobile.utils.getEmptyString
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

class AutoRedemptionHelpViewModel(private val gson: Gson) : ViewModel() {
    private val modelLiveData by lazy { MutableLiveData<AutoRedemptionHelpDataModel>() }
    private val stepsLiveData by lazy { MutableLiveData<SpannableString>() }

    fun getModel(): LiveData<AutoRedemptionHelpDataModel> = modelLiveData

    fun getSteps(): LiveData<SpannableString> = stepsLiveData

    /**
     * Puts a blank line after every step, so ["A","B"] becomes "A\n\nB\n\n"; an empty list gives
     * an empty string and the steps LiveData is left unset.
     */
    private fun buildStepsText(list: List<String>, paint: Paint) {
        var stepsText: String = String.getEmptyString()
        list.forEach {
            stepsText += it + "\n\n"
        }
        val mTextViewNumberWidth = measureNumberWidth(list.size, paint)
        if (stepsText.isNotEmpty()) {
            val text: SpannableString = createIndentedText(
                stepsText,
                    0,
                    mTextViewNumberWidth
                )
            stepsLiveData.value = text
        }
    }

    /**
     * Measures the label of the last item plus ". ", so 12 items measures "12" and ". "; the sum
     * is truncated to whole pixels by toInt.
     */
    private fun measureNumberWidth(numberOfItems: Int, paint: Paint): Int {
        val dotWidth = paint.measureText(". ")
        val width = paint.measureText(numberOfItems.toString())
        return (dotWidth + width).toInt()
    }

    fun loadRedemptionDetails(paint: Paint) {
        val jsonItem = FirebaseRemoteConfig.getInstance().getString("x5_auto_redemption_details_data")
        val model = gson.fromJson(jsonItem, AutoRedemptionHelpDataModel::class.java)
        // Gson returns null for an empty string, so a missing config value leaves both LiveData
        // values unchanged.
        model?.let {
            modelLiveData.value = model
            buildStepsText(it.stepsToRedeem, paint)
        }
    }
}
