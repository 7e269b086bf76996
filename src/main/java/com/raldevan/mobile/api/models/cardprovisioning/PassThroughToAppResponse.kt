/*
 * Holds a wallet type and a forWalletSdk value as plain strings, with no parsing or checks.
 */
package com.raldevan.mobile.api.models.cardprovisioning

data class PassThroughToAppResponse(
    val walletType: String,
    val forWalletSdk: String
)
