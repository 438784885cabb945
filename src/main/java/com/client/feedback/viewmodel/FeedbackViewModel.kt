/*
 * Loads feedback for a FeedbackBean through the repository and exposes the returned string to
 * observers through feedbackData.
 */
package com.client.feedback.viewmodel

import com.client.feedback.viewmodel.base.BaseViewModel
import com.shared.data.bean.FeedbackBean
import com.common.data.model.ApiResponse as RequestResult
import feedback.data.source.repository.FeedbackRepository
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {
    val feedbackData = MutableLiveData<String>()

    fun getFeedback(bean: FeedbackBean) = launchUI {
        // The repository call runs on the IO dispatcher, then execution resumes on
        // viewModelScope's main dispatcher, so feedbackData.value can be set directly.
        val result = withContext(Dispatchers.IO) { feedbackRepository.getFeedback(bean) }
        // Only a Success result updates feedbackData; any other result leaves the previous value
        // unchanged.
        when (result) {
            is RequestResult.Success -> feedbackData.value = result.data
            else -> {}
        }
    }
}
