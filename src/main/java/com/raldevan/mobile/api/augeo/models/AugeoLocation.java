package com.raldevan.mobile.api.augeo.models;

/**
 * The "location" block of a cardholder. The app keeps it with the cardholder but reads nothing
 * from it.
 */
public class AugeoLocation {
}
