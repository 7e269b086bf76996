/*
 * Gson mapping of the nested WebsiteSectionUrl object of the configuration response. Each link is
 * a nullable string, left null when its key is missing.
 */
package com.raldevan.base.models.body.yodlee.auth

import com.google.gson.annotations.SerializedName

/**
 * Links to the website's sections, part of the configuration response.
 */
class WebsiteSectionUrl {

    @SerializedName("ApplicationStatus")
    var applicationStatus: String? = null

    @SerializedName("OffersUrl")
    var offersUrl: String? = null

    @SerializedName("CreditScoreTermsOfUse")
    var creditScoreTermsOfUse: String? = null

    @SerializedName("TermsOfUse")
    var termsOfUse: String? = null

    @SerializedName("AddUpdateBank")
    var addUpdateBank: String? = null
}
