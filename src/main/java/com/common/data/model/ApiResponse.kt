/*
 * A result that is either Success holding data or Error holding an exception.
 */
package com.common.data.model

sealed class ApiResponse<out T> {
    data class Success<out T>(val data: T) : ApiResponse<T>()
    data class Error(val exception: Exception) : ApiResponse<Nothing>()
}
