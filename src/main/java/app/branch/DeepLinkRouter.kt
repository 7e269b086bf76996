package app.branch

import android.app.Activity
import android.net.Uri
import org.json.JSONObject

/**
 * Starts a deep-link session for an activity and hands the link's parameters to a [Destination].
 * The parameters are the query parameters of the link the activity was opened with; without a
 * link they are empty.
 */
class DeepLinkRouter private constructor(private val activity: Activity) {

    /**
     * Receives the link parameters, or an error when the link could not be read.
     */
    fun interface Destination {
        fun onInitFinished(referringParams: JSONObject?, error: DeepLinkError?)
    }

    class DeepLinkError(val message: String)

    private var destination: Destination? = null
    private var data: Uri? = null

    fun withCallback(destination: Destination?): DeepLinkRouter {
        this.destination = destination
        return this
    }

    fun withData(data: Uri?): DeepLinkRouter {
        this.data = data
        return this
    }

    /**
     * Reads the link given by [withData], or else the one of the activity's intent.
     */
    fun start() {
        route(data ?: activity.intent?.data)
    }

    /**
     * Routes again with the activity's current intent, after onNewIntent has replaced it.
     */
    fun dispatch() {
        route(activity.intent?.data)
    }

    private fun route(link: Uri?) {
        val callback = destination ?: return
        val params = JSONObject()
        try {
            // Opaque URIs (mailto:, tel:) have no query parameters to read.
            if (link != null && link.isHierarchical) {
                for (name in link.queryParameterNames) {
                    params.put(name, link.getQueryParameter(name))
                }
            }
        } catch (e: Exception) {
            callback.onInitFinished(null, DeepLinkError(e.message ?: link.toString()))
            return
        }
        callback.onInitFinished(params, null)
    }

    companion object {
        @JvmStatic
        fun from(activity: Activity): DeepLinkRouter = DeepLinkRouter(activity)
    }
}
