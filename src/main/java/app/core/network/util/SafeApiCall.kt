package app.core.network.util

import com.common.data.model.ApiResponse

/** Runs the call; a thrown exception becomes an Error. */
suspend fun <T> safeApiCall(call: suspend () -> ApiResponse<T>): ApiResponse<T> =
    try {
        call()
    } catch (e: Exception) {
        ApiResponse.Error(e)
    }
