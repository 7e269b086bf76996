/*
 * Builds an OkHttp CertificatePinner that pins SHA-256 public key hashes for a wildcard host
 * pattern and one exact host.
 */
package app.logging

import okhttp3.CertificatePinner

object CertificatePins {
    /**
     * Exposes the object as a static field so Java callers can reach it.
     */
    @JvmField val instance = this
    /**
     * This is a getter, so each read builds a fresh pinner through create().
     */
    val certificatePinner: CertificatePinner get() = create()

    fun create(): CertificatePinner {
        // OkHttp accepts a connection when any one listed pin for the host matches a certificate
        // in the chain; a "*." pattern covers exactly one subdomain level.
        return CertificatePinner.Builder()
            .add(
                "*.lender.example",
                "sha256/OQSGZIgZVDx0376vk45Z6v3QX4oBPVIZvoWHsRg9Mb8=",
                "sha256/VdqDMlGuvK/EUuYC3BZdQj2u135XsrVOW+Itqn5xYJw=",
                "sha256//SFZqnrRNMybOELfHsS+PBv2IG8RMf0E11xAi/Ll4H0=",
                "sha256/tPEnmGDeZvumkeHk35xj/I3k0U8wHaPx3fWtzH9b2Yk=",
                "sha256/rW/0tk8qYVyCYy2PxSiB6Y5rWQpezxO/r48ALOXuBlY=",
                "sha256/mZsbAlO5+dvAcP2NJ44myKeMbXc4i5Ap+h+BiVB7KWM="
            )
            .add(
                "www.lenderweb.example",
                "sha256/UhfPmCG45qrBcFMYanXvzbu7mCDj5DpZfUyD+wWOO2s=",
                "sha256/n5+o6fZboamj1GY05YJJVPqCBczPwP17Lb10uewwC2Q=",
                "sha256/YdYp8eT87KT32pjopaqVciHQxVLf7q7lT2Yo9RAmqDM=",
                "sha256/pKe8h+LEORGaoftzJERYS7520D+rcjVNgzdw4UTEkNA=",
                "sha256/1j9Y3ZOJ44mPKbY/FQaGIU9HTF29gGzzsFnbsz3333M="
            )
            .build()
    }
}
