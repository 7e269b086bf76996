/*
 * Builds a confirmation dialog model from the confirmation type in a bundle and passes it to the
 * view. On dismissal, it calls one of two view callbacks depending on whether that model asks to
 * pop the fragment. showCancellation must run first, because dismissCancellation reads the model
 * it stores.
 */
package com.raldevan.mobile.phase2.documentstatements.presenter

import android.app.Application
import android.os.Bundle
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.base.ParentPresenter
import scheduledpayment.view.CancelContract
import scheduledpayment.view.ScheduleListView
import app.models.ConfirmationModel

class PaperlessConfirmationPresenter constructor(
    application: Application,
    private val view: ScheduleListView
) : ParentPresenter(application), CancelContract {
    /**
     * Stays null until a known type arrives, and an unknown type leaves any earlier model
     * unchanged.
     */
    private var dialogModel: ConfirmationModel? = null

    override fun showCancellation(bundle: Bundle?) {
        // A null bundle gives null, which matches neither type, so nothing is built or shown.
        val confirmationType = bundle?.getString("confirmation_model", "")
        if (confirmationType == "PAPERLESS") {
            dialogModel = ConfirmationModel.ConfirmationModelBuilder()
                .setTitle(getString(R.string.enrolled_paperless_documents))
                .setIcon(R.drawable.ic_confirmation_green)
                .setDescription(getString(R.string.dialog_desc_opted_for_paperless_document_confirmation))
                .setButtonTitle(getString(R.string.ok))
                .build()
        } else if (confirmationType == "PAPERLESS_OFF") {
            // Only this builder calls setShouldPopFragment(true), so only this type leads
            // dismissal into showProgress.
            dialogModel = ConfirmationModel.ConfirmationModelBuilder()
                .setTitle(getString(R.string.paperless_documents_turned_off))
                .setIcon(R.drawable.ic_confirmation_green)
                .setDescription(getString(R.string.turn_off_paperless_document_success))
                .setButtonTitle(getString(R.string.done_normal_case))
                .setShouldPopFragment(true)
                .build()
        }
        // The view gets a model only after one has been built.
        dialogModel?.let { dialogModel ->
            view.showScheduleModel(dialogModel)
        }
    }

    override fun dismissCancellation() {
        // A null model compares as not true, so it goes to hideProgress.
        if (dialogModel?.shouldPopFragment == true) {
            view.showProgress()
        } else {
            view.hideProgress()
        }
    }
}
