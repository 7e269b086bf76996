package com.raldevan.mobile.phase2.webviewscreen.model

/**
 * Content of the panel shown instead of the web page when the product is unavailable or failed.
 */
data class BillboardNotAvailableModel(
    val imageRes: Int,
    val title: String,
    val description: String,
    val buttonTitle: String,
    val shouldShowReturnToDashboardButton: Boolean
)
