/*
 * Builds a display name from the card's first and last names, lowercasing each and capitalizing
 * it, joined with a space.
 */
package com.raldevan.mobile.utils

import com.raldevan.mobile.api.models.cards.Card

fun Card.formatCardholderName(): String{
    return "${firstName?.toLowerCase()?.capitalize()} ${lastName?.toLowerCase()?.capitalize()}"

}
