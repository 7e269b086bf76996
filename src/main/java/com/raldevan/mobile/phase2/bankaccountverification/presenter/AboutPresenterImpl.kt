/*
 * Loads a single Firestore document from the AboutBankAccountVerification collection and turns its
 * QA list into an HTML string for the view. onComplete starts progress and fetches the document
 * asynchronously. It then either passes the built text to the view or hides the progress
 * indicators, and does either only while the view is still attached.
 */
package com.raldevan.mobile.phase2.bankaccountverification.presenter

import android.app.Application
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.google.firebase.firestore.FirebaseFirestore
import app.contract.AccountVerificationView
import app.contract.CardActionListener

class AboutPresenterImpl(
    application: Application,
    private val view: AccountVerificationView
) : ParentPresenter(application), CardActionListener {
    override fun onComplete() {
        view.startProgress()
        FirebaseFirestore.getInstance().collection("AboutBankAccountVerification")
            .document("Document").get().addOnSuccessListener {
                if (view.isViewAttached) {
                    view.hideProgressBar()
                    val document = it.data
                    var resMessage = ""
                    // Entries are handled in list order. A question becomes a bold paragraph and
                    // an answer becomes a plain paragraph. An entry missing either key simply adds
                    // nothing for that key.
                    val listQA: List<HashMap<String, String>> =
                        document?.get("QA") as List<HashMap<String, String>>
                    for (map: HashMap<String, String> in listQA) {
                        if (map.containsKey("Question")) {
                            resMessage += "<p><b>" + map["Question"] + "</b></p>"
                        }
                        if (map.containsKey("Answer")) {
                            resMessage += "<p>" + map["Answer"] + "</p>"
                        }
                    }
                    // The assembled string goes to the view through showError. It is empty when
                    // the QA list is empty.
                    view.showError(resMessage)
                }
            }.addOnFailureListener {
                // On failure, nothing is shown beyond hiding both progress indicators.
                if (view.isViewAttached) {
                    view.hideProgressBar()
                    view.hideProgress4()
                }
            }
    }
}
