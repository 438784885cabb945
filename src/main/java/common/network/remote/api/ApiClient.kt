/*
 * Exposes the service that RetrofitClient builds for the given type number.
 */
package common.network.remote.api

import app.data.net.api.RetrofitClient

class ApiClient(type: Int) : RetrofitClient(type) {
    fun getApiService() = getService()
}
