/*
 * Provider selection and fallback are written as functions that take the availability check and
 * the recognition action as lambdas, so they don't depend on a Context. isPackageInstalled is the
 * package-manager check that the Shazam provider uses.
 */
package com.zenrinix.wear.tools.music

import android.content.Context
import android.content.pm.PackageManager

/** Sélection du fournisseur. */
internal fun pickMusicProvider(
    providers: List<MusicRecognitionProvider>,
    isAvailable: (MusicRecognitionProvider) -> Boolean,
): MusicRecognitionProvider =
    providers.firstOrNull { isAvailable(it) && it.id != "phone_fallback" }
        ?: providers.firstOrNull { it.id == "phone_fallback" && isAvailable(it) }
        ?: providers.last()

/**
 * Exécute [recognize] sur le fournisseur sélectionné, puis bascule vers le fallback téléphone
 * si le résultat est [MusicRecognitionOutcome.Unavailable] ou [MusicRecognitionOutcome.Failed].
 */
internal fun recognizeWithFallback(
    providers: List<MusicRecognitionProvider>,
    isAvailable: (MusicRecognitionProvider) -> Boolean,
    recognize: (MusicRecognitionProvider) -> MusicRecognitionOutcome,
): MusicRecognitionOutcome {
    // Picks the first available provider other than "phone_fallback", then the phone provider if
    // it is available, and otherwise the last provider in the list; providers.last() throws when
    // the list is empty. With the default list and no Shazam installed, the primary is the phone
    // provider.
    val primary = pickMusicProvider(providers, isAvailable)
    val outcome = recognize(primary)
    if (outcome is MusicRecognitionOutcome.Unavailable || outcome is MusicRecognitionOutcome.Failed) {
        providers.firstOrNull { it.id == "phone_fallback" }?.let { phone ->
            if (primary.id != phone.id) {
                // The phone outcome is returned as it is, even when it is Unavailable or Failed.
                return recognize(phone)
            }
        }
    }
    return outcome
}

internal fun isPackageInstalled(context: Context, packageName: String): Boolean = try {
    // Flags of 0 request no extra data. Only the presence of the package matters, and
    // NameNotFoundException means it is absent.
    context.packageManager.getPackageInfo(packageName, 0)
    true
} catch (_: PackageManager.NameNotFoundException) {
    false
}
