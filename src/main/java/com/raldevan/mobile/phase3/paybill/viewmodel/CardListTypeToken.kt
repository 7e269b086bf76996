/*
 * Gson TypeToken that captures the generic type, a nullable List of nullable Card.
 */
package com.raldevan.mobile.phase3.paybill.viewmodel

import com.raldevan.mobile.api.models.cards.Card
import com.google.gson.reflect.TypeToken

class CardListTypeToken : TypeToken<List<Card?>?>()
