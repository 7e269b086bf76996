package com.raldevan.mobile.utils;

/**
 * The A/B test variants of {@link ApptimizeFlags}, under the name some screens use.
 */
public class AbTestVariants extends ApptimizeFlags {
}
