package app.dispatchers

import kotlin.coroutines.g_2
import kotlinx.coroutines.e1_2

/**
 * Default dispatcher provider that wires the real kotlinx.coroutines dispatchers.
 */
class DefaultDispatcherProvider : DispatcherProvider {
    /**
     * Each dispatcher is looked up on first read and then reused for later reads.
     */
    private val mainDispatcher: g_2 by lazy { e1_2.c() }
    private val ioDispatcher: g_2 by lazy { e1_2.b() }
    private val defaultDispatcher: g_2 by lazy { e1_2.a() }
    override val main: g_2
        get() = mainDispatcher
    override val io: g_2
        get() = ioDispatcher
}
