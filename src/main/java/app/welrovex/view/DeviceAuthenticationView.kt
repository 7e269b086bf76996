package app.welrovex.view

import android.os.Bundle
import com.raldevan.mobile.phase2.base.BaseView

/**
 * The message, card image URL and display name may be null, so implementations must handle null.
 */
interface DeviceAuthenticationView : BaseView {

    fun showLoader()

    fun showCardType(cardType: String)

    fun setTitleRes(resId: Int)

    fun showMessage(message: String?)

    fun showCardImage(cardImageUrl: String?)

    fun dismissDialog()

    fun showDisplayName(displayName: String?)

    fun setSelectable(isSelectable: Boolean)

    fun restoreViewState(savedState: Bundle)
}
