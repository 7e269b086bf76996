/*
 * Stand-in for the Medallia Digital SDK's form listener (see MedalliaDigital in this folder).
 */
package com.medallia.digital.mobilesdk;

public interface MDFormListener {

    void onFormDisplayed();

    void onFormSubmitted();

    void onFormDismissed();
}
