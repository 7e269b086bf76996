package chooser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Chrome client that answers a page's file input with the system picker. The picker is started
 * from the activity, and the host hands the result back through onActivityResult.
 */
class FileChooserClient(private val activity: Activity?) : WebChromeClient() {

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onShowFileChooser(
        webView: WebView?,
        callback: ValueCallback<Array<Uri>>?,
        params: FileChooserParams?
    ): Boolean {
        val host = activity ?: return false
        val intent = params?.createIntent() ?: return false
        // A request still waiting is answered with nothing, so the page is not left blocked.
        filePathCallback?.onReceiveValue(null)
        filePathCallback = callback
        return try {
            host.startActivityForResult(intent, FILE_CHOOSER_REQUEST)
            true
        } catch (e: ActivityNotFoundException) {
            filePathCallback = null
            false
        }
    }

    /**
     * Results of other requests are ignored. A cancelled pick hands null to the page.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != FILE_CHOOSER_REQUEST) return
        filePathCallback?.onReceiveValue(FileChooserParams.parseResult(resultCode, data))
        filePathCallback = null
    }

    companion object {
        private const val FILE_CHOOSER_REQUEST = 4101
    }
}
