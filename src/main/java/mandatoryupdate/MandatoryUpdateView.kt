package mandatoryupdate

import android.text.SpannableString
import com.raldevan.mobile.phase2.base.BaseView

/**
 * View side of the "having trouble updating" screen: the update details read from the
 * MandatoryUpdate collection are shown field by field.
 */
interface MandatoryUpdateView : BaseView {
    fun setHeaderText(androidTitle: String?, dataTitle: String?)
    fun setTitleText(title: String?)
    fun setSubtitle(subtitle: String?)
    fun setBodyText(androidDescription: String?)
    fun setUpdateSteps(updateStepsAndroid: SpannableString)
    fun showActionLink(androidLinkText: String?, androidLinkUrl: String?)
    fun setFooterText(loge: String?)
    fun hideScrollContent()
    fun showError(description: String?)
    fun showErrorDialog()
}
