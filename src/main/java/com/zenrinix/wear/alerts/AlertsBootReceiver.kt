package com.zenrinix.wear.alerts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zenrinix.wear.ZenrinixWearApp

class AlertsBootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != Intent.ACTION_BOOT_COMPLETED) return
        // If the application is not ZenrinixWearApp, the receiver returns instead of throwing.
        val app = context.applicationContext as? ZenrinixWearApp ?: return
        // After boot, sync is only scheduled when a non-blank access token is stored.
        if (app.container.tokenStore.readAccessToken().isNullOrBlank()) return
        AlertsSyncWorker.enqueue(context)
    }
}
