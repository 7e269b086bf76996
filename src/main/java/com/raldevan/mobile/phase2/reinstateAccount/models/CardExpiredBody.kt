/*
 * Body holding a single CardId string, paired in name with CardExpiredResponse.
 */
package com.raldevan.mobile.phase2.reinstateAccount.models

data class CardExpiredBody(val CardId: String)
