/*
 * Holds the short, long and domain forms of a referral link plus a flag for whether the link API
 * was called. Equality, hashing and toString are written by hand over all four values, so two
 * instances match only when every field matches.
 */
package com.raldevan.mobile.phase2.supporthelp.presenter

class ReferAFriendLinkModel(
    shortLink: String = "",
    longLink: String = "",
    domainUriLink: String = "",
    apiCalled: Boolean = false
) {
    var shortLink: String

    var longLink: String

    var domainUriLink: String

    /**
     * The false initializer is overwritten in init by the apiCalled constructor argument.
     */
    var isApiCalled: Boolean = false

    init {
        this.shortLink = shortLink
        this.longLink = longLink
        this.domainUriLink = domainUriLink
        this.isApiCalled = apiCalled
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReferAFriendLinkModel) return false

        if (shortLink != other.shortLink) return false
        if (longLink != other.longLink) return false
        if (domainUriLink != other.domainUriLink) return false
        return isApiCalled == other.isApiCalled
    }

    /**
     * Folds fields left to right with multiplier 31; with all strings empty (hash 0) and the flag
     * true, the result is 0, 0, 0, then 31*0+1 = 1.
     */
    override fun hashCode(): Int {
        var result = shortLink.hashCode()
        result = 31 * result + longLink.hashCode()
        result = 31 * result + domainUriLink.hashCode()
        // The flag contributes 1 or 0
        result = 31 * result + (if (isApiCalled) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ReferAFriendLinkModel(shortLink=$shortLink, " +
            "longLink=$longLink, domainUriLink=$domainUriLink, isApiCalled=$isApiCalled)"
    }
}
