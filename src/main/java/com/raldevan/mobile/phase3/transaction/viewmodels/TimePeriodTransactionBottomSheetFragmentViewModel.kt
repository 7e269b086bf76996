/*
 * Keeps the list of statements for a time-period picker and tells the UI which one is selected.
 * The first entry is always a "last_statement" placeholder, and the card's cached statements
 * follow it. loadStatements must run first: it restores the last viewed position, fills the list
 * and posts it. selectPosition and resetSelection then move the single isSelected flag and push
 * the changes out through LiveData. The LiveData values are the old selected index, the current
 * index, the previous-button state and the scroll target.
 */
package com.raldevan.mobile.phase3.transaction.viewmodels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.cache.ObjectCache
import com.raldevan.mobile.api.models.cards.Statement
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.CardCache
import retrofit2.Response

class TimePeriodTransactionBottomSheetFragmentViewModel(application: Application) : BaseAndroidViewModel(application) {
    /**
     * The placeholder sits at index 0 and cached statements follow it, so every index posted
     * through LiveData points into this combined list.
     */
    private val statements = ArrayList<Statement>()
    private var selectedIndex = 0
    /**
     * Stays -1 when the arguments carry no LAST_VIEWED_POSITION, which means the placeholder at
     * index 0 is selected.
     */
    private var lastViewedPosition = -1
    /**
     * Each MutableLiveData is built by its lazy delegate on first use through the matching private
     * *Source helper.
     */
    private val previousEnabledLiveData = lazy { MutableLiveData<Boolean>() }
    private val currentIndexLiveData = lazy { MutableLiveData<Int>() }
    private val statementsLiveData = lazy { MutableLiveData<ArrayList<Statement>>() }
    private val previousSelectedLiveData = lazy { MutableLiveData<Int>() }
    private val scrollToLiveData = lazy { MutableLiveData<Int>() }
    private val selectedStatementLiveData = lazy { MutableLiveData<Pair<Int, Statement>>() }

    override fun onError(throwable: Throwable, errorCode: Int) {
    }

    private fun addLastStatement() {
        val statement = Statement()
        statement.statementId = "last_statement"
        // The placeholder is selected only when no position was restored, so the previous button
        // is off exactly when selection starts at index 0.
        statement.isSelected = lastViewedPosition == -1
        selectedIndex = if (lastViewedPosition != -1) lastViewedPosition else 0
        statements.add(statement)
        if (statement.isSelected) {
            previousEnabledSource().value = false
        } else {
            previousEnabledSource().value = true
        }
    }

    /** Posts the selected index together with its statement */
    fun postSelectedStatement() {
        // getOrNull posts nothing if selectedIndex is past the end of the list, for example when
        // the restored position is beyond the loaded statements.
        statements.getOrNull(selectedIndex)?.let { selectedStatementSource().value = Pair(selectedIndex, it) }
    }

    /** Restores the last viewed position and loads the cached statements of the current card */
    fun loadStatements(arguments: Bundle?) {
        arguments?.let {
            lastViewedPosition = it.getInt("LAST_VIEWED_POSITION", -1)
        }
        addLastStatement()
        // The cache maps card ids to Retrofit responses, and only a 200 response with a body is
        // used. For example, with lastViewedPosition 2 and three cached statements, the list has
        // four items, index 2 is selected and 2 is posted as the scroll target.
        val map = ObjectCache.getInstance().get("statement_list") as? Map<*, *>
        val currentCardId = CardCache.getSelectedCard().cardId
        if (map != null && map[currentCardId] != null) {
            val statementsList = map[currentCardId] as Response<*>?
            statementsList?.let {
                if (it.code() == 200 && it.body() != null) {
                    @Suppress("UNCHECKED_CAST")
                    statements.addAll(it.body() as ArrayList<Statement>)
                    updateSelectionState()
                }
            }
        }
        // This is posted even on a cache miss, and then the list holds only the placeholder.
        statementsSource().value = statements
        notifySelectedIndex()
    }

    /** handle states for statement selected */
    private fun updateSelectionState() {
        // This runs over the placeholder too, so it replaces the flag that addLastStatement set
        // with one that depends on the restored position.
        statements.forEachIndexed { index, statement ->
            if (lastViewedPosition == -1) {
                statement.isSelected = index == 0
            } else {
                statement.isSelected = index == lastViewedPosition
            }
            statement.isLastViewed = false
        }
    }

    /** enable or disable previous button base on first statement current and not current */
    fun selectPosition(selectedPosition: Int) {
        selectedIndex = selectedPosition
        var previousSelected = -1
        // Finds the item that was selected before, so it can be cleared after the new one is
        // marked.
        statements.forEachIndexed { index, item ->
            if (item.isSelected) {
                previousSelected = index
            }
        }
        // selectedPosition must be a valid index, otherwise an IndexOutOfBoundsException is
        // thrown.
        statements[selectedPosition].isSelected = true
        // The old index is posted only when a different item lost its selection, so reselecting
        // the same row does not emit it.
        if (previousSelected != -1 && previousSelected != selectedPosition) {
            statements[previousSelected].isSelected = false
            previousSelectedSource().value = previousSelected
        }
        currentIndexSource().value = selectedPosition
        if (selectedPosition == 0) {
            previousEnabledSource().value = false
        } else {
            previousEnabledSource().value = true
        }
    }

    fun resetSelection() {
        selectedIndex = 0
        var previousSelected = -1
        statements.forEachIndexed { index, item ->
            if (item.isSelected) {
                previousSelected = index
            }
        }
        // Assumes that loadStatements has already added the placeholder, since index 0 must exist.
        statements[selectedIndex].isSelected = true
        if (previousSelected != -1 && previousSelected != selectedIndex) {
            statements[previousSelected].isSelected = false
            previousSelectedSource().value = previousSelected
        }
        currentIndexSource().value = selectedIndex
        previousEnabledSource().value = false
        notifySelectedIndex()
    }

    fun getSelectedStatementLiveData(): LiveData<Pair<Int, Statement>> = selectedStatementSource()
    fun getStatementsLiveData(): LiveData<ArrayList<Statement>> = statementsSource()
    fun getPreviousSelectedLiveData(): LiveData<Int> = previousSelectedSource()
    fun getCurrentIndexLiveData(): LiveData<Int> = currentIndexSource()
    fun getPreviousEnabledLiveData(): LiveData<Boolean> = previousEnabledSource()
    fun getScrollToLiveData(): LiveData<Int> = scrollToSource()

    private fun previousEnabledSource(): MutableLiveData<Boolean> {
        return previousEnabledLiveData.value
    }

    private fun currentIndexSource(): MutableLiveData<Int> {
        return currentIndexLiveData.value
    }

    private fun statementsSource(): MutableLiveData<ArrayList<Statement>> {
        return statementsLiveData.value
    }

    private fun scrollToSource(): MutableLiveData<Int> {
        return scrollToLiveData.value
    }

    private fun previousSelectedSource(): MutableLiveData<Int> {
        return previousSelectedLiveData.value
    }

    private fun selectedStatementSource(): MutableLiveData<Pair<Int, Statement>> {
        return selectedStatementLiveData.value
    }

    /** Posts the index of the last selected statement, if any */
    private fun notifySelectedIndex() {
        // If several items are flagged, the highest index wins. Nothing is posted when no item is
        // selected.
        var foundIndex = (-1)
        statements.forEachIndexed { index, statement ->
            if (statement.isSelected) foundIndex = index
        }
        if (foundIndex != (-1)) scrollToSource().value = foundIndex
    }
}
