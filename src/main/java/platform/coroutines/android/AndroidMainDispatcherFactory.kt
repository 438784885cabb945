/*
 * Supplies the kotlinx.coroutines main dispatcher on Android by wrapping a Handler bound to the
 * main looper.
 */
package platform.coroutines.android

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

/** Gives Dispatchers.Main: a dispatcher that runs blocks on the main looper. */
@OptIn(InternalCoroutinesApi::class)
class AndroidMainDispatcherFactory : MainDispatcherFactory {
    /**
     * Coroutines picks the factory with the highest loadPriority, so half of Int.MAX_VALUE ranks
     * above lower-priority factories.
     */
    override val loadPriority: Int
        get() = Int.MAX_VALUE / 2

    /**
     * Each call builds a new Handler-backed dispatcher named Main.
     */
    override fun createDispatcher(allFactories: List<MainDispatcherFactory>): MainCoroutineDispatcher =
        Handler(Looper.getMainLooper()).asCoroutineDispatcher("Main")
}
