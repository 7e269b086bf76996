/*
 * Holds one install-referrer lookup: store, raw referrer, install and click timestamps.
 */
package installreferrer

data class InstallReferrerResult(
    val appStore: String?,
    val latestInstallTimestamp: Long,
    val latestRawReferrer: String?,
    val latestClickTimestamp: Long
)
