// Stand-in for a scrambled name of Koin 2.0.1's module DSL: `module { }` (org.koin.dsl.module).
package u3082u449u449u449u449u3082u449u449u449.ud560u3082u449ud560.u449u449ud560ud560

import org.koin.core.module.Module
import org.koin.dsl.module

fun 할もщ할(body: Module.() -> Unit): Module = module(false, false, body)
