/*
 * Holds update-prompt content that Gson fills from JSON keys named by each SerializedName. The
 * fields are private vars with only getters, so their values come from deserialization alone.
 * Every field is nullable and stays null when its key is missing. Expose only matters when Gson is
 * built to skip fields that lack that annotation.
 */
package app.update

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AppUpdateInfo {
    @SerializedName("buttonText")
    @Expose
    private var buttonText: String? = null

    @SerializedName("goToUrl")
    @Expose
    private var goToUrl: String? = null

    /**
     * Both the list and its entries may be null, so a JSON array like ["a", null] parses with a
     * null entry.
     */
    @SerializedName("updateStepsAndroid")
    @Expose
    private var updateStepsAndroid: List<String?>? = null

    @SerializedName("minAppRequirementDescription")
    @Expose
    private var minAppRequirementDescription: String? = null

    @SerializedName("minAppRequirementTitle")
    @Expose
    private var minAppRequirementTitle: String? = null

    @SerializedName("updateTitle")
    @Expose
    private var updateTitle: String? = null

    /**
     * Like the update steps, both the list and its entries may be null.
     */
    @SerializedName("minAppReqAndroid")
    @Expose
    private var minAppReqAndroid: List<String?>? = null

    @SerializedName("bottomText")
    @Expose
    private var bottomText: String? = null

    @SerializedName("navTitle")
    @Expose
    private var navTitle: String? = null

    fun getBottomText(): String? {
        return bottomText
    }

    fun getButtonText(): String? {
        return buttonText
    }

    /**
     * Returns the URL string exactly as parsed, without any checking.
     */
    fun getGoToUrl(): String? {
        return goToUrl
    }

    fun getMinAppReqAndroid(): List<String?>? {
        return minAppReqAndroid
    }

    fun getMinAppRequirementDescription(): String? {
        return minAppRequirementDescription
    }

    fun getMinAppRequirementTitle(): String? {
        return minAppRequirementTitle
    }

    fun getNavTitle(): String? {
        return navTitle
    }

    fun getUpdateStepsAndroid(): List<String?>? {
        return updateStepsAndroid
    }

    fun getUpdateTitle(): String? {
        return updateTitle
    }
}
