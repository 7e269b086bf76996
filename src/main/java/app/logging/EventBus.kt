/*
 * Process-wide event bus: post emits to a PublishSubject and observe filters by class; subscribers
 * receive only events posted afterwards.
 */
package app.logging

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object EventBus {

    @JvmField
    val instance: EventBus = this

    private val subject = PublishSubject.create<Any>()

    fun <T> observe(eventType: Class<T>): Observable<T> {
        val publisher = subject.ofType(eventType)

        return publisher
    }

    fun post(event: Any) {
        subject.onNext(event)
    }
}
