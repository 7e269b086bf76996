/*
 * Declares the one injection method that the fragment base's inject calls.
 */
package com.raldevan.mobile.phase3.cardactivation.fragments;

public interface CardActivationErrorFragmentComponent {
    void injectFragment3(CardActivationSuccessFragment fragment);
}
