/*
 * Default card background state has no image or colours, and valdaDorServiceRunning starts true;
 * equals compares all four fields.
 */
package com.raldevan.mobile.phase2.account.model

data class CardPlasticBackgroundModelImpl(
    override var imageUrl: String? = null,
    override var successBackgroundColor: Int? = null,
    override var failureBackgroundColor: Int? = null,
    override var valdaDorServiceRunning: Boolean = true
) : CardPlasticBackgroundModel
