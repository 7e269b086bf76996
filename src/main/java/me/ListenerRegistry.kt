package me

/**
 * Holds the listeners a screen has registered until they are cleared.
 */
class ListenerRegistry {
    private val listeners = LinkedHashSet<Any>()

    fun register(listener: Any) {
        listeners.add(listener)
    }

    fun clear() {
        listeners.clear()
    }
}
