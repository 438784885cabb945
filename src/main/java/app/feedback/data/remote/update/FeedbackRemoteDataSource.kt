/*
 * Sends feedback and update-status requests to a remote API and turns each reply into an
 * ApiResponse. Callers use getUpdateStatus or feedback, which run the matching request method
 * inside safeApiCall. Each request builds a new ApiClient, calls the service, and maps the reply
 * by its code.
 */
package app.feedback.data.remote.update

import com.common.data.model.ApiResponse
import com.common.data.model.FeedbackBean
import com.common.data.model.UpdateStatus
import com.common.data.model.UpdateStatusBody
import java.io.IOException
import app.network.api.client.ApiClient
import app.core.network.util.safeApiCall

class FeedbackRemoteDataSource {

    suspend fun getUpdateStatus(param: UpdateStatusBody): ApiResponse<UpdateStatus> {
        return safeApiCall {
            requestUpdateStatus(param)
        }
    }

    suspend fun feedback(param: FeedbackBean): ApiResponse<String> {
        return safeApiCall {
            requestFeedback(param)
        }
    }

    suspend fun requestFeedback(param: FeedbackBean): ApiResponse<String> {
        val response = ApiClient(1).getApiService().submitFeedback(param)
        // Only code 200 counts as success. Any other code, such as 404, becomes an Error whose
        // IOException message ends with the server's message.
        if (response.code == 200) {
            return ApiResponse.Success(response.data)
        }
        return ApiResponse.Error(IOException("Failed to get feedback" + response.message))
    }

    suspend fun requestUpdateStatus(param: UpdateStatusBody): ApiResponse<UpdateStatus> {
        val response = ApiClient(1).getApiService().updateStatus(param)
        if (response.code == 200) {
            return ApiResponse.Success(response.data)
        }
        return ApiResponse.Error(IOException("Failed to a" + response.message))
    }

}
