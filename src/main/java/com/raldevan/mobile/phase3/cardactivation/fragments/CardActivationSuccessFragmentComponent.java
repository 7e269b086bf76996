/*
 * Declares the one injection method the fragment base's inject calls.
 */
package com.raldevan.mobile.phase3.cardactivation.fragments;

public interface CardActivationSuccessFragmentComponent {
    void injectFragment(EnterCardPinFragment fragment);
}
