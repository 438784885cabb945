package com.platform.runtime.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.di.modules.definitions.modules
import com.battery.core.app.App
import com.client.feedback.viewmodel.FeedbackViewModel
import com.umeng.analytics.MobclickAgent
import com.viewmodel.battery.vm.HomeViewModel
import common.data.privacy.state.PrivacyManager
import feedback.data.source.repository.FeedbackRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class AppApplication : Application() {

    /** The view models that screens get from Koin. */
    private val viewModels = module {
        viewModel { HomeViewModel() }
        viewModel { FeedbackViewModel(FeedbackRepository()) }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        App.context = this
        registerActivityLifecycleCallbacks(ActivityTracker)
        stopKoin()
        startKoin {
            androidContext(this@AppApplication)
            modules(modules + viewModels)
        }
        // The SDKs start only once the user has agreed; a later start-up starts them at once.
        if (PrivacyManager.isAgreed()) {
            initSdk()
        }
    }

    /** Starts the analytics and ad SDKs (stand-ins here: see stubs/). */
    fun initSdk() {
        MobclickAgent.init(this)
    }

    /** Keeps the open activities, so that AppManager.exitApp can finish them all. */
    object ActivityTracker : ActivityLifecycleCallbacks {
        val activities = mutableListOf<Activity>()
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { activities += activity }
        override fun onActivityDestroyed(activity: Activity) { activities -= activity }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    companion object {
        private lateinit var instance: AppApplication

        fun getAppContext(): Context = instance
    }
}
