/*
 * Aliases that let this package name the common model's feedback bean and API response types.
 */
package com.shared.data.bean

typealias FeedbackBean = com.common.data.model.FeedbackBean

typealias RequestResult<T> = com.common.data.model.ApiResponse<T>
