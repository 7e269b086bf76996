/*
 * Keeps card lists and the currently selected cards in the shared ObjectCache singleton under
 * fixed string keys, and answers lookups against them. storeCards and updateCardsFromCache write
 * the raw list and a status-sorted list, then pick the selected and settings cards again. The
 * getters read those keys back, mostly returning an empty Card or list instead of null. Sorting
 * puts cards into past-due, next-payment and default groups, each ordered by due date. Form
 * helpers check card numbers, CVVs and SSNs, and the TinyCard builders attach a credit score type
 * of 1, 2 or 3.
 */
package com.raldevan.mobile.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.cardinformation.CardInformation;
import com.raldevan.mobile.phase2.offers.model.TinyCard;

import app.cache.ObjectCache;
import app.logging.DebugLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Card utils to get common functionality
 */
public class CardUtils {

    @NonNull
    public static Card getSelectedCard() {
        // Returns a new empty Card rather than null when nothing is selected, so callers can chain
        // getters but must check the card id to tell a real selection from none.
        Card card = (Card) ObjectCache.getInstance().get("CURRENT_SELECTED_CARD");
        return card == null ? new Card() : card;
    }

    public static String getSelectedCreditAccountIdString() {
        // An unselected card has an id that finds no cached match, so the result is then the
        // string "0"; the same happens when no cards are cached.
        return String.valueOf(getCreditAccountIdByCardId(getSelectedCard().getCardId()));
    }

    public static String getSelectedSettingCreditAccountIdString() {
        return String.valueOf(getCreditAccountIdByCardId(getSelectedSettingCard().getCardId()));
    }

    @NonNull
    public static Card getSelectedAccountNotificationCard() {
        Card card = (Card) ObjectCache.getInstance().get("CURRENT_SELECTED_CARD_ACCOUNT_NOTIFICATION");
        return card == null ? new Card() : card;
    }

    @NonNull
    public static Card getSelectedSettingCard() {
        Card card = (Card) ObjectCache.getInstance().get("CURRENT_SELECTED_CARD_SETTING");
        return card == null ? new Card() : card;
    }

    public static Card getFirstCard() {
        // Looks up the id saved by setFirstCardId among the sorted cards; an unset id or a miss
        // gives an empty Card.
        return getCardById((String) ObjectCache.getInstance().get("FIRST_CARD_ID"));
    }

    /**
     * Create a card object with id only
     * @param id card id
     * @return Card
     */
    public static Card createCardWithId(String id){
        Card card = new Card();
        card.setCardId(id);

        return card;
    }

    /**
     * Get the list of credit account ids whose card is not activated
     * @return List of credit account ids
     */
    @NonNull
    public static List<Long> getNotActivatedCreditAccountIds() {
        List<Card> cards = (List<Card>) ObjectCache.getInstance().get("ALL_CARDS");
        List<Long> creditAccountIds = new ArrayList<>();

        if (cards != null) {
            // Adds the account id of every non-activated card in sorted cache order, duplicates
            // included; returns an empty list when no cards are cached.
            for (Card card : cards) {
                if (!card.isCardActivated()) {
                    creditAccountIds.add(card.getCreditAccountId());
                }
            }
        }
        return creditAccountIds;
    }

    /**
     * Get the plastic card image url based on the card's plastic design
     * @param card card object
     * @return String
     */
    public static String getPlasticCardImageUrl(Card card) {
        // A code that is null or the literal text "null" counts as missing and gives null.
        // Otherwise spaces are stripped from the code and it is appended to the plastic card path
        // with .png, so path "cards/" and code "Gold Plus" give "cards/GoldPlus.png".
        if (card.getValdaDorResponse() != null &&
                card.getValdaDorResponse().getCode() != null &&
                !"null".equals(card.getValdaDorResponse().getCode())) {
            String code = card.getValdaDorResponse().getCode();
            String folderName = code.replace(" ", "");
            return String.format("%s%s.png", card.getValdaDorResponse().getPathPlasticCard(), folderName);
        } else {
            return null;
        }
    }

    /**
     * Get the CVV length based on card type
     * @param cardType pass the card name
     * @return int
     */
    public static int getCvvLength(String cardType) {
        // Four digits for the American Express type constant and three for any other value;
        // cardType must not be null.
        return cardType.equals("CARD_TYPE_AMERICAN_EXPRESS") ? 4 : 3;
    }

    @NonNull
    public static ArrayList<String> getSelectedCardOffers() {
        // Unchecked cast: a value of another type under this key would throw ClassCastException
        // when used as a list of strings.
        ArrayList<String> cardOffers =  (ArrayList<String>) ObjectCache.getInstance().get("SELECTED_CARDS_OFFERS");
        return cardOffers == null ? new ArrayList<>() : cardOffers;
    }

    @NonNull
    public static List<Card> getUnsortedCards() {
        // Holds the list exactly as passed to storeCards, before status sorting;
        // getPriorityTinyCard depends on that order.
        List<Card> cards = (List<Card>) ObjectCache.getInstance().get("UNSORTED_ALL_CARDS");
        return cards == null ? new ArrayList<>() : cards;
    }

    public static boolean hasCardNumber(@NonNull String cardNumber) {
        // Exact, case-sensitive match against the sorted cache; null entries are skipped.
        for (Card card : getAllCards()) {
            if (card != null && cardNumber.equals(card.getCardNumber())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Is card number length valid
     * @param cardNumber card number
     * @param cardType card type
     * @return boolean
     */
    public static boolean isCardNumberLengthValid(String cardNumber, String cardType) {
        // An empty number passes; otherwise the length must equal getCardNumberLength, so for the
        // American Express type a 17-character value passes and a 16-character one fails.
        return (cardNumber.length() <= 0) || (getCardNumberLength(cardType) == cardNumber.length());
    }

    /**
     * Is valid card type
     * @param cardType card type
     * @return boolean
     */
    public static boolean isValidCardType(String cardType) {
        return !cardType.equals("CARD_TYPE_INVALID");
    }

    public static boolean isCardNumberInvalid(String cardNumber, String cardType) {

        // True only when the type is invalid and the number is non-empty with exactly the length
        // getCardNumberLength gives for a non-American Express type, 19; a shorter unrecognised
        // number returns false.
        return cardType.equals("CARD_TYPE_INVALID") && (CardUtils.isCardNumberLengthMatch(cardNumber, cardType));
    }

    public static boolean isVisaOrMastercard(Card card) {
        // Matches display type names case-insensitively, not the CARD_TYPE_ constants used by the
        // form helpers.
        return card != null && ("Visa".equalsIgnoreCase(card.getCardType()) || "Mastercard".equalsIgnoreCase(card.getCardType()));
    }

    private static boolean isPastDueOrOverLimit(@NonNull Card card) {
        // && binds tighter than ||, so this reads as (past due with a payment whose minimum is
        // above zero) or (balance above limit); a balance of 1200 against a limit of 1000 counts
        // even when the card is not past due.
        return card.isPastDue() && card.getPayment() != null && card.getPayment().getMinimumAmount() > 0.0
                || card.getBalance() > card.getCreditLimit();
    }

    /**
     * Both cards need a non-null payment. A zero due date sorts after the other card. Due dates
     * are seconds, scaled by 1000 for Date, and the result is the difference in whole days from
     * now: due in 3 days against due in 10 days gives -7, so the earlier one comes first.
     */
    private static int compareByDueDate(Date currentDate, Card c1, Card c2) {
        if (c1.getPayment().getDueDate() == 0) {
            return 1;
        }
        if (c2.getPayment().getDueDate() == 0) {
            return -1;
        }
        return (int) DateUtil.daysBetween(currentDate,
                new Date(c1.getPayment().getDueDate() * 1000), TimeUnit.DAYS)
                - (int) DateUtil.daysBetween(currentDate,
                new Date(c2.getPayment().getDueDate() * 1000), TimeUnit.DAYS);
    }

    /**
     * Store cards object in cache
     * @param cardList list of cards
     * @param toSortCompleteVerify boolean
     * @see Card
     */
    public static void storeCards(@NonNull List<Card> cardList, boolean toSortCompleteVerify) {
        // An empty list returns before anything is written, so the previous cards and selections
        // stay cached.
        if (cardList.isEmpty()) {
            return;
        }
        // The raw list is saved before sorting because sortCardsByStatus builds a new list that
        // can leave cards out.
        ObjectCache.getInstance().put("UNSORTED_ALL_CARDS", cardList);
        // Both previous selection ids are read before the selections are replaced below, so the
        // same cards can be found again in the new list.
        String selectedCardId = getSelectedCard().getCardId();
        String selectedSettingCardId = getSelectedSettingCard().getCardId();
        Card card = null;
        Card settingCard = null;
        if (toSortCompleteVerify) {
            // Sorting sets each card's status as a side effect; an empty result leaves ALL_CARDS
            // and both selections untouched.
            List<Card> sortedCards = sortCardsByStatus(cardList);

            if (!sortedCards.isEmpty()) {
                ObjectCache.getInstance().put("ALL_CARDS", sortedCards);

                // The last card with a matching id wins; when the old selection is gone, the first
                // card of the list, from the past-due group when there is one, becomes selected.
                for (int i = 0; i < sortedCards.size(); i++) {
                    if (Objects.equals(selectedCardId, sortedCards.get(i).getCardId())) {
                        card = sortedCards.get(i);
                    }
                    if (Objects.equals(selectedSettingCardId, sortedCards.get(i).getCardId())) {
                        settingCard = sortedCards.get(i);
                    }
                }
                card = card == null ? sortedCards.get(0) : card;
                settingCard = settingCard == null ? sortedCards.get(0) : settingCard;

                setSelectedCard(card);
                setSelectedSettingCard(settingCard);
            }
        } else {
            // Without sorting the list is cached as given and card statuses are not set.
            ObjectCache.getInstance().put("ALL_CARDS", cardList);

            if (!cardList.isEmpty()) {
                for (int i = 0; i < cardList.size(); i++) {
                    if (Objects.equals(selectedCardId, cardList.get(i).getCardId())) {
                        card = cardList.get(i);
                    }
                    if (Objects.equals(selectedSettingCardId, cardList.get(i).getCardId())) {
                        settingCard = cardList.get(i);
                    }
                }
                card = card == null ? cardList.get(0) : card;
                settingCard = settingCard == null ? cardList.get(0) : settingCard;

                setSelectedCard(card);
                setSelectedSettingCard(settingCard);
            }
        }
    }

    /**
     * Set the first card id
     * @param cardId card id to be set
     */
    public static void setFirstCardId(String cardId) {
        ObjectCache.getInstance().put("FIRST_CARD_ID", cardId);
    }

    /**
     * Clear all the cards which are stored in cache
     */
    public static void clearAllCards() {
        // Removes only the sorted list; the unsorted list, both selections and the first card id
        // stay cached.
        ObjectCache.getInstance().remove("ALL_CARDS");
    }

    /**
     * Set all cards object
     * @param cards card objects
     */
    public static void setAllCards(List<Card> cards) {
        // An empty list is ignored; unlike storeCards, no unsorted copy is saved and the
        // selections are not picked again.
        if (cards.isEmpty()) {
            return;
        }

        cards = sortCardsByStatus(cards);

        ObjectCache.getInstance().put("ALL_CARDS", cards);
    }

    /**
     * Set the details of selected card
     * @param card pass card object to store the details
     */
    public static void setSelectedCard(Card card) {
        // A null card is ignored, leaving the previous selection in place.
        if (card != null) {
            ObjectCache.getInstance().put("CURRENT_SELECTED_CARD", card);
        }
    }

    /**
     * Set selected card for account notification
     * @param card card object
     */
    public static void setSelectedAccountNotificationCard(Card card) {
        if (card != null) {
            ObjectCache.getInstance().put("CURRENT_SELECTED_CARD_ACCOUNT_NOTIFICATION", card);
        }
    }

    /**
     * Set the details of setting selected card
     * @param card pass card object to store the details
     */
    public static void setSelectedSettingCard(Card card) {
        if (card != null) {
            ObjectCache.getInstance().put("CURRENT_SELECTED_CARD_SETTING", card);
        }
    }

    /**
     * Store the selected card offers when the list is not empty
     * @param selectedCardOffers list of strings
     */
    public static void setSelectedCardOffers(ArrayList<String> selectedCardOffers) {
        // An empty list is ignored, so an earlier non-empty selection stays; a null list throws
        // NullPointerException.
        if (selectedCardOffers.size() > 0) {
            ObjectCache.getInstance().put("SELECTED_CARDS_OFFERS", selectedCardOffers);
        }
    }

    /**
     * Requires a non-null payment. With a minimum above zero, DateUtil.getDueSeverityForDate picks
     * the group: 0 to past due, 1 to next payment, 2 to rest, and the same number becomes the card
     * status. Any other severity is only logged, so that card lands in none of the lists and is
     * absent from the sorted result. A zero minimum always goes to rest with status 2.
     */
    private static void categorizeCard(@NonNull Card card, @NonNull List<Card> pastDueCards, @NonNull List<Card> nextPaymentCards, @NonNull List<Card> restCards) {
        if (card.getPayment().getMinimumAmount() > 0.0) {
            int dateType = DateUtil.getDueSeverityForDate(card.getPayment().getDueDate());
            switch (dateType) {
                case 0:
                    card.setCardStatus(0);
                    pastDueCards.add(card);
                    break;

                case 1:
                    card.setCardStatus(1);
                    nextPaymentCards.add(card);
                    break;

                case 2:
                    card.setCardStatus(2);
                    restCards.add(card);
                    break;

                default:
                    DebugLogger.logDebug("CardUtils", "Invalid type " + card);
                    break;
            }
        } else {
            card.setCardStatus(2);
            restCards.add(card);
        }
    }

    /**
     * Transform a card with a score type
     */
    public static TinyCard toTinyCardWithScoreType(@NonNull Card card, int type) {
        // The score type is passed through unchanged; callers use 1, 2 or 3 as chosen in
        // getPriorityTinyCard and toTinyCardWithScoreStatus.
        TinyCard.Builder builder = new TinyCard.Builder();
        builder.cardId(card.getCardId())
                .cardNumber(card.getCardNumber())
                .cardType(card.getCardType())
                .creditScoreType(type);
        return builder.build();
    }

    public static void setCloneCard(String cardId) {
        // Stores a card carrying only the id under CLONE_CARD, replacing any earlier one;
        // getCloneCard reads it back.
        Card card = new Card();
        card.setCardId(cardId);
        ObjectCache.getInstance().put("CLONE_CARD", card);
    }

    public static boolean hasAmexCard() {
        return hasAmexCardPresent();
    }

    public static CardInformation buildCardInformation(String cardNumber, String cvvCode, String expiryDate){
        // Number and expiry are converted by AppUtils helpers; the CVV string is passed through as
        // given.
        return new CardInformation.Builder()
                .cardNumber(AppUtils.parseLongSafe(cardNumber))
                .cVVCode(cvvCode)
                .expirationMonth(AppUtils.parseExpiryMonth(expiryDate))
                .expirationYear(AppUtils.parseExpiryYear(expiryDate))
                .build();
    }

    public static boolean hasVisaOrMastercard() {
        // Returns true whenever a cached card's type is Visa or Mastercard, ignoring case; an
        // American Express card alone never makes it true.
        return (hasAmexCardPresent() && isVisaOrMastercardPresent()) || isVisaOrMastercardPresent();
    }

    public static TinyCard toTinyCardWithDesign(Card card){
        TinyCard.Builder builder = new TinyCard.Builder();
        // Unlike toTinyCardWithScoreType, this carries the plastic design response and sets no
        // score type.
        return builder
                .cardType(card.getCardType())
                .cardNumber(card.getCardNumber())
                .cardId(card.getCardId())
                .valdaDorResponse(card.getValdaDorResponse())
                .build();
    }

    public static boolean isCvvLengthValid(String cvv, String cardType) {
        int length = getCvvLength(cardType);
        // Exact length only: for the American Express type "123" fails and "1234" passes.
        return cvv.length() == length;
    }

    private static boolean isCardNumberLengthMatch(String cardNumber, String cardType) {
        // Null or empty numbers never match.
        if (TextUtils.isEmpty(cardNumber)) return false;
        int cardNumberLength = CardUtils.getCardNumberLength(cardType);
        return cardNumber.length() == cardNumberLength;
    }

    @NonNull
    public static List<Card> sortCardsByStatus(@NonNull List<Card> cards) {
        List<Card> pastDueCategory = new ArrayList<>();
        ArrayList<Card> nextPaymentCategory = new ArrayList<>();
        List<Card> defaultCategory = new ArrayList<>();
        // Checks run in order: any pending payment puts the card in the default group with status
        // 2, then past due or over limit gives status 0, then the due-date severity decides. A
        // null card, or one that passes none of these and has a null payment, is left out of the
        // returned list, which is a new list.
        for (Card card : cards) {
            if (card == null) {
                continue;
            }
            if (card.getPendingPayments() != null && !card.getPendingPayments().isEmpty()) {
                card.setCardStatus(2);
                defaultCategory.add(card);
            } else if (isPastDueOrOverLimit(card)) {
                card.setCardStatus(0);
                pastDueCategory.add(card);
            } else if (card.getPayment() != null) {
                categorizeCard(card, pastDueCategory, nextPaymentCategory, defaultCategory);
            }
        }
        return mergeCardCategories(cards, pastDueCategory, nextPaymentCategory, defaultCategory);
    }

    private static boolean isVisaOrMastercardPresent() {
        return hasVisa() || hasMastercard();
    }

    @SafeVarargs
    private static List<Card> mergeCardCategories(@NonNull List<Card> cards, @NonNull List<Card>... categories) {
        if (categories.length == 0) return cards;
        List<Card> mergedCards = new ArrayList<>();
        for (List<Card> category : categories) {
            // Groups are joined in argument order, past due, next payment, then default, each
            // sorted by due date in place when it holds more than one card.
            if (category.size() > 1) {
                sortByDueDate(category);
            }
            mergedCards.addAll(category);
        }
        return mergedCards;
    }

    public static boolean hasAmexCardPresent() {
        for (Card card : getAllCards()) {
            // Compares the display name "American Express", not the CARD_TYPE_ constant.
            if ("American Express".equalsIgnoreCase(card.getCardType())) {
                return true;
            }
        }

        return false;
    }

    private static void sortByDueDate(List<Card> partialList) {
        // One current time serves the whole sort, so every comparison counts days from the same
        // moment.
        Date currentDate = Calendar.getInstance(Locale.getDefault()).getTime();
        Collections.sort(partialList, (c1, c2) -> compareByDueDate(currentDate, c1, c2));
    }

    /**
     * Check a card is Amex or not
     */
    public static boolean isAmexCard(Card card) {
        return "American Express".equalsIgnoreCase(card.getCardType());
    }

    /**
     * This will check if ssn is valid Or not
     *
     * @param strSSN user entered SSN
     * @return true if valid
     */
    public static boolean isValidSsn(String strSSN) {
        // Accepts only the dashed form ddd-dd-dddd; an area of 000, 666 or one starting with 9 is
        // rejected, as are group 00 and serial 0000. For example 123-45-6789 passes and 123456789
        // fails.
        return strSSN.matches("^(?!000|666)[0-8][0-9]{2}-(?!00)[0-9]{2}-(?!0000)[0-9]{4}$");
    }

    private static boolean hasMastercard() {
        for (Card card : getAllCards()) {
            if ("Mastercard".equalsIgnoreCase(card.getCardType())) {
                return true;
            }
        }

        return false;
    }

    public static void markCreditScoreOpted(String cardId){
        // Changes the cached card object itself; removing and re-adding at the same index keeps
        // its position. Only the first card with the id is marked, and nothing happens when no
        // cards are cached or none match.
        List<Card> cards = (List<Card>) ObjectCache.getInstance().get("ALL_CARDS");
        if(CommonUtils.isListEmpty(cards)){
            return;
        }

        for(int index=0;index<cards.size();index++){
            Card card = cards.get(index);
            if(card != null && card.getCardId() != null && card.getCardId().equals(cardId)){
                card.setCreditScoreOpted(true);
                cards.remove(index);
                cards.add(index,card);
                break;
            }
        }
    }

    private static boolean hasVisa() {
        for (Card card : getAllCards()) {
            if ("Visa".equalsIgnoreCase(card.getCardType())) {
                return true;
            }
        }

        return false;
    }

    public static void updateCardsFromCache(@NonNull List<Card> freshCardList) {
        // For each fresh card, values held on the cached card with the same id are copied across;
        // the iterator removes the matched card from the list returned by getAllCards, so each
        // cached card is matched at most once.
        List<Card> allCachedCards = CardUtils.getAllCards();
        for (Card freshCard : freshCardList) {
            Iterator<Card> it = allCachedCards.iterator();
            while (it.hasNext()) {
                Card card = it.next();
                if (card.getCardId() != null && card.getCardId().equals(freshCard.getCardId())) {
                    freshCard.setCreditAccountId(card.getCreditAccountId());
                    freshCard.setPaymentStatusResponse(card.getPaymentStatusResponse());
                    freshCard.setValdaDorResponse(card.getValdaDorResponse());
                    freshCard.setDebitCards(card.getDebitCards());
                    // The locked status is copied only when the cached value is non-null, so a
                    // fresh value is kept over a null cached one.
                    if (card.getCardActivationLockedStatus() != null) {
                        freshCard.setCardActivationLockedStatus(card.getCardActivationLockedStatus());
                    }
                    freshCard.setExpressChatDisabled(card.getExpressChatDisabled());
                    it.remove();
                    break;
                }
            }
            // Set on every fresh card, matched or not.
            freshCard.setValdaDorApiStatus(2);
            freshCard.setPlasticCardFirebaseStatus(2);
        }

        // Storing with sorting also picks the selected and settings cards again from the fresh
        // list.
        CardUtils.storeCards(freshCardList, true);
    }

    /**
     * Get the credit account id of a card corresponding to some particular card id
     */
    public static long getCreditAccountIdByCardId(String cardId) {
        // Returns 0 when nothing is cached or no card has the id; each cached card must have a
        // non-null id, because equals is called on it.
        List<Card> cards = (List<Card>) ObjectCache.getInstance().get("ALL_CARDS");
        if (cards == null || cards.isEmpty()) {
            return 0;
        }

        for (Card card : cards) {
            if (card != null && card.getCardId().equals(cardId)) {
                return card.getCreditAccountId();
            }
        }

        return 0;
    }

    @NonNull
    public static List<Card> getAllCards() {
        // Every read of the sorted cards goes through this key; an empty list stands in for null
        // but is not stored.
        List<Card> cards = (List<Card>) ObjectCache.getInstance().get("ALL_CARDS");
        return cards == null ? new ArrayList<>() : cards;
    }

    @NonNull
    public static List<Card> getAllCardsFromCache() {
        return getAllCards();
    }

    /**
     * Get the size of the card count list
     */
    public static int getCardCount() {
        List<Card> cards = (List<Card>) ObjectCache.getInstance().get("ALL_CARDS");
        if (!CommonUtils.isListEmpty(cards)) {
            return cards.size();
        }

        return 0;
    }

    public static Card getCardById(String cardId) {
        // A null or empty id returns an empty Card without scanning.
        if (TextUtils.isEmpty(cardId)) {
            return new Card();
        }

        List<Card> cards = (List<Card>) ObjectCache.getInstance().get("ALL_CARDS");
        if (!CommonUtils.isListEmpty(cards)) {
            for (Card card : cards) {
                if (card != null && cardId.equals(card.getCardId())) {
                    return card;
                }
            }
        }

        return new Card();
    }

    public static Card findCardById(@NonNull List<Card> cards, @NonNull String cardId) {
        for (Card card : cards) {
            if (card.getCardId() != null && card.getCardId().equals(cardId)) {
                return card;
            }
        }

        // A miss returns a card whose id is the empty string, rather than the plain new Card that
        // getCardById returns.
        return CardUtils.createCardWithId("");
    }

    /**
     * Return Card which has card number equal to cardNumber
     *
     * @return Card
     * @see Card
     */
    public static Card getCardByNumber(@NonNull String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            return new Card();
        }

        List<Card> cards = (List<Card>) ObjectCache.getInstance().get("ALL_CARDS");
        if (!CommonUtils.isListEmpty(cards)) {
            for (Card card : cards) {
                if (card != null && cardNumber.equals(card.getCardNumber())) {
                    return card;
                }
            }
        }

        return new Card();
    }

    /**
     * Return card of type Card Object whose credit account id is equal to creditAccountId
     *
     * @return Card
     * @see Card
     */
    public static Card getCardByCreditAccountId(Long creditAccountId) {
        // Unlike the other lookups, a null id or a miss returns null, so callers must check.
        if (creditAccountId == null) return null;

        List<Card> cards = (List<Card>) ObjectCache.getInstance().get("ALL_CARDS");
        if (!CommonUtils.isListEmpty(cards)) {
            for (Card card : cards) {
                if (card != null && creditAccountId.equals(card.getCreditAccountId())) {
                    return card;
                }
            }
        }

        return null;
    }

    /**
     * Get the card number length based on card name
     * @param cardType name of card
     * @return int
     */
    public static int getCardNumberLength(String cardType) {
        // Returns 17 for the American Express type constant and 19 for any other value; both
        // length checks above use it.
        return cardType.equals("CARD_TYPE_AMERICAN_EXPRESS")
                ? 17
                : 19;
    }

    public static String getCardTypeFromNumber(String cardNumber) {
        // Checks Visa, then American Express, then Mastercard. Each pattern must match the whole
        // string and accepts a partial number, so "4" is Visa, "34" is American Express, "51" and
        // "2221" are Mastercard, while "5" or "2" alone are invalid. Null or empty input is
        // invalid.
        if (cardNumber != null && cardNumber.length() >= 1) {
            if (cardNumber.matches(CardUtils.getCardNumberPattern("CARD_TYPE_VISA"))) return "CARD_TYPE_VISA";
            if (cardNumber.matches(CardUtils.getCardNumberPattern("CARD_TYPE_AMERICAN_EXPRESS")))
                return "CARD_TYPE_AMERICAN_EXPRESS";
            if (cardNumber.matches(CardUtils.getCardNumberPattern("CARD_TYPE_MASTERCARD")))
                return "CARD_TYPE_MASTERCARD";
        }
        return "CARD_TYPE_INVALID";
    }

    private static String getCardNumberPattern(String cardType) {
        if ("CARD_TYPE_VISA".equals(cardType)) {
            return "^4[0-9]{0,15}";
        }
        if ("CARD_TYPE_MASTERCARD".equals(cardType)) {
            return "^5[1-5][0-9]{0,14}|^(222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[0-1][0-9]|2720)[0-9]{0,12}";
        }
        if ("CARD_TYPE_AMERICAN_EXPRESS".equals(cardType)) {
            return "^3[4|7][0-9]{0,13}";
        }
        return "";
    }

    public static Card getCloneCard() {
        // Empty Card when setCloneCard was never called.
        Card card = (Card) ObjectCache.getInstance().get("CLONE_CARD");
        return card != null ? card : new Card();
    }

    /**
     * Pick one of the card based on the credit score checkbox status.
     * This method will return one priority tiny card.
     */
    public static TinyCard getPriorityTinyCard() {
        // Works on the unsorted list, so first means the order the cards were stored in. The first
        // opted card with a score returns at once as type 1; otherwise the first opted card
        // without one is type 2; otherwise the first card, or a blank Card when none are cached,
        // is type 3.
        List<Card> cards = getUnsortedCards();
        List<Card> creditScoreOptedCards = new ArrayList<>();

        for (Card card : cards) {

            TinyCard tinyCard;
            // Prefer a card which is enrolled for credit ScoreTab & has a credit score
            if (card.isCreditScoreOpted() && card.isScoreAvailable()) {
                tinyCard = CardUtils.toTinyCardWithScoreType(card, 1);
                return tinyCard;
            }
            // Prefer again if a card is enrolled and doesn't have a credit score
            else if (card.isCreditScoreOpted() && !card.isScoreAvailable()) {
                creditScoreOptedCards.add(card);
            }
        }

        // If no card is selected and no card have credit score then pick one credit score enrolled card
        if (!creditScoreOptedCards.isEmpty()) {
            TinyCard tinyCard = CardUtils.toTinyCardWithScoreType(creditScoreOptedCards.get(0), 2);
            return tinyCard;
        }

        // In this case, no card is enrolled for the credit score, so the first card becomes a type 3 card
        return !cards.isEmpty() ? CardUtils.toTinyCardWithScoreType(cards.get(0), 3) : CardUtils.toTinyCardWithScoreType(new Card(), 3);
    }

    /**
     * This method will return one TinyCard
     */
    public static TinyCard toTinyCardWithScoreStatus(Card card) {
        if (card == null) {
            return null;
        }

        // A card for which OfferUtils finds no offer card gives null, even when it is opted in.
        if (OfferUtils.getOfferCard(card.getCardId()) == null) {
            return null;
        }

        TinyCard tinyCard;
        // Prefer a card which is enrolled for credit ScoreTab & has a credit score
        if (card.isCreditScoreOpted() && card.isScoreAvailable()) {
            tinyCard = CardUtils.toTinyCardWithScoreType(card, 1);
            return tinyCard;
        }
        // Prefer again if a card is enrolled and doesn't have a credit score
        else if (card.isCreditScoreOpted() && !card.isScoreAvailable()) {
            tinyCard = CardUtils.toTinyCardWithScoreType(card, 2);
            return tinyCard;
        }

        // If the card is neither of these two types, we can assume this card is "Not opted for credit Score".
        tinyCard = CardUtils.toTinyCardWithScoreType(card, 3);
        return tinyCard;
    }

    public static int getCreditScoreStatus(Card card) {
        // Same 1, 2, 3 mapping as toTinyCardWithScoreStatus but without the offer check; card must
        // not be null.
        if (card.isCreditScoreOpted() && card.isScoreAvailable()) {
            return 1;
        } else if (card.isCreditScoreOpted()) {
            return 2;
        }

        return 3;


    }

    // ---- The same cache, under the names other screens use.

    /**
     * The card the user is looking at (the selected card).
     */
    @NonNull
    public static Card getCurrentCard() {
        return getSelectedCard();
    }

    public static void setCurrentCard(Card card) {
        setSelectedCard(card);
    }

    public static Card getCardFromCardId(String cardId) {
        return getCardById(cardId);
    }

    public static Card getCard(String cardId) {
        return getCardById(cardId);
    }

    @NonNull
    public static Card getCurrentCardForSetting() {
        return getSelectedSettingCard();
    }

    public static List<Card> getUnSortedAllCardsFromCache() {
        return getUnsortedCards();
    }

    @NonNull
    public static List<Card> getCards() {
        return getAllCards();
    }

    /**
     * The first card of the account (the one stored as the first card id).
     */
    public static Card getPrimaryCard() {
        return getFirstCard();
    }

    public static Card getDefaultCard() {
        return getFirstCard();
    }

    public static Card getNewCard(String cardId) {
        return createCardWithId(cardId);
    }

    public static Card getCardFromCardList(@NonNull List<Card> cards, @NonNull String cardId) {
        return findCardById(cards, cardId);
    }

    public static String getCurrentCardAccountId() {
        // Gives "0" when no card is selected or its id has no cached match.
        return getSelectedCreditAccountIdString();
    }

    public static TinyCard buildTinyCard(Card card) {
        return toTinyCardWithDesign(card);
    }

    /**
     * The card to open the credit score with: one enrolled with a score first.
     */
    public static TinyCard getCreditScoreAvailableCard() {
        return getPriorityTinyCard();
    }

    /**
     * A card that earns points is the one rewards screens open with.
     */
    public static boolean isPreferredCard(Card card) {
        // Exact, case-sensitive match; a null card or a null rewards type gives false.
        return card != null && "PNTS".equals(card.getRewardsProductType());
    }

    /**
     * The first cached card whose number ends with the given digits; a new empty Card when none
     * does.
     */
    @NonNull
    public static Card getCardFromLastFourDigits(String lastFourDigits) {
        // Any suffix length works, so "1" returns the first card ending in 1; null or empty input
        // returns an empty Card.
        if (!TextUtils.isEmpty(lastFourDigits)) {
            for (Card card : getAllCards()) {
                if (card != null && card.getCardNumber() != null
                        && card.getCardNumber().endsWith(lastFourDigits)) {
                    return card;
                }
            }
        }
        return new Card();
    }

    public static String getCardType(String cardNumber) {
        return getCardTypeFromNumber(cardNumber);
    }

    /**
     * Stores freshly loaded cards the way sign-in does.
     */
    public static void saveCards(@NonNull List<Card> cardList) {
        // Always sorts, so card statuses and both selections are refreshed; an empty list changes
        // nothing.
        storeCards(cardList, true);
    }

    public static List<Long> getNonActivatedCardsAccountID() {
        return getNotActivatedCreditAccountIds();
    }

    public static void setSelectedCardsForOffers(ArrayList<String> selectedCardOffers) {
        // Same empty-list and null rules as setSelectedCardOffers.
        setSelectedCardOffers(selectedCardOffers);
    }

    public static ArrayList<String> getSelectedCardsForOffers() {
        return getSelectedCardOffers();
    }
}
