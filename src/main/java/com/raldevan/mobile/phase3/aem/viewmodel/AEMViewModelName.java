package com.raldevan.mobile.phase3.aem.viewmodel;

/**
 * Holds the fully qualified name of the AEMViewModel class.
 */
public final class AEMViewModelName {

    /**
     * Must equal the class's real name, package included.
     */
    public static String getClassName() {
        return "com.raldevan.mobile.phase3.aem.viewmodel.AEMViewModel";
    }

}
