package com.client.feedback.viewmodel

import com.client.feedback.viewmodel.base.BaseViewModel
import com.shared.data.bean.FeedbackBean
import com.common.data.model.ApiResponse as RequestResult
import feedback.data.source.repository.FeedbackRepository
import kotlinx.coroutines.withContext
import ud560u449u449u449u3082u449u3082u3082u449.u3082ud560u3082ud560ud560u449u449u449u449.u449u449u3082ud560u449u449u449ud560u3082
import ud560u449u449u449ud560ud560ud560ud560.u449u449ud560u449u3082ud560u3082u449.u449u449u449u449u449u3082

class FeedbackViewModel(private val SJFeedbackRepository: FeedbackRepository) : BaseViewModel() {
    val feedbackData = u449u449u449u449u449u3082<String>()

    fun getFeedback(beanYJ: FeedbackBean) = launchUI {
        // The repository call runs in the context passed to withContext, and this coroutine
        // resumes only after it returns.
        val result = withContext(u449u449u3082ud560u449u449u449ud560u3082.할もщ할()) { SJFeedbackRepository.getFeedback(beanYJ) }
        // Only Success reaches feedbackData; any other result is silently dropped.
        when (result) {
            is RequestResult.Success -> feedbackData.할もも할щももщもщ(result.data)
            else -> {}
        }
    }
}
