/*
 * Joins the amount-click and amount-type callbacks into one listener type.
 */
package app.callbacks2

interface PaymentAmountListener: ClickAmountListener, AmountTypeListener
