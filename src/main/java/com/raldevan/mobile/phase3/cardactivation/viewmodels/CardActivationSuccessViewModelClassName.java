/*
 * Holds one fully qualified class name as a constant and returns it;
 * CardActivationSuccessViewModelKeyProvider derives its key from that name.
 */
package com.raldevan.mobile.phase3.cardactivation.viewmodels;

public final class CardActivationSuccessViewModelClassName {
    private static final class ClassNames {
        public static final String CardActivationSuccessViewModel = "com.raldevan.mobile.phase3.cardactivation.viewmodels.CardActivationSuccessViewModel";
    }

    public static String getClassName() {
      return ClassNames.CardActivationSuccessViewModel;
    }
}
