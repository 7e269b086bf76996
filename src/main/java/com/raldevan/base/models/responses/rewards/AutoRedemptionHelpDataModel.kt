/*
 * Carries auto-redemption help text: a description, title, question and list of steps.
 */
package com.raldevan.base.models.responses.rewards

data class AutoRedemptionHelpDataModel(
    val autoRedemptionDescription: String,
    val stepsToRedeem: List<String>,
    val stepsToRedeemQuestion: String,
    val stepsToRedeemTitle: String
)
