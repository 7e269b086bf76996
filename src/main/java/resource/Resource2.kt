package resource

/**
 * A finished request: [ApiSuccess] or [ResourceError].
 */
sealed class Resource2<out T> : Resource<T>()
