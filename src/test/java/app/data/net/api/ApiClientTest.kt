/*
 * Checks two HTTP clients against a local ApiServer that each test starts on port 18080 and stops
 * afterwards. An unknown config key must return a non-200 code with no data. Game-list paging must
 * return two named games on page 2, and an empty list with msg "ok" on page 3.
 */
package app.data.net.api

import com.entity.battery.bean.ConfigRequest
import com.network.retrofit.client.HttpClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiServer

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = ApiServer.start(18080)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun unknownConfigKeyGetsAnErrorCode() = runBlocking<Unit> {
        val answer = RetrofitClient(1).getService().getConfig(ConfigRequest().apply { configKey = "no_such_key" })
        assertNotEquals(200, answer.code)
        assertNull(answer.data)
    }

    @Test
    fun gamesPageThroughTheLastPageToAnEmptyOne() = runBlocking<Unit> {
        val service = HttpClient(2).createService()
        // Pages 2 and 3, each of size 5, are fetched in order, so pages[0] is page 2.
        val pages = (2..3).map { service.getGameList(mapOf("appkey" to "k", "pagenum" to it, "pagesize" to 5)) }
        assertEquals(listOf("俄罗斯方块", "五子棋"), pages[0].result.list!!.map { it.name })
        assertEquals("ok", pages[1].msg)
        assertEquals(0, pages[1].result.list!!.size)
    }
}
