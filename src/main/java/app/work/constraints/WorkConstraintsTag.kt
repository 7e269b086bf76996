package app.work.constraints

import androidx.work.Logger

/**
 * A tagging class to help with logging.
 */
object WorkConstraintsTag {
    /**
     * Computed once with WorkManager's Logger prefix, so all tracker logs share one tag.
     */
    val value: String = Logger.tagWithPrefix("WorkConstraintsTracker")
}
