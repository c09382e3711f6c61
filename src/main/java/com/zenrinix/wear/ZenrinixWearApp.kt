package com.zenrinix.wear

import android.app.Application
import com.zenrinix.wear.alerts.AlertsSyncWorker
import com.zenrinix.wear.di.AppContainer

/** Holds the one [AppContainer] of the process; schedules the alerts sync when a session is stored. */
class ZenrinixWearApp : Application() {

    lateinit var container: AppContainer
        private set

    override fun onCreate() {
        super.onCreate()
        container = AppContainer(this)
        if (!container.tokenStore.readAccessToken().isNullOrBlank()) AlertsSyncWorker.enqueue(this)
    }
}
