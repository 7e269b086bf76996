package com.raldevan.mobile.api.models.cardmember

import hn.c_2

/**
 * Both message and token are declared non-null; data class equality compares both.
 */
data class CardMemberResponse(@c_2("message") val message: String,
                              @c_2("token") val token: String)
