package com.raldevan.base.models.responses

import hn.c_2

/**
 * donationYear and monthUpdated stay plain strings; nothing here parses them.
 */
data class Donations(

    @c_2("ProgramCode")
    val programCode: String,
    @c_2("YTDAmount")
    val ytdAmount: Double,
    @c_2("DonationYear")
    val donationYear: String,
    @c_2("MonthUpdated")
    val monthUpdated: String
)
