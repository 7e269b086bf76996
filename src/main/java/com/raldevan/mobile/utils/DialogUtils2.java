package com.raldevan.mobile.utils;

/**
 * The fragment transactions of {@link FragmentHelper}, under the name some screens use.
 */
public class DialogUtils2 extends FragmentHelper {
}
