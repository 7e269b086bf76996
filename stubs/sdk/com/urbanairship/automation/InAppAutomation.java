/*
 * Stand-in for Airship in-app automation (see UAirship in the folder above). No in-app messages
 * are scheduled without the Airship service, so the handler set here is kept and never called.
 */
package com.urbanairship.automation;

public class InAppAutomation {

    private static final InAppAutomation INSTANCE = new InAppAutomation();

    private final InAppMessageManager inAppMessageManager = new InAppMessageManager();

    public static InAppAutomation shared() {
        return INSTANCE;
    }

    public InAppMessageManager getInAppMessageManager() {
        return inAppMessageManager;
    }
}
