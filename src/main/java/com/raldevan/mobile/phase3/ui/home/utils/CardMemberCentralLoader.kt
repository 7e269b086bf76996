package com.raldevan.mobile.phase3.ui.home.utils

import app.cache.ObjectCache
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import navigation.DialogCallbacks
import org.json.JSONObject

object CardMemberCentralLoader {

    /**
     * Fetches the CardMemberCentral document from Firestore. If the document has data,
     * it is cached into `card_member_central_firestore_data` and the listener's onDialogDismissed()
     * is called. On failure the listener gets an error message.
     * @param listener - dialog callbacks
     */
    fun fetch(listener: DialogCallbacks) {
        // The call returns at once; exactly one of the two listeners runs later, when the read
        // completes.
        FirebaseFirestore.getInstance().collection("CardMemberCentral").document("Document").get().addOnSuccessListener { documentSnapshot ->
            onDocumentFetched(documentSnapshot, listener)
        }.addOnFailureListener { exception ->
            notifyFailure(listener, exception)
        }
    }

    private fun onDocumentFetched(documentSnapshot: DocumentSnapshot?, dialogListener: DialogCallbacks) {
        cacheDocument(documentSnapshot, dialogListener)
    }

    private fun cacheDocument(documentSnapshot: DocumentSnapshot?, dialogListener: DialogCallbacks) {
        // A missing document or one with no fields is neither cached nor reported, so the listener
        // gets no callback at all.
        if (documentSnapshot != null && documentSnapshot.data != null) {
            val documentStr = JSONObject(documentSnapshot.data).toString()
            ObjectCache.getInstance().put("card_member_central_firestore_data", documentStr)
            // Called only after the put, so code reacting to the dismissal already finds the
            // cached JSON string.
            dialogListener.onDialogDismissed()
        }
    }

    private fun notifyFailure(dialogListener: DialogCallbacks, exception: Exception) {
        dialogListener.onDialogConfirmed("We were unable to process your request. Please try again.")
    }
}
