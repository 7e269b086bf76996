/*
 * Checks the form validators on sample input, one test per concern: social security numbers, card
 * details, email and phone text, and password rules. Most checks are static calls; the last test
 * also builds the rule view shown beside a password field and watches its checkers change as the
 * input changes.
 */
package com.raldevan.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.UiExtensionsKt;
import com.raldevan.mobile.views.ValidationConstraintView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.validation.ValidationChecker;
import password.rules.PasswordPatterns;

/**
 * The checks the sign-up, reset-password, card and profile forms make before they send anything.
 */
@RunWith(RobolectricTestRunner.class)
public class InputValidationTest {

    @Test
    public void ssnMustBeAnIssuableDashedNumber() {
        // Only the dashed form passes, and even a correctly dashed number is rejected for an area
        // of 000, 666 or 912, a group of 00 or a serial of 0000.
        assertTrue(CardUtils.isValidSsn("123-45-6789"));
        assertFalse(CardUtils.isValidSsn("123456789"));
        assertFalse(CardUtils.isValidSsn("000-45-6789"));
        assertFalse(CardUtils.isValidSsn("666-45-6789"));
        assertFalse(CardUtils.isValidSsn("912-45-6789"));
        assertFalse(CardUtils.isValidSsn("123-00-6789"));
        assertFalse(CardUtils.isValidSsn("123-45-0000"));
    }

    @Test
    public void cardDetailsFollowTheCardType() {
        // The type comes from the leading digits, so four digits are enough for Visa; 2221 and 54
        // both give Mastercard, 37 gives Amex, and 6011 gives no accepted type. A space makes the
        // number invalid, so type detection expects bare digits.
        assertEquals("CARD_TYPE_VISA", CardUtils.getCardTypeFromNumber("4111"));
        assertEquals("CARD_TYPE_MASTERCARD", CardUtils.getCardTypeFromNumber("5454545454545454"));
        assertEquals("CARD_TYPE_MASTERCARD", CardUtils.getCardTypeFromNumber("2221000000000009"));
        assertEquals("CARD_TYPE_AMERICAN_EXPRESS", CardUtils.getCardTypeFromNumber("378282246310005"));
        assertEquals("CARD_TYPE_INVALID", CardUtils.getCardTypeFromNumber("6011000000000004"));
        assertEquals("CARD_TYPE_INVALID", CardUtils.getCardTypeFromNumber("4111 1111"));

        assertTrue(CardUtils.isCvvLengthValid("1234", "CARD_TYPE_AMERICAN_EXPRESS"));
        assertFalse(CardUtils.isCvvLengthValid("123", "CARD_TYPE_AMERICAN_EXPRESS"));
        assertTrue(CardUtils.isCvvLengthValid("123", "CARD_TYPE_VISA"));
        // The number field shows groups: 4-4-4-4 (19 characters), Amex 4-6-5 (17).
        assertTrue(CardUtils.isCardNumberLengthValid("4111 1111 1111 1111", "CARD_TYPE_VISA"));
        // Unlike type detection, the length check counts the spaced form: 18 characters fall one
        // digit short for Visa.
        assertFalse(CardUtils.isCardNumberLengthValid("4111 1111 1111 111", "CARD_TYPE_VISA"));
        assertTrue(CardUtils.isCardNumberLengthValid("3782 822463 10005", "CARD_TYPE_AMERICAN_EXPRESS"));

        // Expiry is read as MM/YY, and months outside 01 to 12 are rejected.
        assertTrue(CommonUtils.isValidMonth("07/29"));
        assertFalse(CommonUtils.isValidMonth("13/29"));
        assertFalse(CommonUtils.isValidMonth("00/29"));
    }

    @Test
    public void emailAndPhoneAreCheckedAndCleaned() {
        assertTrue(AppUtils.isValidEmail("alex.morgan@mail.example"));
        assertFalse(AppUtils.isValidEmail("alex.morgan@"));
        assertFalse(AppUtils.isValidEmail(""));
        // Only the dashed number is found inside free text; spaced digits give an empty string.
        // The dial helper drops the "tel:" scheme and the dashes, and the dashed formatter splits
        // ten digits 3-3-4.
        assertEquals("1-800-555-0199", CommonUtils.extractPhoneNumber("Call us at 1-800-555-0199 any time"));
        assertEquals("", CommonUtils.extractPhoneNumber("Call us at 800 555 0199"));
        assertEquals("18005550199", CommonUtils.getDialablePhoneNumberFromLink("tel:1-800-555-0199"));
        assertEquals("555-123-4567", AppUtils.formatPhoneDashed("5551234567"));
    }

    @Test
    public void passwordMeetsEachRuleShownBesideTheField() {
        // isStrongPassword needs an uppercase letter and rejects a space; the Kotlin check also
        // needs a lowercase letter, so an all-capitals password fails it.
        assertTrue(AppUtils.isStrongPassword("Password1"));
        assertFalse(AppUtils.isStrongPassword("password1"));
        assertFalse(AppUtils.isStrongPassword("Pass word1"));
        assertTrue(UiExtensionsKt.isValidPassword("Password1"));
        assertFalse(UiExtensionsKt.isValidPassword("PASSWORD1"));

        ValidationChecker length = new ValidationChecker(PasswordPatterns.Companion.getEightCharsPattern(), "8+", false);
        ValidationChecker cases = new ValidationChecker(PasswordPatterns.Companion.getUpperLowerPattern(), "Aa", false);
        ValidationChecker digit = new ValidationChecker(PasswordPatterns.Companion.getOneNumberPattern(), "1", false);
        ValidationConstraintView rules = new ValidationConstraintView(ApplicationProvider.getApplicationContext(),
                Robolectric.buildAttributeSet().build());
        // The three checkers start unmatched, and each validateInput call sets every checker's
        // match state from the text given, so "Passw0rd" later turns all three to matched.
        rules.setValidators(null, length, cases, digit);

        rules.validateInput("password");
        assertTrue(length.isMatch());
        assertFalse(cases.isMatch());
        assertFalse(digit.isMatch());
        rules.validateInput("Passw0rd");
        assertTrue(length.isMatch() && cases.isMatch() && digit.isMatch());
    }
}
