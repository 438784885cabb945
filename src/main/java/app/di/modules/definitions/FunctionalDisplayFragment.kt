package app.di.modules.definitions

import app.data.source.main.Api
import app.data.source.main.Repository
import app.data.source.main.Screen
import app.data.source.main.service.Service
import com.app.main.viewmodel.ApiViewModel
import com.app.main.viewmodel.RepositoryViewModel
import com.app.main.viewmodel.ScreenViewModel
import u3082u449u449u449u449u3082u449u449u449.ud560u3082u449ud560.u449u449ud560ud560.할もщ할
import u3082u449u449u449u449u3082u449u449u449.ud560u3082u449ud560.ud560u3082u449ud560.u3082ud560u3082ud560ud560u449u449u449u449.ud560ud560u449u449u449u3082u449ud560.も할も할할щщщщ
import u3082u449u449u449u449u3082u449u449u449.ud560u3082u449ud560.ud560ud560u449u449u449u3082u449ud560.ud560u449u449u449ud560ud560ud560ud560.u449u449ud560ud560_2
import u3082u449u449u449u449u3082u449u449u449.ud560u3082u449ud560.ud560ud560u449u449u449u3082u449ud560.ud560u449u449u449ud560ud560ud560ud560.ud560u3082u449ud560
import u3082u449u449u449u449u3082u449u449u449.ud560u3082u449ud560.ud560ud560u449u449u449u3082u449ud560.ud560u449u449u449ud560ud560ud560ud560.ud560u449u449u449ud560ud560ud560ud560_2

// Each definition gets its creating lambda and kind, is declared on the module,
// and the factory definitions are then flagged by the library extension.
val factoryModule = 할もщ할 {
    // ApiViewModel resolves Api, which only singleModule declares. This module therefore works
    // only when it is loaded together with singleModule, as the modules list does.
    val apiViewModelDefinition = ud560u3082u449ud560<ApiViewModel>(null, null, ApiViewModel::class)
    apiViewModelDefinition.할もも할щももщもщ {
        ApiViewModel(할щщщ할할할할(Api::class, null, null))
    }
    // Every definition in this module is given the Factory kind, and every one in singleModule the
    // Single kind. A type moved between modules should take the other module's kind along with it.
    apiViewModelDefinition.щщщщも(u449u449ud560ud560_2.Factory)
    も할も할할щщщщ(apiViewModelDefinition, ud560u449u449u449ud560ud560ud560ud560_2(false, false))
    // Only factory definitions get this call after being declared. The single definitions below
    // stop at declaration.
    apiViewModelDefinition.も할も할할щщщщ()

    val screenViewModelDefinition = ud560u3082u449ud560<ScreenViewModel>(null, null, ScreenViewModel::class)
    screenViewModelDefinition.할もも할щももщもщ {
        ScreenViewModel(할щщщ할할할할(Screen::class, null, null))
    }
    screenViewModelDefinition.щщщщも(u449u449ud560ud560_2.Factory)
    も할も할할щщщщ(screenViewModelDefinition, ud560u449u449u449ud560ud560ud560ud560_2(false, false))
    screenViewModelDefinition.も할も할할щщщщ()

    val repositoryViewModelDefinition = ud560u3082u449ud560<RepositoryViewModel>(null, null, RepositoryViewModel::class)
    repositoryViewModelDefinition.할もも할щももщもщ {
        RepositoryViewModel(할щщщ할할할할(Repository::class, null, null))
    }
    repositoryViewModelDefinition.щщщщも(u449u449ud560ud560_2.Factory)
    も할も할할щщщщ(repositoryViewModelDefinition, ud560u449u449u449ud560ud560ud560ud560_2(false, false))
    repositoryViewModelDefinition.も할も할할щщщщ()
}

val singleModule = 할もщ할 {
    // Api, Screen and Repository each resolve Service::class, so this definition must stay in the
    // same loaded set as any of them.
    val serviceDefinition = ud560u3082u449ud560<Service>(null, null, Service::class)
    serviceDefinition.할もも할щももщもщ {
        Service()
    }
    serviceDefinition.щщщщも(u449u449ud560ud560_2.Single)
    も할も할할щщщщ(serviceDefinition, ud560u449u449u449ud560ud560ud560ud560_2(false, false))

    val apiDefinition = ud560u3082u449ud560<Api>(null, null, Api::class)
    apiDefinition.할もも할щももщもщ {
        Api(할щщщ할할할할(Service::class, null, null))
    }
    apiDefinition.щщщщも(u449u449ud560ud560_2.Single)
    も할も할할щщщщ(apiDefinition, ud560u449u449u449ud560ud560ud560ud560_2(false, false))

    val screenDefinition = ud560u3082u449ud560<Screen>(null, null, Screen::class)
    screenDefinition.할もも할щももщもщ {
        Screen(할щщщ할할할할(Service::class, null, null))
    }
    screenDefinition.щщщщも(u449u449ud560ud560_2.Single)
    も할も할할щщщщ(screenDefinition, ud560u449u449u449ud560ud560ud560ud560_2(false, false))

    val repositoryDefinition = ud560u3082u449ud560<Repository>(null, null, Repository::class)
    repositoryDefinition.할もも할щももщもщ {
        Repository(할щщщ할할할할(Service::class, null, null))
    }
    repositoryDefinition.щщщщも(u449u449ud560ud560_2.Single)
    も할も할할щщщщ(repositoryDefinition, ud560u449u449u449ud560ud560ud560ud560_2(false, false))
}

/**
 * Both modules are listed together because the view models resolve Api, Screen and Repository,
 * which are declared only in singleModule.
 */
val modules = listOf(factoryModule, singleModule)
