package app.datastore2

import androidx.datastore.core.CorruptionHandler

/**
 * Implements `CorruptionHandler` for any `T` and declares no members of its own.
 */
class PassthroughSerializer<T> : CorruptionHandler<T>
