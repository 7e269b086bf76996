/*
 * Reads one fixed Firestore document and stores its fields as JSON text in ObjectCache under
 * "card_member_central_firestore_data". The outcome goes back through DialogCallbacks:
 * onDialogDismissed after a successful cache, onDialogConfirmed with a fixed message on failure.
 */
package com.raldevan.mobile.phase2.account.presenter

import app.cache.ObjectCache
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import navigation.DialogCallbacks
import org.json.JSONObject

class FirestoreCardMemberFetcher(private val listener: DialogCallbacks) {

    fun fetchCardMember() {
            val onSuccess: (DocumentSnapshot) -> Unit = { documentSnapshot ->
                cacheSnapshot(documentSnapshot)
            }

            FirebaseFirestore.getInstance()
                .collection("CardMemberCentral")
                .document("Document")
                .get()
                .addOnSuccessListener {
                    onSuccess(it)
                }
                .addOnFailureListener {
                    val errorMessage = "We were unable to process your request. Please try again."
                    listener.onDialogConfirmed(errorMessage)
                }
        }

        private fun cacheSnapshot(documentSnapshot: DocumentSnapshot?) {
            // A snapshot with no data, such as a document that does not exist, is neither cached
            // nor reported, so neither callback fires.
            if (documentSnapshot != null) {
                if (documentSnapshot.data != null) {
                    // Turns the snapshot's field map into JSON text before it is cached.
                    val data = JSONObject(documentSnapshot.data).toString()
                    ObjectCache.getInstance().put("card_member_central_firestore_data", data)
                    listener.onDialogDismissed()
                }
            }
        }
}
