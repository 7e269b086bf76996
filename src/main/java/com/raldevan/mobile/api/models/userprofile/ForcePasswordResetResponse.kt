/*
 * Gson-mapped response bodies for a forced password reset: a list of suggestions, and a result
 * string with its validation errors.
 */
package com.raldevan.mobile.api.models.userprofile

import com.google.gson.annotations.SerializedName

class ForcePasswordResetResponse {

    /**
     * Gson fills suggestions from the lowercase "result" key, unlike the capitalised keys the
     * other models here use.
     */
    data class UserNameExists(
        @SerializedName("result")
        val suggestions: List<String>
    )

    data class ResetOrPriroRel(
        @SerializedName("Result")
        val result: String,
        @SerializedName("ValidationErrors")
        val validationErrors: Array<String>
    ) {
        // Compares the validation errors by content rather than by array reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ResetOrPriroRel

            if (result != other.result) return false
            if (!validationErrors.contentEquals(other.validationErrors)) return false

            return true
        }

        /**
         * Hashes the array by content, matching equals, so instances that equals treats as equal
         * always give the same hash.
         */
        override fun hashCode(): Int {
            var hash = result.hashCode()
            hash = 31 * hash + validationErrors.contentHashCode()
            return hash
        }
    }
}
