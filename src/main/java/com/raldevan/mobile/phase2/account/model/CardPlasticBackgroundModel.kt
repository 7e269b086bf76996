/*
 * Card background image URL, success and failure colours, and a valdaDorServiceRunning flag.
 */
package com.raldevan.mobile.phase2.account.model

interface CardPlasticBackgroundModel {
    var imageUrl: String?
    var successBackgroundColor: Int?
    var failureBackgroundColor: Int?
    var valdaDorServiceRunning: Boolean
}
