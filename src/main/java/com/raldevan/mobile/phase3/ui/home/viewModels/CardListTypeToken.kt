/*
 * Captures the generic type List<Card> so Gson can deserialize JSON lists into cards.
 */
package com.raldevan.mobile.phase3.ui.home.viewModels

import com.raldevan.mobile.api.models.cards.Card
import com.google.gson.reflect.TypeToken

class CardListTypeToken : TypeToken<List<Card>>() {
}
