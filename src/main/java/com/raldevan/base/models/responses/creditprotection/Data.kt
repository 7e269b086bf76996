/*
 * Pairs an accept label with a Body taken from the maf package; both levels carry their own
 * acceptActionLabel.
 */
package com.raldevan.base.models.responses.creditprotection

import com.raldevan.base.models.responses.maf.Body

data class Data(
    val acceptActionLabel: String,
    val body: Body
)
