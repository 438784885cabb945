// Stand-ins for two scrambled Koin 2.0.1 calls of one name: Module.declareDefinition and
// org.koin.androidx.viewmodel.dsl.setIsViewModel.
package u3082u449u449u449u449u3082u449u449u449.ud560u3082u449ud560.ud560u3082u449ud560.u3082ud560u3082ud560ud560u449u449u449u449.ud560ud560u449u449u449u3082u449ud560

import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.Options
import org.koin.core.module.Module
import u3082u449u449u449u449u3082u449u449u449.ud560u3082u449ud560.ud560ud560u449u449u449u3082u449ud560.ud560u449u449u449ud560ud560ud560ud560.ud560u3082u449ud560

fun <T> Module.も할も할할щщщщ(definition: ud560u3082u449ud560<T>, options: Options) =
    declareDefinition(definition.definition, options)

fun ud560u3082u449ud560<*>.も할も할할щщщщ() = definition.setIsViewModel()
