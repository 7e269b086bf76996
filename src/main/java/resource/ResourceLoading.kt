package resource

/**
 * The request is under way: neither data nor an error has arrived yet.
 */
object ResourceLoading : Resource<Nothing>()
