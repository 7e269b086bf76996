package com.raldevan.mobile.utils;

/**
 * The list helpers of {@link CommonUtils}, under the name some screens use.
 */
public class CollectionUtils extends CommonUtils {
}
