package com.raldevan.mobile.utils

import android.os.Bundle
import app.cache.ObjectCache
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.others.UserAccountResponse
import deeplink.DeepLinkNavigationHelper
import app.listitem.ExpressPaymentCustomerInformation
import pushmodel.PushCardInfo

/**
 * Utility class for selecting cards based on various criteria.
 * Provides helper methods for card selection logic and customer information caching.
 */
object CardSelectionHelper {
  /**
   * Retrieves the currently selected card for operations.
   * When cached cards exist, returns the first card from the list.
   * Otherwise returns the card from CardUtils.getFirstCard().
   *
   * @return Card object representing the selected card
   */
  private fun getSelectedCard(): Card {
    // When the cached list is empty the default comes from CardUtils.getFirstCard(), so index 0 is
    // read only from a list that has at least one card.
    return if (isNotEmptyCollection(
        CardUtils.getAllCards(),
      ) && CardUtils.getAllCards().size > 0
    ) {
      CardUtils.getAllCards()[0]
    } else {
      CardUtils.getFirstCard()
    }
  }

  /**
   * Retrieves the cached customer information for express payments.
   *
   * @return ExpressPaymentCustomerInformation object or null if not cached
   */
  @JvmStatic
  fun getExpressPaymentCustomerInfo(): ExpressPaymentCustomerInformation? {
    // The cache hands back an untyped value. A missing entry, or one of another type, becomes null
    // here instead of failing a cast.
    val data = ObjectCache.getInstance().get("EXPRESS_PAYMENT_CUSTOMER_INFORMATION")
    return if (data is ExpressPaymentCustomerInformation) {
      data
    } else {
      null
    }
  }

  /**
   * Retrieves the cached user account information.
   *
   * @return UserAccountResponse object or null if not cached
   */
  @JvmStatic
  fun getUserAccount(): UserAccountResponse? {
    // Same type check as the express payment info: anything under this key that is not a
    // UserAccountResponse reads as null.
    val userData = ObjectCache.getInstance().get("USER_ACCOUNT")
    return if (userData is UserAccountResponse) {
      userData
    } else {
      null
    }
  }

  /**
   * Retrieves the ID of the currently selected card for payment operations.
   * When cached cards exist, uses the first card if it is eligible for wallet provisioning.
   *
   * @return String representing the selected card ID, or an empty string if it has none
   */
  fun getSelectedCardId(): String {
    // The first cached card is used only if it is eligible for wallet provisioning. Otherwise, and
    // when the cache is empty, the id comes from CardUtils.getFirstCard(). A null cardId on any
    // path returns "" at once.
    val cardId = if (isNotEmptyCollection(
        CardUtils.getAllCards(),
      ) &&
      CardUtils.getAllCards().size > 0
    ) {
      if (CardUtils.getAllCards()[0].isEligibleForWalletProvisioning()) {
        CardUtils.getAllCards()[0].cardId ?: return ""
      } else {
        CardUtils.getFirstCard().cardId ?: return ""
      }
    } else {
      CardUtils.getFirstCard().cardId ?: return ""
    }
    return cardId
  }

  /**
   * Retrieves the appropriate card for deep link requests based on push message information.
   * Falls back to the default selected card if no specific match is found.
   *
   * @param mPushMessage PushCardInfo containing deep link card information
   * @return Card object to be used for the request
   */
  fun getCardForRequest(mPushMessage: PushCardInfo?): Card {
    var card: Card? = null

    if (mPushMessage != null) {
      // If deep link has card else select default card
      card = if (isNotNullOrEmpty(mPushMessage.cardLastFour)) {
        // A last four that matches no cached card falls back to the default selection instead of
        // being looked up.
        if (CardUtils.hasCardNumber(mPushMessage.cardLastFour)) {
          CardUtils.getCardByNumber(mPushMessage.cardLastFour)
        } else {
          getSelectedCard()
        }
      } else {
        getSelectedCard()
      }
      if (card != null) return card
    }
    // Reached with no push message at all, giving the same default as a push without a usable last
    // four.
    return getSelectedCard()
  }

  /**
   * Finds the appropriate card from a bundle containing push notification data.
   * Uses the card from the push message if it has a card ID and is not activated,
   * otherwise the first unactivated card from the cache, or null if there is none.
   *
   * @param bundle Bundle containing push notification data
   * @return Card object for the request, or null if no suitable card found
   */
  fun findCardFromBundle(bundle: Bundle): Card? {
    val pushMessage = DeepLinkNavigationHelper.getPushMessage(bundle)
    val cards = CardUtils.getAllCards()

    // Null when the push message, its last four, or the lookup result is absent.
    val cardFromPush = pushMessage?.cardLastFour?.let { CardUtils.getCardByNumber(it) }
    val unactivatedCard = cards.firstOrNull { card -> card.isCardActivated == false }

    // A null card or a null id counts as no valid id.
    val hasValidCardIdFromPush = cardFromPush?.cardId?.let { isNotNullOrEmpty(it) } ?: false
    // The push card is used only with a non-empty id and an activation state of false. The safe
    // call makes a missing card fail this test.
    val shouldUseCardFromPush = hasValidCardIdFromPush && cardFromPush?.isCardActivated == false

    // The push card comes first, then the first unactivated cached card. The result is null when
    // neither exists.
    return when {
      shouldUseCardFromPush -> cardFromPush
      isNotNull(unactivatedCard) -> unactivatedCard
      else -> null
    }
  }

  /**
   * Retrieves the card ID for "Make a Payment" based on deep link information.
   * Returns an empty string if no specific match is found.
   *
   * @param mPushMessage PushCardInfo containing deep link card information
   * @return String representing the card ID to be used for the request
   */
  fun getCardIdForRequest(mPushMessage: PushCardInfo? = null): String {
    // Check if valid PushCardInfo is present
    if (mPushMessage != null) {
      // An empty last four, one not in the cache, or a matched card with a null id all give an
      // empty id.
      val cardId = if (isNotNullOrEmpty(mPushMessage.cardLastFour)) {
        // Check if card exists in cache
        if (CardUtils.hasCardNumber(mPushMessage.cardLastFour)) {
          CardUtils.getCardByNumber(mPushMessage.cardLastFour).cardId ?: ""
        } else {
          String.getEmptyString()
        }
      } else {
        // Push message without card last four
        String.getEmptyString()
      }

      if (cardId != null) return cardId
    }
    // Empty card ID if no match is found
    return String.getEmptyString()
  }

  /**
   * Saves customer information to cache for express payment operations.
   * Only caches if no existing customer information is found.
   *
   * @param userAccountResponse UserAccountResponse containing customer personal information
   */
  @JvmStatic
  fun saveExpressPaymentCustomerInfo(userAccountResponse: UserAccountResponse) {
    // The first write wins. Later calls leave the stored names and ssn unchanged until
    // clearExpressPaymentCustomerInfo removes them.
    if (getExpressPaymentCustomerInfo() == null) {
      ObjectCache.getInstance().put(
        "EXPRESS_PAYMENT_CUSTOMER_INFORMATION",
        ExpressPaymentCustomerInformation(
          firstName = userAccountResponse.firstName,
          lastName = userAccountResponse.lastName,
          last4Ssn = userAccountResponse.ssn,
        ),
      )
    }
  }

  /**
   * Saves user account information to cache.
   *
   * @param userAccountResponse UserAccountResponse containing user account data to cache
   */
  @JvmStatic
  fun saveUserAccount(userAccountResponse: UserAccountResponse) {
    // Unlike the express payment info, this replaces any account already cached.
    ObjectCache.getInstance().put(
      "USER_ACCOUNT",
      userAccountResponse,
    )
  }

  /**
   * Clears cached customer information for express payments.
   * Removes stored customer data from the ObjectCache.
   */
  fun clearExpressPaymentCustomerInfo() {
    // Removal is skipped when nothing is stored under the key.
    if (ObjectCache.getInstance().get("EXPRESS_PAYMENT_CUSTOMER_INFORMATION") != null) {
      ObjectCache.getInstance().remove("EXPRESS_PAYMENT_CUSTOMER_INFORMATION")
    }
  }
}
