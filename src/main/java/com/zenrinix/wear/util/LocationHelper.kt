package com.zenrinix.wear.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads the current location via Google Play Services. Returns null if neither fine nor
 * coarse location permission was granted, or no fix could be obtained. The last known
 * location is tried first, then a fresh fix is requested.
 */
object LocationHelper {

    /**
     * Coarse permission alone is enough to return true.
     */
    fun hasLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    @SuppressLint("MissingPermission") // guarded by hasLocationPermission() before both calls
    suspend fun currentLocation(context: Context): LatLng? {
        if (!hasLocationPermission(context)) return null
        val client = LocationServices.getFusedLocationProviderClient(context)

        // A failed last-location lookup resumes with null instead of throwing, so it falls through
        // to a fresh fix.
        val last = suspendCancellableCoroutine<Location?> { cont ->
            client.lastLocation
                .addOnSuccessListener { cont.resume(it) }
                .addOnFailureListener { cont.resume(null) }
        }
        // Any cached fix is returned, whatever its age.
        if (last != null) return last.toLatLng()

        return suspendCancellableCoroutine { cont ->
            val cts = CancellationTokenSource()
            // Cancelling the coroutine also cancels the pending location request.
            cont.invokeOnCancellation { cts.cancel() }
            // Balanced power accuracy; a null fix resumes the coroutine with null.
            client.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, cts.token)
                .addOnSuccessListener { cont.resume(it?.toLatLng()) }
                .addOnFailureListener { cont.resume(null) }
        }
    }

    private fun Location.toLatLng() = LatLng(latitude, longitude)
}
