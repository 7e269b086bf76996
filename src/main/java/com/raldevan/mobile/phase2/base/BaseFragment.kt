package com.raldevan.mobile.phase2.base

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.logging.AppPreferences
import app.ui.base2.BaseActivity
import app.ui.base2.ParentActivity
import com.raldevan.mobile.R
import com.raldevan.mobile.ui.onboarding.activities.VelleVelWebBrowserActivity
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.DialogUtil
import java.util.Locale
import retrofit2.Response

/**
 * A base [Fragment] class with helpers shared by the app's fragments.
 *
 */
open class BaseFragment : BaseFragment2() {

    protected fun trackPage(
        category: String, subCategory: String, subsubCategory: String,
        subsubSubCategory: String, pageName: String
    ) {
        AnalyticsHelper.trackStateWithSubCategories(
            app,
            category,
            subCategory,
            subsubCategory,
            subsubSubCategory,
            pageName
        )
    }

    /**
     * The message is dropped when the activity does not implement ResponseErrorHandler.
     */
    override fun onError(message: String?) {
        (activity as? ResponseErrorHandler)?.showErrorMessage(message)
    }

    override fun onErrorResponse(response: Response<Any>?) {
        (activity as? ResponseErrorHandler)?.handleResponse(response)
    }

    /**
     * Notify its parent Activity to handle the navigation event.
     *
     * @param toolbarMode The requested level to be applied in the appbar.
     */
    protected open fun dispatchNavigationEvent(toolbarMode: BaseActivity.ToolbarMode?) {
        val activity: Activity? = activity
        // Skipped when detached, when the activity is finishing, or when it is not a
        // ParentActivity.
        if (activity != null && !activity.isFinishing) {
            (activity as? ParentActivity)?.applyAppBarLevel(toolbarMode)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Gets the test environment name string for the base URL stored in the preferences
     *
     * @return From the test environment array in String.xml
     */
    private fun findTestEnvironmentName(): String {
        val testArray = context?.resources?.getStringArray(R.array.test_environments_array)
        // Requires an attached context; the !! throws otherwise.
        val testUrlArray = context?.resources?.getStringArray(R.array.test_url_array)!!
        // A missing or empty stored value falls back to the default base URL.
        val baseUrl = AppPreferences.getString("BASE_URL").takeIf { !TextUtils.isEmpty(it) }
            ?: "https://www.bank.example/jumphost/api/"
        val testEnvironmentName = baseUrl.lowercase(Locale.ENGLISH)
        // Both arrays are paired by index. The first URL entry containing the lowercased base URL
        // picks the name at the same index.
        for (i in testUrlArray.indices) {
            if (testUrlArray[i].contains(testEnvironmentName)) {
                return testArray?.get(i).orEmpty()
            }
        }
        // Empty when no URL entry matches.
        return ""
    }

    /**
     * Gets the test environment label with current environment set to the app
     *
     * @return valid test environment label
     */
    protected fun getTestEnvironmentLabel(): String {
        // Gives only the label text when no environment name matches.
        return String.format("%s %s", "Test Environment: ", findTestEnvironmentName())
    }

    /**
     * Gets the welcome text with the stored first name, or an empty string if none is stored.
     */
    protected fun getWelcomeText() =
            AppPreferences.getString("FIRST_NAME")?.let {
        // The preference is read again here; the outer let only checks that it is non-null. The
        // result is the welcome text, a comma, then the title-cased first name.
        String.format(
            "%s, %s",
            getString(R.string.welcome_back_text),
            CommonUtils.toTitleCase(AppPreferences.getString("FIRST_NAME"))
        )
    } ?: ""

    /**
     * The browser opens only on confirm; cancel does nothing.
     */
    protected fun showLeavingAppDialog(title: String, webUrl: String, isBaseUrlNotRequired: Boolean) {
        DialogUtil.showPromptDialog(activity,
            getString(R.string.credit_one),
            getString(R.string.you_will_be_leaving_app),
            getString(R.string.continue_label),
            getString(R.string.cancel),
            object : DialogUtil.OnDialogActionListener {
                override fun onConfirm() {
                    openWebBrowser(title, webUrl, isBaseUrlNotRequired)
                }

                override fun onCancel() {}
            })
    }

    protected fun openWebBrowser(title: String, webUrl: String, isBaseUrlNotRequired: Boolean) {
        // Does nothing when the fragment has no activity.
        activity?.let {
            val intent = Intent(activity, VelleVelWebBrowserActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", webUrl)
            intent.putExtra("is_base_url_not_required",isBaseUrlNotRequired)
            launchActivity(intent)
        }
    }
}
