/*
 * Gson-mapped content for a tile and its details page, including share content and the descriptor
 * ids for the email and message share links. Every field is nullable and starts as null, so any
 * key missing from the JSON stays null.
 */
package com.raldevan.mobile.phase2.supporthelp.model

import com.google.gson.annotations.SerializedName

class Control {
    @SerializedName("tileDescription")
    var tileDescription: String? = null

    @SerializedName("tileMessage")
    var tileMessage: String? = null

    @SerializedName("detailsPageDescription")
    var detailsPageDescription: String? = null

    @SerializedName("termsAndConditionsURL")
    var termsAndConditionsURL: String? = null

    @SerializedName("detailsPageTitle")
    var detailsPageTitle: String? = null

    @SerializedName("rafShareContent")
    var rafShareContent: ReferAFriendShareContentModel? = null

    @SerializedName("emailShareLinkDescriptorId")
    var emailShareLinkDescriptorId: String? = null

    @SerializedName("messageShareLinkDescriptorId")
    var messageShareLinkDescriptorId: String? = null

    @SerializedName("tileButtonTitle")
    var tileButtonTitle: String? = null

    /**
     * As a Boolean?, this field keeps a missing key distinct from an explicit false.
     */
    @SerializedName("hasCustomShareSheet")
    var hasCustomShareSheet: Boolean? = null
}
