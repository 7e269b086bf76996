package com.raldevan.mobile.phase2.webviewscreen.model

/**
 * The page a bill pay web screen opens; url is what gets loaded.
 */
data class BillPayModel(
    val title: String?,
    val description: String?,
    val url: String?,
    val positiveButtonTitle: String?,
    val negativeButtonTitle: String?
)
