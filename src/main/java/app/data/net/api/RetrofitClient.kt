package app.data.net.api

import com.battery.core.app.App
import com.tj.battery.gldc.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap

/** The one Retrofit client: type 1 is the app's API, 2 the games API (base URLs are string settings). */
open class RetrofitClient(private val type: Int) {
    fun getService(): ApiService = services.getOrPut(type) {
        val url = App.context.getString(if (type == 2) R.string.games_base_url else R.string.api_base_url)
        Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build()
            .create(ApiService::class.java)
    }

    private companion object {
        val services = ConcurrentHashMap<Int, ApiService>()
    }
}
