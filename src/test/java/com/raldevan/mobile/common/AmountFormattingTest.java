/*
 * Pins the AppUtils and UiExtensionsKt amount helpers to exact output strings and parsed values,
 * null and empty input included.
 */
package com.raldevan.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.UiExtensionsKt;

import org.junit.Test;

/**
 * How amounts are shown (balances, payments, fees) and read back from what the customer typed.
 */
public class AmountFormattingTest {

    @Test
    public void amountsShowAsUsDollarsWithCents() {
        assertEquals("$1,234.50", AppUtils.formatCurrencyDouble(1234.5));
        assertEquals("-$5.00", AppUtils.formatCurrencyDouble(-5.0));
        // null gives a single space, not an empty string or "$0.00".
        assertEquals(" ", AppUtils.formatCurrencyDouble(null));
        assertEquals("-$12.50", UiExtensionsKt.formatCurrency(-12.5));
        // Unlike formatCurrencyDouble, formatCurrency adds no grouping comma: 1234.5 gives
        // "$1234.50".
        assertEquals("$1234.50", AppUtils.formatCurrency(1234.5));
        assertEquals("$2,000.00", AppUtils.formatCurrencyWithCommas(2000));
        assertEquals("$0.00", AppUtils.formatCurrencyWithCommas(0));
        assertEquals("3,000", AppUtils.formatWholeCurrency(3000));
        // The fraction is dropped: 3000.4 gives "3,000", and null gives "0".
        assertEquals("3,000", AppUtils.formatDecimal(3000.4));
        assertEquals("0", AppUtils.formatDecimal(null));
    }

    @Test
    public void typedAmountsAndFeeTypesAreReadAsTheBankMeansThem() {
        assertEquals(Integer.valueOf(12), AppUtils.parseAmount("$12"));
        // "$" with no digits after it gives null.
        assertNull(AppUtils.parseAmount("$"));
        assertEquals(Integer.valueOf(45), AppUtils.parseAmountAfterDollar("$45"));
        // Without the leading "$", the parse gives null.
        assertNull(AppUtils.parseAmountAfterDollar("45"));
        // 0.245 is scaled to 24.5 and shown as "24%".
        assertEquals("24%", AppUtils.formatAmountByType(0.245, "PERCENTAGE"));
        assertEquals("$5.00", AppUtils.formatAmountByType(5, "DOLLAR"));
        assertEquals("5.0", AppUtils.formatAmountByType(5, "UNITS"));
    }
}
