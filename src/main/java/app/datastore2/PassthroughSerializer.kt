// CorruptionHandler is internal to datastore-core; this file is compiled with its visibility checks
// suppressed (nothing references it; proposed to be left out of the build).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_ABSTRACT_MEMBER_FROM_SUPER", "INVISIBLE_ABSTRACT_MEMBER_FROM_SUPER_ERROR")

package app.datastore2

import androidx.datastore.core.CorruptionHandler

/**
 * Implements `CorruptionHandler` for any `T` and declares no members of its own.
 */
class PassthroughSerializer<T> : CorruptionHandler<T>
