// Stand-in for a scrambled name of kotlinx.coroutines.Dispatchers: 할もщ할() is Dispatchers.IO.
package ud560u449u449u449u3082u449u3082u3082u449.u3082ud560u3082ud560ud560u449u449u449u449

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object u449u449u3082ud560u449u449u449ud560u3082 {
    fun 할もщ할(): CoroutineDispatcher = Dispatchers.IO
}
