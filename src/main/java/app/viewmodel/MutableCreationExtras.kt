package app.viewmodel

class MutableCreationExtras : CreationExtras {
    constructor(
        initialExtras: CreationExtras = Empty
    ) {
        // Copies the entries, so later set calls do not change initialExtras.
        extras.putAll(initialExtras.extras)
    }

    override fun <T> get(key: Key<T>): T? {
        @Suppress("UNCHECKED_CAST") // the value is always of type T since [set] is type-safe
        return extras[key] as T?
    }

    operator fun <T> set(key: Key<T>, value: T) {
        extras[key] = value
    }
}
