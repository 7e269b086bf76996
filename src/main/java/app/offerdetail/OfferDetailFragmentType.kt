package app.offerdetail

/**
 * Marks the fragments of the offer detail screen that, like the how-it-works page, restore the
 * offer details toolbar when Back leaves them.
 */
interface OfferDetailFragmentType
