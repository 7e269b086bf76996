package resource

/**
 * The request failed: the message to show, an error code, and the throwable when there is one.
 */
class ResourceError<out T>(
    val message: String?,
    val errorCode: String?,
    val throwable: Throwable? = null
) : Resource2<T>() {

    val error: Throwable?
        get() = throwable

    val errorMessage: String?
        get() = message
}
