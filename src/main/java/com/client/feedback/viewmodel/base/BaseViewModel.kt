package com.client.feedback.viewmodel.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ud560u449u449u449ud560ud560ud560ud560.u449u449ud560u449u3082ud560u3082u449.u449u449u449u449u3082_2

open class BaseViewModel : ViewModel(), u449u449u449u449u3082_2  {
    /**
     * viewModelScope cancels block when this ViewModel is cleared; the Job is returned.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch {
        block()
    }
}
