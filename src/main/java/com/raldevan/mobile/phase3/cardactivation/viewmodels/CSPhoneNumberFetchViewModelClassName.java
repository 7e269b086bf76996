/*
 * Holds one fully qualified class name as a constant and returns it;
 * CSPhoneNumberFetchViewModelKeyProvider derives its key from it.
 */
package com.raldevan.mobile.phase3.cardactivation.viewmodels;

public final class CSPhoneNumberFetchViewModelClassName {
    private static final class ClassNames {
        public static final String CSPhoneNumberFetchViewModel = "com.raldevan.mobile.phase3.cardactivation.viewmodels.CSPhoneNumberFetchViewModel";
    }

    public static String getClassName() {
      return ClassNames.CSPhoneNumberFetchViewModel;
    }
}
