package com.raldevan.mobile.api.augeo.models;

/**
 * One entry of a response's "_links" list. The app keeps the list with its response but reads
 * nothing from the entries.
 */
public class AugeoLink {
}
