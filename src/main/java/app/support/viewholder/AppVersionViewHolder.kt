/*
 * Binds an app-version row in the support list by writing the model's version text into its text
 * view; it keeps no state and handles no clicks.
 */
package app.support.viewholder

import android.view.View
import android.view.ViewGroup
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.supporthelp.model.SupportModel
import com.raldevan.mobile.views.OpenSansTextView
import app.base.InflatingViewHolder

class AppVersionViewHolder(
    layoutId: Int,
    parent: ViewGroup
) : InflatingViewHolder<SupportModel.AppVersionItem>(
    layoutId, parent
) {
    override fun bind(
        position: Int,
        model: SupportModel.AppVersionItem,
        itemView: View
    ) {
        itemView.findViewById<OpenSansTextView>(ViewIds.tvAppVersion).text = model.versionText
    }
}
