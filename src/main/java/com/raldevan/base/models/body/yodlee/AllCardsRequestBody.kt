/*
 * No SerializedName is used here, so the property name itself becomes the JSON key.
 */
package com.raldevan.base.models.body.yodlee

data class AllCardsRequestBody(
    val RecentTransactionCount: String,
)
