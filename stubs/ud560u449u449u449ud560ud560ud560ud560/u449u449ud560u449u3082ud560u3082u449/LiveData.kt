// Stand-ins for scrambled lifecycle names: MutableLiveData (할もも할щももщもщ is its value setter) and
// an empty marker interface of the view models.
package ud560u449u449u449ud560ud560ud560ud560.u449u449ud560u449u3082ud560u3082u449

import androidx.lifecycle.MutableLiveData

class u449u449u449u449u449u3082<T> : MutableLiveData<T>() {
    fun 할もも할щももщもщ(value: T) = setValue(value)
}

interface u449u449u449u449u3082_2
