package resource

/**
 * What a request publishes to its observers: still loading, a success with its data, or an error.
 */
sealed class Resource<out T>
