/*
 * Stand-in for the Medallia Digital SDK's error (see MedalliaDigital in this folder).
 */
package com.medallia.digital.mobilesdk;

public class MDExternalError {

    private final String message;

    MDExternalError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
