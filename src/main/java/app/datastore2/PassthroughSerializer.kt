// CorruptionHandler is internal to datastore-core, so its visibility checks are suppressed here.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_ABSTRACT_MEMBER_FROM_SUPER", "INVISIBLE_ABSTRACT_MEMBER_FROM_SUPER_ERROR")

package app.datastore2

import androidx.datastore.core.CorruptionHandler

/**
 * Implements `CorruptionHandler` for any `T` and declares no members of its own.
 */
class PassthroughSerializer<T> : CorruptionHandler<T>
