/*
 * Fetches config through RetrofitClient(1) in viewModelScope and posts it to configData. A null
 * data field or any exception leaves the last value unchanged, so observers receive nothing new.
 */
package com.viewmodel.battery.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.net.api.RetrofitClient
import com.entity.battery.bean.ConfigRequest
import com.entity.battery.bean.ConfigResult
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {
    private val config = MutableLiveData<ConfigResult>()

    fun configData(): LiveData<ConfigResult> = config

    fun getConfig(request: ConfigRequest) {
        viewModelScope.launch {
            try {
                RetrofitClient(1).getService().getConfig(request).data?.let { config.value = it }
            } catch (e: Exception) {
            }
        }
    }
}
