/*
 * View contract whose only own member displays a chosen File.
 */
package app.document

import com.raldevan.mobile.phase2.base.BaseView
import java.io.File

interface DocumentPickerView : BaseView {

    // Show selected file
    fun showSelectedFile(file: File)
}
