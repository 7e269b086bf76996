package com.raldevan.mobile.api.models.userprofile

import hn.c_2

/**
 * The key is "Ssn" here but "SSN" in ForcePasswordResetRequest; keep each as written.
 */
data class CardActivationStatusRequest(
    @c_2("Ssn")
    val ssn: String
)
