/*
 * Exposes RetrofitClient's getService through the public createService.
 */
package com.network.retrofit.client

import app.data.net.api.RetrofitClient

class HttpClient(type: Int) : RetrofitClient(type) {
    fun createService() = getService()
}
