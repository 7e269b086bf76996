/*
 * Supplies subclasses with the command endpoint address, plain or with a version path segment,
 * which they pass to their service calls.
 */
package com.raldevan.base.remote.repository

open class BaseCommandRepository {

    protected val commandUrl: String
        get() = "https://www.bank.example/jumphost/api/command"

    protected fun commandUrl(): String = commandUrl

    protected fun versionedCommandUrl(version: String): String {
        return "https://www.bank.example/jumphost/api/$version/command"
    }
}
