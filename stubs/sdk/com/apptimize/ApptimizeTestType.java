/*
 * Stand-in for Apptimize's kinds of experiment (see Apptimize in this folder).
 */
package com.apptimize;

public enum ApptimizeTestType {
    VISUAL,
    CODE_BLOCK,
    DYNAMIC_VARIABLES,
    FEATURE_FLAG,
    FEATURE_VARIABLES
}
