/*
 * Holds sign-in times in a PriorityQueue, so polling yields the smallest value first.
 */
package com.raldevan.mobile.api.models.phase2.account

import java.util.PriorityQueue

data class LastSignInModel(
    val lastSignInTimeQueue: PriorityQueue<Long>,
    val signInTimeZone: String = ""
)
