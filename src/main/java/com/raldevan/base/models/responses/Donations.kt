/*
 * Gson-mapped record of one program's year-to-date donation amount, keyed by JSON names such as
 * ProgramCode and YTDAmount.
 */
package com.raldevan.base.models.responses

import com.google.gson.annotations.SerializedName

data class Donations(

    @SerializedName("ProgramCode")
    val programCode: String,
    @SerializedName("YTDAmount")
    val ytdAmount: Double,
    @SerializedName("DonationYear")
    val donationYear: String,
    @SerializedName("MonthUpdated")
    val monthUpdated: String
)
