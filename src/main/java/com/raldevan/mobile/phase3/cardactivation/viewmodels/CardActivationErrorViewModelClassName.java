/*
 * Holds one fully qualified class name as a constant and returns it;
 * CardActivationErrorViewModelKeyProvider derives its key from it.
 */
package com.raldevan.mobile.phase3.cardactivation.viewmodels;

public final class CardActivationErrorViewModelClassName {
    private static final class ClassNames {
        public static final String CardActivationErrorViewModel = "com.raldevan.mobile.phase3.cardactivation.viewmodels.CardActivationErrorViewModel";
    }

    public static String getClassName() {
      return ClassNames.CardActivationErrorViewModel;
    }
}
