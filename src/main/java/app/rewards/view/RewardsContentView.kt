/*
 * Declares a rewards content screen on top of BaseView: showing product content, a possibly null
 * title, title-body pairs and body text, hiding content and restoring state.
 */
package app.rewards.view

import android.os.Bundle
import com.raldevan.mobile.api.models.rewards.RewardsProductFirebaseContentModel
import com.raldevan.mobile.phase2.base.BaseView

interface RewardsContentView : BaseView {

    fun showProductContent(contentModel: RewardsProductFirebaseContentModel)

    fun showContentTitle(text: String?)

    fun showContentPair(title: String, body: String)

    fun showContentBody(desc: String)

    fun hideContent()

    fun restoreContentState(savedInstanceState: Bundle)
}
