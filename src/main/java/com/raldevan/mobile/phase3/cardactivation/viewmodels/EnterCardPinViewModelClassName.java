/*
 * Holds one fully qualified class name as a constant and returns it;
 * EnterCardPinViewModelKeyProvider derives its key from it.
 */
package com.raldevan.mobile.phase3.cardactivation.viewmodels;

public final class EnterCardPinViewModelClassName {
    private static final class ClassNames {
        public static final String EnterCardPinViewModel = "com.raldevan.mobile.phase3.cardactivation.viewmodels.EnterCardPinViewModel";
    }

    public static String getClassName() {
      return ClassNames.EnterCardPinViewModel;
    }
}
