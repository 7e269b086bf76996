/*
 * Shows an info dialog on the captured activity when invoked. The dialog is built from the
 * captured builder at call time, not at construction, and is passed to DialogUtil.showDialogInfo.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import android.content.Context
import app.ui.base2.BaseActivity
import com.raldevan.mobile.utils.ConfirmDialog
import com.raldevan.mobile.utils.DialogUtil

internal class ShowDialogLambda(
    private val activity: BaseActivity,
    private val dialogInfoBuilder: ConfirmDialog.ConfirmDialogBuilder,
) : (Context) -> Unit {
    override fun invoke(v: Context) {
        DialogUtil.showDialogInfo(
            this.activity,
            this.dialogInfoBuilder.build(),
        )
    }
}
