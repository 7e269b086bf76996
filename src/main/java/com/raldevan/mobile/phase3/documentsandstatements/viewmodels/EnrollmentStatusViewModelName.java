package com.raldevan.mobile.phase3.documentsandstatements.viewmodels;

/**
 * Holds the exact view model class name that EnrollmentStatusViewModelKey turns into a key.
 */
public final class EnrollmentStatusViewModelName {
    // Class name the view model's key is built from.
    public static String className() {
        return "com.raldevan.mobile.phase3.documentsandstatements.viewmodels.EnrollmentStatusViewModel";
    }
}
