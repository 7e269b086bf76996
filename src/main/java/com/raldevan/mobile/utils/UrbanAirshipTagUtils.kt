package com.raldevan.mobile.utils

import com.urbanairship.actions.ActionArguments as ActionArgs
import app.cache.ObjectCache
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.urbanairship.action.UADeepLinkActionNew
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.urbanairship.UAirship
import com.urbanairship.actions.ActionRegistry
import common.result.ListItem
import app.logging.DebugLogger
import org.json.JSONException
import org.json.JSONObject

object UrbanAirshipTagUtils {
    /**
     * Accepts only the situations 0, 2 and 3 of the given action arguments
     *
     * @param value The action arguments to check
     */
    private fun isValidPredicate(value: ActionArgs): Boolean {
        return 2 == value.getSituation() || value.getSituation() == 0 || 3 == value.getSituation()
    }

    @Throws(JSONException::class)
    fun isEarn10xRewardActive(specialRewardCode: String, rewardCodeDataObject: JSONObject): Boolean {
        // True only when the code has an entry whose parsed url is neither null nor empty.
        if (rewardCodeDataObject.has(specialRewardCode)) {
            val rewardRulesString = rewardCodeDataObject[specialRewardCode].toString()
            val earn10xPointModel = Gson().fromJson( rewardRulesString,
                AccountsAdapterModel.Earn10xPointModel::class.java)
            earn10xPointModel.iconDrawable =
                R.drawable.ic_10x
            return !earn10xPointModel.url.isNullOrEmpty()
        }
        return false
    }

    fun getSpecialRewardModel(): ListItem? {
        try {
            // Malformed remote config JSON throws JSONException, which is caught below and ends in
            // null.
            val rewardCodeDataObject = JSONObject(FirebaseRemoteConfig.getInstance().getString("special_reward_code_data"))
            val allCards = CardCache.getUnsortedCards()
            // Only a card that is the single match is selected
            val selectedCard = allCards.singleOrNull {
                it.specialRewardCode?.let {
                    if (rewardCodeDataObject.has(it)) {
                        return@let isEarn10xRewardActive(it, rewardCodeDataObject)
                    }
                    return@let false
                } ?: return@singleOrNull false
            }
            // The result is stored even when it is null.
            CardCache.setSelectedCard(selectedCard)
            val specialRewardCode = selectedCard?.specialRewardCode ?: ""

            // Looks up the chosen card's entry again and returns the parsed model with its icon
            // set.
            if (rewardCodeDataObject.has(specialRewardCode)) {
                val rewardRulesString =
                    rewardCodeDataObject[specialRewardCode].toString()
                val earn10xPointModel = Gson().fromJson( rewardRulesString,
                    AccountsAdapterModel.Earn10xPointModel::class.java)
                earn10xPointModel.iconDrawable =
                    R.drawable.ic_10x
                return earn10xPointModel
            }
        } catch (ex: JSONException) {

        }

        return null
    }

    /**
     * Returns the Opposite tag for given [tagName]
     *
     * @param tagName Tag to query for the Opposite tag
     */
    private fun getOppositeTag(tagName: String): String {
        // Tags come in pairs that map to each other; any other tag maps to an empty string.
        return when (tagName) {
            "phone_number_populated" -> "phone_number_not_populated"
            "phone_number_not_populated" -> "phone_number_populated"
            "email_populated" -> "email_not_populated"
            "email_not_populated" -> "email_populated"
            "authorized_user" -> "no_authorized_user"
            "no_authorized_user" -> "authorized_user"
            "esign_enrolled" -> "esign_not_enrolled"
            "esign_not_enrolled" -> "esign_enrolled"
            "bank_account_on_file" -> "bank_account_not_on_file"
            "bank_account_not_on_file" -> "bank_account_on_file"
            "credit_score_enrolled" -> "credit_score_not_enrolled"
            "credit_score_not_enrolled" -> "credit_score_enrolled"
            "notifications_turned_on" -> "notifications_turned_off"
            "notifications_turned_off" -> "notifications_turned_on"
            else -> ""
        }
    }

    /**
     * Creates a UrbanAirshipPredicate predicate
     *
     * @return a UrbanAirshipPredicate
     */
    private fun createPredicate(): ActionRegistry.Predicate {
        return ActionRegistry.Predicate { value -> isValidPredicate(value) }
    }

    /**
     * Sets the predicate and the deep link action on the registry's deep link entry
     *
     * @param actionRegistry   The action registry
     * @param deepLinkAction The deep link action
     */
    @JvmStatic
    fun registerDeepLinkAction(
        actionRegistry: ActionRegistry, deepLinkAction: UADeepLinkActionNew
    ) {
        // The !! throws if the registry has no entry under this name.
        val entry: ActionRegistry.Entry = actionRegistry.getEntry("deep_link_action")!!
        // The predicate limits the action to the situations isValidPredicate accepts.
        entry.setPredicate(createPredicate())
        entry.setDefaultAction(deepLinkAction)
    }

    @JvmStatic
    fun registerOpenMcAction(
        actionRegistry: ActionRegistry, deepLinkAction: UADeepLinkActionNew
    ) {
        val entry: ActionRegistry.Entry = actionRegistry.getEntry("open_mc_action")!!
        DebugLogger.logDebug("UrbanAirshipUtils", "New Predicate : ${entry.getPredicate()}")
        entry.setPredicate(createPredicate())
        entry.setDefaultAction(deepLinkAction)
    }

    /**
     * Updates the tag group for given [tagName]
     *
     * @param tagName Segment Tag to update in the tag group
     */
    private fun updateTagGroup(tagName: String) {
        val oppositeTag = getOppositeTag(tagName)
        // A paired tag is added to the contact in place of its opposite; an unpaired tag is
        // added instead.
        if (oppositeTag.isNotEmpty()) {
            // Nothing happens when no customer id is cached.
            ObjectCache.getInstance().get("CUSTOMER_ID")?.let { customerId ->
                UAirship.shared { airship ->
                    removeTagsFromContact(customerId, oppositeTag, tagName, airship)
                }
            }
        } else {
            ObjectCache.getInstance().get("CUSTOMER_ID")?.let { customerId ->
                UAirship.shared { airship -> addTagToContact(customerId, tagName, airship) }
            }
        }
    }

    /**
     * Removes the opposite tag from and adds the given tag to the contact's tag group
     *
     * @param customerId   Customer id used to identify the contact
     * @param oppositeTag Tag that's removed from the tag group
     * @param tagName     Tag that's added to the tag group
     * @param urbanAirship Instance of current [UAirship]
     */
    private fun removeTagsFromContact(
        customerId: Any, oppositeTag: String, tagName: String,
        urbanAirship: UAirship
    ) {
        // The contact is identified by customer id before its tag groups are edited.
        urbanAirship.getContact().identify(customerId.toString())
        urbanAirship.getContact()
            .editTagGroups()
            .removeTag("vellevel_all_users", oppositeTag)
            .addTag("vellevel_all_users", tagName)
            .apply()
    }

    /**
     * Identifies the contact and adds the tag to the channel's tag group
     *
     * @param customerId  Customer id used to identify the contact
     * @param tagName    The new segment tag that's to be added to the tag group
     * @param urbanAirship Instance of current [UAirship]
     */
    private fun addTagToContact(customerId: Any, tagName: String, urbanAirship: UAirship) {
        urbanAirship.getContact().identify(customerId.toString())
        // This tag goes to the channel's tag group, not the contact's.
        urbanAirship.getChannel()
            .editTagGroups()
            .addTag("vellevel_all_users", tagName)
            .apply()
    }

    /**
     * Passes the event name to UAirship analytics
     *
     * @param eventName Name of the event to track
     */
    @JvmStatic
    fun trackEvent(eventName: String?) {
        UAirship.shared().getAnalytics().trackScreen(eventName)
    }

    /**
     * Adds set of tags to contact for receiving scoped notifications
     *
     * @param customerId  Customer id used to identify the contact
     * @param tags        The segment tags that's to be added to the tag group
     * @param urbanAirship Instance of current [UAirship]
     */
    private fun addTagsToContact(customerId: Any, tags: Set<String>, urbanAirship: UAirship) {
        // All tags go to the contact in one edit under the same group name.
        urbanAirship.getContact().identify(customerId.toString())
        urbanAirship.getContact()
            .editTagGroups()
            .addTags(
                "vellevel_all_users",
                tags
            )
            .apply()
    }

    /**
     * Entry point of applying tag to UA
     *
     * @param tagName Segment tag to add
     */
    fun applyTag(tagName: String) {
        updateTagGroup(tagName)
    }

    /**
     * Entry point of applying tags to UA
     *
     * @param tags Set of segment tags to add
     */
    fun applyTags(tags: Set<String>) {
        DebugLogger.logDebug("TAGSET", Gson().toJson(tags))
        // No customer id cached means no tags are sent.
        ObjectCache.getInstance().get("CUSTOMER_ID")?.let { customerId ->
            UAirship.shared { airship -> addTagsToContact(customerId, tags, airship) }
        }
    }
}
