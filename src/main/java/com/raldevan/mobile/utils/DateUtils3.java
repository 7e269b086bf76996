package com.raldevan.mobile.utils;

/**
 * The date helpers of {@link DateUtil}, under the name some screens use.
 */
public class DateUtils3 extends DateUtil {
}
