/*
 * Three contact kinds: none, phone and email.
 */
package com.raldevan.mobile.phase2.welrovex.model;

public enum ContactType {

    NONE,

    PHONE,

    EMAIL
}
