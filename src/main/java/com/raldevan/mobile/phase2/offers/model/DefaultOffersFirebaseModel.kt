package com.raldevan.mobile.phase2.offers.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data model to hold offers information like title, description, button title and url.
 */
@Parcelize
data class DefaultOffersFirebaseModel(

    val title: String = "",

    val description: String = "",

    val buttonTitle: String = "",

    val url: String = ""

) : Parcelable
