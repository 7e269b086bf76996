/*
 * Supplies the real kotlinx.coroutines Main and IO dispatchers through the DispatcherProvider
 * contract, each created lazily on first read.
 */
package app.dispatchers

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * Default dispatcher provider that wires the real kotlinx.coroutines dispatchers.
 */
class DefaultDispatcherProvider : DispatcherProvider {
    /**
     * Because of the lazy delegate, Dispatchers.Main is not touched until main is first read.
     */
    private val mainDispatcher: CoroutineContext by lazy { Dispatchers.Main }
    private val ioDispatcher: CoroutineContext by lazy { Dispatchers.IO }
    private val defaultDispatcher: CoroutineContext by lazy { Dispatchers.Default }
    override val main: CoroutineContext
        get() = mainDispatcher
    override val io: CoroutineContext
        get() = ioDispatcher
}
