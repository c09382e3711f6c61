/*
 * Turns fetched alert DTOs into system notifications on one channel, tracking progress through a
 * high-water mark of alert ids that the caller holds. notifyNewUnread ensures the channel exists
 * and checks the notification permission. It then posts one notification per unread alert newer
 * than the mark, each opening MainActivity with the open-alerts extra and an optional event id.
 * The caller must store the returned id and pass it back next time, so alerts already handled are
 * not posted again.
 */
package com.zenrinix.wear.alerts

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.zenrinix.wear.MainActivity
import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.AlertDto

class AlertsNotifier(private val context: Context) {

    fun ensureChannel() {
        val mgr = context.getSystemService(NotificationManager::class.java) ?: return
        val ch =
            NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.notif_channel_alerts),
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply {
                description = context.getString(R.string.notif_channel_alerts_desc)
            }
        mgr.createNotificationChannel(ch)
    }

    fun canPostNotifications(): Boolean {
        // Below Android 13 no runtime permission exists for posting, so it is allowed by default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS,
        ) == PackageManager.PERMISSION_GRANTED
    }

    /** Posts notifications for unread alerts with id greater than [lastSeenId]. Returns the updated high-water mark. */
    fun notifyNewUnread(alerts: List<AlertDto>, lastSeenId: Long): Long {
        ensureChannel()
        // Without permission the mark is not advanced, so these alerts stay eligible once
        // permission is granted.
        if (!canPostNotifications()) return lastSeenId
        // Oldest first: with mark 5 and unread ids 9, 7 and 3, this yields 7 then 9.
        val fresh =
            alerts.filter { !it.read && it.id > lastSeenId }
                .sortedBy { it.id }
        if (fresh.isEmpty()) return lastSeenId

        val nm = NotificationManagerCompat.from(context)
        for (a in fresh) {
            val open =
                Intent(context, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    putExtra(EXTRA_OPEN_ALERTS, true)
                    a.eventId?.let { putExtra("eventId", it) }
                }
            // The alert id is the request code, so each alert keeps its own PendingIntent; a
            // shared code would let FLAG_UPDATE_CURRENT overwrite earlier extras.
            val pi =
                PendingIntent.getActivity(
                    context,
                    a.id.toInt(),
                    open,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
            val notif =
                NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher_foreground)
                    .setContentTitle(a.title.ifBlank { context.getString(R.string.notif_alert_fallback_title) })
                    .setContentText(a.message.ifBlank { a.severity })
                    .setStyle(NotificationCompat.BigTextStyle().bigText(a.message))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setContentIntent(pi)
                    .build()
            // A failed notify is swallowed, and the alert still counts as seen.
            if (canPostNotifications() && nm.areNotificationsEnabled()) {
                // Ids are offset by NOTIF_BASE, so alert 12 posts as 71012 and reposting it
                // replaces it.
                runCatching { nm.notify(NOTIF_BASE + a.id.toInt(), notif) }
            }
        }
        // Never below the incoming mark: mark 5 with fresh ids 7 and 9 returns 9, even if a post
        // was skipped.
        return fresh.maxOf { it.id }.coerceAtLeast(lastSeenId)
    }

    companion object {
        const val CHANNEL_ID = "cd_wear_alerts"
        const val EXTRA_OPEN_ALERTS = "open_alerts"
        private const val NOTIF_BASE = 71_000
    }
}
