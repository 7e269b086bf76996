/*
 * Pairs a reward's name with its amount, read from the JSON keys Name and Amount.
 */
package com.raldevan.base.models.responses

import com.google.gson.annotations.SerializedName

data class Reward(@SerializedName("Amount")
                  val amount: Double,
                  @SerializedName("Name")
                  val name: String)
