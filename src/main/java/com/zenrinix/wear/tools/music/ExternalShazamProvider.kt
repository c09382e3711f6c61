/*
 * Launches an installed Shazam app on the watch, trying a fixed list of package names in order,
 * and reports the result as a MusicRecognitionOutcome. Both isAvailable and recognize check the
 * same candidate list through isPackageInstalled. recognize stops at the first installed package
 * that has a launch intent, so a later candidate is tried only when an earlier one is missing or
 * has no launcher entry.
 */
package com.zenrinix.wear.tools.music

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/**
 * Tente d'ouvrir Shazam sur Wear OS si une application compatible est installée.
 */
class ExternalShazamProvider : MusicRecognitionProvider {

    /**
     * modeLabel in the coordinator compares against this exact string, so renaming it changes the
     * reported mode.
     */
    override val id: String = "shazam_external"
    override val displayName: String = "Shazam"

    override fun isAvailable(context: Context): Boolean =
        PACKAGE_CANDIDATES.any { isPackageInstalled(context, it) }

    override fun recognize(context: Context): MusicRecognitionOutcome {
        for (pkg in PACKAGE_CANDIDATES) {
            if (isPackageInstalled(context, pkg)) {
                val launch = context.packageManager.getLaunchIntentForPackage(pkg)
                if (launch != null) {
                    // Android requires this flag when an activity is started from a Context that
                    // is not an Activity.
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    return try {
                        context.startActivity(launch)
                        MusicRecognitionOutcome.Launched(
                            providerId = id,
                            message = "Ouverture de Shazam. Touchez le bouton pour identifier le morceau.",
                        )
                    } catch (_: ActivityNotFoundException) {
                        // Returning here ends the loop without trying the remaining candidates,
                        // and recognizeWithFallback then treats Failed as a reason to try the
                        // phone provider.
                        MusicRecognitionOutcome.Failed("Impossible d’ouvrir Shazam.")
                    }
                }
            }
        }

        // Reached when no candidate is installed or none has a launch intent.
        return MusicRecognitionOutcome.Unavailable("Shazam n’est pas installé sur la montre.")
    }

    companion object {
        val PACKAGE_CANDIDATES = listOf(
            "com.shazam.android",
            "com.shazam.android.wear",
            "com.shazam.encore.android",
        )
    }
}
