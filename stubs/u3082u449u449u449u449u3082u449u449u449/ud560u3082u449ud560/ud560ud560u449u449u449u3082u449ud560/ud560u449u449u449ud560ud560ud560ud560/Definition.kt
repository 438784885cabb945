// Stand-ins for scrambled names of Koin 2.0.1: BeanDefinition (with its definition and kind setters),
// Kind, Options, and Scope.get as seen inside a definition. Each hands on to real Koin.
package u3082u449u449u449u449u3082u449u449u449.ud560u3082u449ud560.ud560ud560u449u449u449u3082u449ud560.ud560u449u449u449ud560ud560ud560ud560

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

typealias u449u449ud560ud560_2 = Kind
typealias ud560u449u449u449ud560ud560ud560ud560_2 = Options

class ud560u3082u449ud560<T>(qualifier: Qualifier?, scopeName: Qualifier?, primaryType: KClass<*>) {
    val definition = BeanDefinition<T>(qualifier, scopeName, primaryType)

    /** BeanDefinition.definition = ... */
    fun 할もも할щももщもщ(block: DefinitionScope.(DefinitionParameters) -> T) {
        definition.definition = { params -> DefinitionScope(this).block(params) }
    }

    /** BeanDefinition.kind = ... */
    fun щщщщも(kind: Kind) {
        definition.kind = kind
    }
}

/** The scope a definition's lambda runs in. */
class DefinitionScope(private val scope: Scope) {
    /** Scope.get(clazz, qualifier, parameters) */
    fun <T> 할щщщ할할할할(clazz: KClass<*>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
        scope.get(clazz, qualifier, parameters)
}
