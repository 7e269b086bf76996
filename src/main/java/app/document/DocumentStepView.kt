package app.document

import com.raldevan.mobile.phase2.base.VoidCallback

/**
 * Document step contract; showing and clearing the chosen document are separate calls.
 */
interface DocumentStepView : VoidCallback {

    // Show document name
    fun showDocumentName(name: String)

    // Clear selected document
    fun clearDocument()
}
