package com.zenrinix.wear.tools.music

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object SpotifyLauncher {
    private val SPOTIFY_PACKAGES = listOf("com.spotify.music", "com.spotify.wear")

    /** True when the Spotify app (or its wear module) is installed on this device. */
    fun isSpotifyInstalled(context: Context): Boolean =
        SPOTIFY_PACKAGES.any { isInstalled(context, it) }

    /**
     * Opens a Spotify link. Prefers the `spotify:` URI so the Spotify app opens directly.
     * Never claims success before/without an actual launch — on a watch without Spotify we
     * honestly report that a phone or browser is needed (or a Play Store link as a last resort).
     */
    fun open(context: Context, spotifyUri: String, spotifyUrl: String): String {
        // Uses the URI when it is non-blank, otherwise the URL; both blank gives an empty target
        // and an early error message.
        val target = spotifyUri.ifBlank { spotifyUrl.takeIf { it.isNotBlank() } ?: "" }
        if (target.isBlank()) return "Lien Spotify indisponible."

        // 1) Direct spotify: deep link to the app.
        if (target.startsWith("spotify:")) {
            // Only ActivityNotFoundException is caught here, so a missing `spotify:` handler falls
            // through to the web step.
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                return "Ouverture de Spotify…"
            } catch (_: ActivityNotFoundException) {
                // fall through to the web fallback below
            }
        }

        // 2) https fallback (opens Spotify if installed as a link handler, else the browser).
        val webUrl = spotifyUrl.takeIf { it.isNotBlank() } ?: target
        // When spotifyUrl is blank, webUrl is the same target already tried, so a failed
        // `spotify:` URI is retried once.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webUrl))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            // The launch itself does not say which app handled the link, so the message is chosen
            // by whether a Spotify package is installed.
            return if (isSpotifyInstalled(context)) "Ouverture de Spotify…"
            else "Continuer sur le téléphone ou le navigateur."
        } catch (_: ActivityNotFoundException) {
            // 3) Give the user a way to install, rather than a fake "opened" message.
            return try {
                // The `market:` scheme needs a store app; without one, the https Play Store page
                // is tried next.
                context.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.spotify.music"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                "Installez Spotify pour écouter."
            } catch (_: ActivityNotFoundException) {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.spotify.music"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    "Ouvrez Spotify depuis le Play Store."
                } catch (_: ActivityNotFoundException) {
                    "Aucun service Spotify disponible."
                }
            }
        }
    }

    /** A `spotify:` URI or open.spotify.com link is well-formed. */
    fun isValidUri(uri: String): Boolean =
        uri.startsWith("spotify:playlist:") ||
                uri.startsWith("spotify:track:") ||
                uri.startsWith("spotify:album:") ||
                uri.contains("open.spotify.com/")

    /**
     * getPackageInfo throws NameNotFoundException for an absent package; flags 0 asks for no extra
     * package data.
     */
    private fun isInstalled(context: Context, pkg: String): Boolean = try {
        context.packageManager.getPackageInfo(pkg, 0); true
    } catch (_: PackageManager.NameNotFoundException) { false }
}
