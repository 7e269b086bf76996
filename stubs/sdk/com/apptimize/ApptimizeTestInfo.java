/*
 * Stand-in for Apptimize's description of an experiment the user is enrolled in (see Apptimize
 * in this folder).
 */
package com.apptimize;

public class ApptimizeTestInfo {

    private final String testName;
    private final String enrolledVariantName;
    private final ApptimizeTestType apptimizeTestType;
    private final int cycle;

    public ApptimizeTestInfo(String testName, String enrolledVariantName, ApptimizeTestType apptimizeTestType,
            int cycle) {
        this.testName = testName;
        this.enrolledVariantName = enrolledVariantName;
        this.apptimizeTestType = apptimizeTestType;
        this.cycle = cycle;
    }

    public String getTestName() {
        return testName;
    }

    public String getEnrolledVariantName() {
        return enrolledVariantName;
    }

    public ApptimizeTestType getApptimizeTestType() {
        return apptimizeTestType;
    }

    public int getCycle() {
        return cycle;
    }
}
