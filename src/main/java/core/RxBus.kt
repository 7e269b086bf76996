package core

import app.logging.EventBus
import io.reactivex.Observable

/**
 * The app's event bus ([EventBus]) under the names some screens use: publish posts an event,
 * listen observes the events of one type.
 */
object RxBus {

    @JvmStatic
    val instance: RxBus
        get() = this

    @JvmStatic
    fun <T> listen(eventType: Class<T>): Observable<T> = EventBus.observe(eventType)

    @JvmStatic
    fun publish(event: Any) = EventBus.post(event)

    @JvmStatic
    fun post(event: Any) = EventBus.post(event)
}
