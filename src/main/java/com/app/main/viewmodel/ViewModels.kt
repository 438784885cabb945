/*
 * Three ViewModels, each holding only the Api, Screen or Repository it was constructed with.
 */
package com.app.main.viewmodel

import androidx.lifecycle.ViewModel
import app.data.source.main.Api
import app.data.source.main.Repository
import app.data.source.main.Screen

class ApiViewModel(val api: Api) : ViewModel()

class ScreenViewModel(val screen: Screen) : ViewModel()

class RepositoryViewModel(val repository: Repository) : ViewModel()
