/*
 * Gson-mapped holder for three variants keyed "Control", "GroupA" and "GroupB", all of type
 * Control and null when missing.
 */
package com.raldevan.mobile.phase2.supporthelp.model

import com.google.gson.annotations.SerializedName

class ReferAFriendModel {
    @SerializedName("Control")
    var control: Control? = null

    @SerializedName("GroupA")
    var groupA: Control? = null

    @SerializedName("GroupB")
    var groupB: Control? = null
}
