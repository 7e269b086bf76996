/*
 * Holds a message card's style code, title, body, button text, link and proposition id, filled by
 * Gson from capitalised JSON keys, plus a card number and card id that default to empty. As a
 * Parcelable, writeToParcel and createFromParcel must list the eight fields in the same order: the
 * int style first, then seven strings.
 */
package com.raldevan.mobile.api.models.cards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ServiceMessages(
    @SerializedName("MessageStyle")
    val messageStyle: Int,
    @SerializedName("Title")
    val title: String,
    @SerializedName("Body")
    val body: String,
    @SerializedName("ButtonText")
    val actionText: String,
    @SerializedName("URL")
    val url: String,
    @SerializedName("PropositionId")
    val propositionId: String,

    var cardNumber: String = "",
    var cardId: String = ""
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(messageStyle)
            writeString(title)
            writeString(body)
            writeString(actionText)
            writeString(url)
            writeString(propositionId)
            writeString(cardNumber)
            writeString(cardId)
        }
    }

    companion object CREATOR : Parcelable.Creator<ServiceMessages> {

        /**
         * Each string read back as null becomes empty, so a null written into any string field
         * returns as an empty string.
         */
        override fun createFromParcel(source: Parcel): ServiceMessages = with(source) {
            ServiceMessages(
                readInt(),
                readString() ?: "",
                readString() ?: "",
                readString() ?: "",
                readString() ?: "",
                readString() ?: "",
                readString() ?: "",
                readString() ?: ""
            )
        }

        override fun newArray(size: Int): Array<ServiceMessages?> {
            return arrayOfNulls(size)
        }
    }
}
