/*
 * Moves a credit protection offer's two agreement PDF strings into the shared ObjectCache under
 * fixed keys, leaving the offer itself without them.
 */
package com.raldevan.mobile.utils

import app.cache.ObjectCache
import com.raldevan.mobile.api.models.phase2.features.response.CreditProtectionOffer

object CreditProtectionOfferTracker {
    // Keeps the agreement PDFs in the cache and clears them from the offer
    fun clearAgreementPdfs(creditProtectionOffer: CreditProtectionOffer) {
        ObjectCache.getInstance()
            .put("cp_single_offer_cp_agreement_pdf", creditProtectionOffer.creditProtectionAgreementPDF)
        ObjectCache.getInstance()
            .put("cp_single_offer_electronic_agreement_pdf", creditProtectionOffer.communicationsAgreementPDF)
        // This runs after both puts, so the cache keeps the original strings. Blanking them first
        // would cache the emptied values.
        creditProtectionOffer.creditProtectionAgreementPDF = String.empty()
        creditProtectionOffer.communicationsAgreementPDF = String.empty()
    }
}
