/*
 * Gson-mapped share content per channel (text message, email, Facebook, Twitter), each a
 * MessageContent left null when its key is absent.
 */
package com.raldevan.mobile.phase2.supporthelp.model

import com.google.gson.annotations.SerializedName

class ReferAFriendShareContentModel {
    @SerializedName("messageContent")
    var messageContent: MessageContent? = null

    @SerializedName("emailContent")
    var emailContent: MessageContent? = null

    @SerializedName("facebookContent")
    var facebookContent: MessageContent? = null

    @SerializedName("twitterContent")
    var twitterContent: MessageContent? = null
}
