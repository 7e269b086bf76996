package com.raldevan.mobile.api.models.cardmember

import android.os.Parcelable
import hn.c_2
import kotlinx.parcelize.Parcelize

/**
 * Parcelable, so instances can be put in a Bundle or Intent extra.
 */
@Parcelize
data class LivePersonTokenResponse(@c_2("Jwe") val lpToken: String,
                                   @c_2("Subject") val subject: String
) : Parcelable
