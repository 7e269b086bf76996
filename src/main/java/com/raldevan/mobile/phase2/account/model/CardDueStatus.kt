/*
 * Mutable due-status text paired with the visibility flag that controls its display.
 */
package com.raldevan.mobile.phase2.account.model

interface CardDueStatus {
    var cardStatusTextVisibility: Int
    var cardStatusText: String?
}
