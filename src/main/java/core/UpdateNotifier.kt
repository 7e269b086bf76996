package core

import app.logging.EventBus

/**
 * Tells the screens listening on the event bus that some data changed; the code says what (16:
 * the paperless enrollment), as the settings screen posts it.
 */
object UpdateNotifier {

    fun notifyUpdate(updateCode: Int) = EventBus.post(updateCode)
}
