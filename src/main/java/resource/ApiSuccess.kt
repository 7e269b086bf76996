package resource

/**
 * The request succeeded with [data].
 */
class ApiSuccess<out T>(val data: T) : Resource2<T>()
