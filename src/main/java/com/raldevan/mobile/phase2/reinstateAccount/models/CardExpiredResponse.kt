package com.raldevan.mobile.phase2.reinstateAccount.models

/**
 * Response carrying a single flag, IsCardExpired, and nothing else.
 */
data class CardExpiredResponse(val IsCardExpired: Boolean)
