/*
 * Holds one fully qualified class name as a constant and returns it; the sibling key provider
 * derives its key from it.
 */
package com.raldevan.mobile.phase3.cardEllipses.viewmodel;

public final class MoreOptionsViewModelClassName {
    private static final class ClassNames {
        public static final String MoreOptionsViewModel = "com.raldevan.mobile.phase3.cardEllipses.viewmodel.MoreOptionsViewModel";
    }

    public static String getClassName() {
      return ClassNames.MoreOptionsViewModel;
    }
}
