/*
 * Checks CoroutineServiceLoader. The main dispatcher made by its first factory runs launched
 * blocks on the main looper, and only once that looper is idled. exceptionHandlers gives a fresh
 * handler on every call.
 */
package unnamed

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.MainDispatcherFactory
import kotlinx.coroutines.launch
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@OptIn(InternalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class CoroutineServiceLoaderTest {
    @Test
    fun mainDispatcherRunsBlocksOnTheMainLooper() {
        val factory = CoroutineServiceLoader.mainDispatcherFactories().next() as MainDispatcherFactory
        var ranOn: Looper? = null
        CoroutineScope(factory.createDispatcher(emptyList())).launch { ranOn = Looper.myLooper() }
        // The dispatcher posts the block instead of running it at once, so nothing has run before
        // the idle.
        assertNull(ranOn)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Looper.getMainLooper(), ranOn)
    }

    @Test
    fun everyCallGivesANewExceptionHandler() {
        assertNotSame(CoroutineServiceLoader.exceptionHandlers().next(), CoroutineServiceLoader.exceptionHandlers().next())
    }
}
