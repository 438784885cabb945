/*
 * Retrofit endpoints as suspend functions, with the Gson-mapped shapes they return; four calls
 * return the ApiResult envelope of code, message and data, while the game list returns its own
 * GameList.
 */
package app.data.net.api

import com.common.data.model.FeedbackBean
import com.common.data.model.UpdateStatus
import com.common.data.model.UpdateStatusBody
import com.entity.battery.bean.BrainsBean
import com.entity.battery.bean.ConfigRequest
import com.entity.battery.bean.ConfigResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ApiService {
    @GET("agreement/list")
    suspend fun getAgreementList(): ApiResult<List<Agreement?>?>

    @POST("config")
    suspend fun getConfig(@Body request: ConfigRequest): ApiResult<ConfigResult?>

    @POST("feedback")
    suspend fun submitFeedback(@Body bean: FeedbackBean): ApiResult<String>

    @POST("feedback/status")
    suspend fun updateStatus(@Body body: UpdateStatusBody): ApiResult<UpdateStatus>

    /**
     * Map entries become query parameters; JvmSuppressWildcards keeps Any from compiling to a
     * wildcard type, which Retrofit rejects.
     */
    @GET("list")
    suspend fun getGameList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): GameList
}

/**
 * Success is judged by callers from code, e.g. exactly 200 in the feedback data source.
 */
class ApiResult<T>(val code: Int, val message: String?, val data: T)

class Agreement(val protocolType: Int?, val protocolUrl: String?)

class GameList(val msg: String?, val result: GameResult)

class GameResult(val list: MutableList<BrainsBean>?)
