/*
 * Declares the app's Koin graph by hand. One Service singleton backs the singleton Api, Screen and
 * Repository sources. Each of the three view models is a factory, so every request builds a new
 * one that wraps the matching singleton. AppApplication starts Koin with the modules list plus its
 * own view model module.
 */
package app.di.modules.definitions

import app.data.source.main.Api
import app.data.source.main.Repository
import app.data.source.main.Screen
import app.data.source.main.service.Service
import com.app.main.viewmodel.ApiViewModel
import com.app.main.viewmodel.RepositoryViewModel
import com.app.main.viewmodel.ScreenViewModel
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.dsl.module

// Each definition gets its creating lambda and kind, is declared on the module,
// and the factory definitions are then flagged by the library extension.
val factoryModule = module {
    val apiViewModelDefinition = BeanDefinition<ApiViewModel>(null, null, ApiViewModel::class)
    // The lambda runs on each request. get looks up Api by class alone, with no qualifier and no
    // parameters, so every ApiViewModel receives the same single Api from singleModule.
    apiViewModelDefinition.definition = {
        ApiViewModel(get(Api::class, null, null))
    }
    apiViewModelDefinition.kind = Kind.Factory
    declareDefinition(apiViewModelDefinition, Options(false, false))
    apiViewModelDefinition.setIsViewModel()

    val screenViewModelDefinition = BeanDefinition<ScreenViewModel>(null, null, ScreenViewModel::class)
    screenViewModelDefinition.definition = {
        ScreenViewModel(get(Screen::class, null, null))
    }
    screenViewModelDefinition.kind = Kind.Factory
    declareDefinition(screenViewModelDefinition, Options(false, false))
    screenViewModelDefinition.setIsViewModel()

    val repositoryViewModelDefinition = BeanDefinition<RepositoryViewModel>(null, null, RepositoryViewModel::class)
    repositoryViewModelDefinition.definition = {
        RepositoryViewModel(get(Repository::class, null, null))
    }
    repositoryViewModelDefinition.kind = Kind.Factory
    declareDefinition(repositoryViewModelDefinition, Options(false, false))
    repositoryViewModelDefinition.setIsViewModel()
}

val singleModule = module {
    // These definitions are Kind.Single and are not flagged as view models: each is built on its
    // first get and reused after that. Api, Screen and Repository each take the Service through
    // get, so all three share one Service instance.
    val serviceDefinition = BeanDefinition<Service>(null, null, Service::class)
    serviceDefinition.definition = {
        Service()
    }
    serviceDefinition.kind = Kind.Single
    declareDefinition(serviceDefinition, Options(false, false))

    val apiDefinition = BeanDefinition<Api>(null, null, Api::class)
    apiDefinition.definition = {
        Api(get(Service::class, null, null))
    }
    apiDefinition.kind = Kind.Single
    declareDefinition(apiDefinition, Options(false, false))

    val screenDefinition = BeanDefinition<Screen>(null, null, Screen::class)
    screenDefinition.definition = {
        Screen(get(Service::class, null, null))
    }
    screenDefinition.kind = Kind.Single
    declareDefinition(screenDefinition, Options(false, false))

    val repositoryDefinition = BeanDefinition<Repository>(null, null, Repository::class)
    repositoryDefinition.definition = {
        Repository(get(Service::class, null, null))
    }
    repositoryDefinition.kind = Kind.Single
    declareDefinition(repositoryDefinition, Options(false, false))
}

/**
 * factoryModule's lambdas resolve Api, Screen and Repository from singleModule when they run, so
 * the two modules must be loaded together.
 */
val modules = listOf(factoryModule, singleModule)
