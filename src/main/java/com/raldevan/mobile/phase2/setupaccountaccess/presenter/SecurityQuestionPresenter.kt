/*
 * Keeps the most recent SecurityQuestionBaseModel published on EventBus and returns it from
 * getPresenter: onViewReady subscribes and registers the subscription through addDisposable, and
 * onRefresh2 calls dispose, so the stored value can only change between those two calls.
 */
package com.raldevan.mobile.phase2.setupaccountaccess.presenter

import android.app.Application
import app.contracts.PaymentView
import app.contracts.SecurityQuestionView
import app.logging.EventBus
import app.model2.SecurityQuestionBaseModel
import com.raldevan.mobile.phase2.base.ParentPresenter
import io.reactivex.functions.Consumer

class SecurityQuestionPresenter(
    application: Application,
    private val view: SecurityQuestionView
) : ParentPresenter(application), PaymentView {

    /**
     * Null until the first event arrives after onViewReady, so getPresenter returns null before
     * then.
     */
    private var securityQuestion: SecurityQuestionBaseModel? = null

    override fun onViewReady() {
        val disposable = EventBus.observe(SecurityQuestionBaseModel::class.java)
            .subscribe(securityQuestionConsumer)
        addDisposable(disposable)
    }

    override fun onRefresh2() = dispose()

    private fun setSecurityQuestion(data: SecurityQuestionBaseModel) {
        this.securityQuestion = data
    }

    override fun getPresenter(): SecurityQuestionBaseModel? {
        return this.securityQuestion
    }

    /**
     * Each emitted model replaces the previous one outright, with no comparison or merging.
     */
    private val securityQuestionConsumer = Consumer<SecurityQuestionBaseModel> {
        setSecurityQuestion(it)
    }
}
