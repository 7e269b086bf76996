package com.raldevan.mobile.phase2.webviewscreen.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The card member central web page: built from the Firestore document cached under
 * "card_member_central_firestore_data" (title, description, url, secretKey), or from the dashboard
 * tile (url and secretKey only). Handed to the web screen as the "CARD_MEMBER_CENTRAL_MODEL" extra;
 * CardCentralWebFragment sets a cookie from secretKey and loads url.
 */
@Parcelize
data class CardCentralModel(
    val title: String? = null,
    val description: String? = null,
    val url: String = "",
    val secretKey: String = "",
) : Parcelable
