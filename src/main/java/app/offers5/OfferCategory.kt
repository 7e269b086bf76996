/*
 * Three offer categories, carrying no data beyond the constant names.
 */
package app.offers5

enum class OfferCategory {
    OFFERS, ACCOUNTS, ADDITIONAL_OFFERS
}
