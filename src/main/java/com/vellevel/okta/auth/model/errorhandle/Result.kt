/*
 * Represents an outcome: Success holds data, Error holds an exception.
 */
package com.vellevel.okta.auth.model.errorhandle

sealed class Result<out R> {
    data class Success<out T>(val data: T): Result<T>()
    /**
     * Because R is declared out, an Error typed as Result<Nothing> can be returned as any
     * Result<R>.
     */
    data class Error(val exception: Exception): Result<Nothing>()
}
