package com.raldevan.mobile.utils;

/**
 * The formatting helpers of {@link AppUtils}, under the name many screens use.
 */
public class AmountFormatter extends AppUtils {
}
