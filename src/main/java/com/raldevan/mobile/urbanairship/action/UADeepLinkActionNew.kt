package com.raldevan.mobile.urbanairship.action

import app.logging.DebugLogger
import com.urbanairship.actions.Action
import com.urbanairship.actions.ActionArguments
import com.urbanairship.actions.ActionResult
import deeplink.DeepLinkNavigationHelper

class UADeepLinkActionNew : Action() {

    /**
     * Perform the deep link action.
     *
     * @param actionArguments the arguments passed to the action.
     * @return an empty [ActionResult].
     */
    override fun perform(actionArguments: ActionArguments): ActionResult {
        DebugLogger.logDebug("UADeepLinkActionNew", "Action $actionArguments")
        // Navigation is delegated entirely to DeepLinkNavigationHelper. The action always returns
        // an empty result, so callers receive no value.
        DeepLinkNavigationHelper.handleAction(actionArguments)
        return ActionResult.newEmptyResult()
    }
}
