/*
 * Gson-mapped share message text: a subject, a description and two link variants, all nullable
 * strings that default to null.
 */
package com.raldevan.mobile.phase2.supporthelp.model

import com.google.gson.annotations.SerializedName

class MessageContent {
    @SerializedName("amexRAFLink")
    var amexRAFLink: String? = null

    @SerializedName("nonAmexRAFLink")
    var nonAmexRAFLink: String? = null

    @SerializedName("subject")
    var subject: String? = null

    @SerializedName("description")
    var description: String? = null
}
