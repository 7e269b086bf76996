/*
 * Holds the app version as a fixed string readable from anywhere.
 */
package app.logging

object AppVersion {
    val version: String = "24.03.1"
}
