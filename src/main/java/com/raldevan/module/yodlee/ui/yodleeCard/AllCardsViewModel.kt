/*
 * Loads the card list on the IO dispatcher and publishes the outcome through one LiveData that
 * observers watch. A success is wrapped as ApiSuccess, and onError turns a Throwable into
 * ResourceError on the same LiveData.
 */
package com.raldevan.module.yodlee.ui.yodleeCard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import resource.ApiSuccess
import resource.Resource
import resource.ResourceError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AllCardsViewModel(
    private val credOneRepository: CredOneRepository
) : ViewModelWithApiErrorHandler() {

    var yodleeAllCards = MutableLiveData<Resource<List<AllCardsResponse>>>()

    fun fetchAllCards(
        allCardsRequestBody: AllCardsRequestBody
    ) {
        // viewModelScope cancels this request when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(23)) {
            val response = credOneRepository.getAllCards(allCardsRequestBody)
            withContext(Dispatchers.Main) {
                yodleeAllCards.postValue(ApiSuccess(response))
            }
        }
    }

    override fun onError(t: Throwable, apiId: Int) {
        // The code is the fixed text "ErrorCode", and the message may be null.
        yodleeAllCards.postValue(ResourceError(t.message, "ErrorCode", t))
    }
}
