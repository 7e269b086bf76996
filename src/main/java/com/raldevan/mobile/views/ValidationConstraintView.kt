/*
 * Shows validation rules in a vertical RecyclerView and rechecks them against typed input.
 * setValidators appends the checkers and builds the list on its first call. validateInput then
 * tests each checker's regex against the whole string, refreshes the adapter and reports through
 * the listener whether every rule matched.
 */
package com.raldevan.mobile.views

import app.adapter2.ValidationAdapter
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.loading.LoadingListener
import app.validation.ValidationChecker

class ValidationConstraintView(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {
    private var adapter: ValidationAdapter? = null
    private val checkers = mutableListOf<ValidationChecker>()
    private var listener: LoadingListener? = null

    private fun setupRecyclerView() {
        orientation = VERTICAL
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context, VERTICAL, false)
        this.addView(recyclerView)
        adapter = ValidationAdapter()
        adapter?.setValidations(checkers)
        recyclerView.adapter = adapter
    }

    fun setValidators(loadingListener: LoadingListener?, vararg checker: ValidationChecker) {
        listener = loadingListener
        // Checkers accumulate across calls, and duplicates are kept.
        checkers.addAll(checker)
        if (adapter == null) setupRecyclerView() else adapter?.setValidations(checkers)
    }

    fun validateInput(s: String) {
        var match = true
        for (checker in this.checkers) {
            // matches() requires the entire string to match. With no checkers, match stays true.
            checker.isMatch = checker.regexPattern.matcher(s).matches()
            if (!checker.isMatch) {
                match = false
            }
        }
        adapter?.setValidations(checkers)
        listener?.onLoadingChanged(match)
    }
}
