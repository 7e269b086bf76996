package app.branch

import java.util.Date

/**
 * A query parameter from a Branch URL.
 */
data class BranchUrlQueryParameter(

    /**
     * Parameter name
     */
    var name: String? = null,

    /**
     * Parameter value
     */
    var value: String? = null,

    /**
     * Timestamp of the parameter
     */
    var timestamp: Date? = null,

    /**
     * Flag for if parameter is from a deep link
     */
    var isDeepLink: Boolean = false,

    /**
     * Validity window of the parameter
     */
    var validityWindow: Long = 0
)
