/*
 * Mutable card data whose four string fields each default to a single space rather than an empty
 * string.
 */
package app.card.model

class CardDetails(
    var ssn: String = " ",
    var cardNumber: String = " ",
    var goodThruDate: String = " ",
    var signaturePanelCode: String = " "
)
