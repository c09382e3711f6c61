/*
 * Sends the user to the Shazam Play Store listing, first through the market: URI and, when nothing
 * handles that, through the web URL. It always reports itself available, so selection and
 * recognizeWithFallback can rely on it when no Shazam provider on the watch succeeds. Both paths
 * return Launched, and Unavailable is returned only when neither intent finds an activity.
 */
package com.zenrinix.wear.tools.music

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Quand Shazam n’est pas disponible sur la montre : ouvre la fiche Shazam du Play Store (application ou web).
 */
class PhoneFallbackProvider : MusicRecognitionProvider {

    override val id: String = "phone_fallback"
    override val displayName: String = "Téléphone / Play Store"

    /**
     * Always true, so with the default list this provider is chosen whenever no Shazam package is
     * installed.
     */
    override fun isAvailable(context: Context): Boolean = true

    override fun recognize(context: Context): MusicRecognitionOutcome {
        // The market: scheme resolves only if a store app on the device handles it.
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.shazam.android"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        return try {
            context.startActivity(market)
            MusicRecognitionOutcome.Launched(
                providerId = id,
                message = "Continuer sur le téléphone : installez ou ouvrez Shazam.",
            )
        } catch (_: ActivityNotFoundException) {
            // Only ActivityNotFoundException leads to the web retry; any other exception
            // propagates.
            try {
                val web = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.shazam.android"),
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(web)
                MusicRecognitionOutcome.Launched(
                    providerId = id,
                    message = "Ouvrez Shazam depuis le Play Store sur le téléphone.",
                )
            } catch (_: ActivityNotFoundException) {
                // Both the store URI and the web URL found no activity to open them.
                MusicRecognitionOutcome.Unavailable("Aucun service de reconnaissance compatible n’est disponible.")
            }
        }
    }
}
