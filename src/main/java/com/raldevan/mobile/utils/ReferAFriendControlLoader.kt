/*
 * Builds the refer-a-friend Control from the remote config JSON "refer_a_friend", picking the
 * object named by the current ApptimizeFlags variant. Malformed JSON or a missing variant key
 * throws JSONException, which is printed and yields null.
 */
package com.raldevan.mobile.utils

import com.raldevan.mobile.phase2.supporthelp.model.Control
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

fun loadReferAFriendControl(): Control? {

    var control: Control? = null

    try {
        val variantObject = JSONObject(FirebaseRemoteConfig.getInstance().getString("refer_a_friend"))
                .getJSONObject(ApptimizeFlags.getReferAFriendVariant())

        control = Gson().fromJson(variantObject.toString(), Control::class.java)
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    return control
}
