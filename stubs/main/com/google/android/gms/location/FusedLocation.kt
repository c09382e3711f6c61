// Stand-in for Google Play services' fused location API (com.google.android.gms.location), which no
// registry here serves and no machine here runs: only the members LocationHelper calls, answering from
// Android's LocationManager (the last known fix over the enabled providers), so Robolectric's
// ShadowLocationManager can set the location.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context.applicationContext)
}

class FusedLocationProviderClient internal constructor(private val context: Context) {

    /** The newest last known fix of the enabled providers, or null. */
    val lastLocation: Task<Location?>
        get() = answer()

    /** No fresh fix is requested: the answer is the same newest last known fix. */
    fun getCurrentLocation(priority: Int, cancellationToken: CancellationToken): Task<Location?> = answer()

    /**
     * Every exception becomes a failed task; getCurrentLocation's priority and token go unused,
     * while Play services picks sources by the priority and honours cancellation.
     */
    @SuppressLint("MissingPermission")
    private fun answer(): Task<Location?> = try {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        Task.success(manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time })
    } catch (e: Exception) {
        Task.failure(e)
    }
}

object Priority {
    const val PRIORITY_BALANCED_POWER_ACCURACY = 102
}
