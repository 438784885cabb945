/*
 * Checks the Koin graph already started in GlobalContext. Each get builds a new view model, but
 * all of them share one service. Loading factoryModule alone cannot build an ApiViewModel.
 */
package app.di.modules.definitions

import com.app.main.viewmodel.ApiViewModel
import com.app.main.viewmodel.RepositoryViewModel
import com.app.main.viewmodel.ScreenViewModel
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.error.InstanceCreationException
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModulesTest {
    @Test
    fun loadedModulesBuildNewViewModelsOnOneSharedService() {
        val koin = GlobalContext.get().koin
        val api = koin.get<ApiViewModel>()
        val service = api.api.service
        assertSame(service, koin.get<ScreenViewModel>().screen.service)
        assertSame(service, koin.get<RepositoryViewModel>().repository.service)
        val again = koin.get<ApiViewModel>()
        assertNotSame(api, again)
        // The view model is new, yet its api object is the same one, so Koin hands out that object
        // again instead of rebuilding it.
        assertSame(api.api, again.api)
    }

    @Test(expected = InstanceCreationException::class)
    fun factoryModuleAloneCannotResolveApi() {
        // A separate koinApplication holding only factoryModule lacks what ApiViewModel needs, so
        // creating it throws InstanceCreationException.
        koinApplication { modules(factoryModule) }.koin.get<ApiViewModel>()
    }
}
