/*
 * Declares two callbacks: onResult taking an OfferLocation, and onCancel6 without arguments.
 */
package app.callback2

import offer.OfferLocation

interface ResultCallback {
    fun onResult(offerLocation: OfferLocation)
    fun onCancel6()
}
