/*
 * Entry point for the music screen: it holds a provider list, by default the external Shazam
 * provider followed by the phone fallback, and binds a Context into the shared selection and
 * fallback functions. Because selectProvider and recognize both go through pickMusicProvider,
 * modeLabel reports the same primary that recognize tries first. micBusyHint only reads the shared
 * MicExclusiveLock mutex; it never locks or releases it.
 */
package com.zenrinix.wear.tools.music

import android.content.Context
import com.zenrinix.wear.tools.sound.MicExclusiveLock

/**
 * Coordonne le choix du fournisseur et les fallbacks.
 */
class MusicRecognitionCoordinator(
    private val providers: List<MusicRecognitionProvider> = listOf(
        ExternalShazamProvider(),
        PhoneFallbackProvider(),
    ),
) {
    /**
     * Availability is queried again on every call, and nothing is cached.
     */
    fun selectProvider(context: Context): MusicRecognitionProvider =
        pickMusicProvider(providers) { it.isAvailable(context) }

    fun availableProviders(context: Context): List<MusicRecognitionProvider> =
        providers.filter { it.isAvailable(context) }

    /**
     * isLocked is read once at call time, so the microphone state can change before recognition
     * starts.
     */
    fun micBusyHint(): String? =
        if (MicExclusiveLock.mutex.isLocked) "La mesure du niveau sonore va être mise en pause pendant la reconnaissance." else null

    fun recognize(context: Context): MusicRecognitionOutcome =
        recognizeWithFallback(
            providers = providers,
            isAvailable = { it.isAvailable(context) },
            recognize = { it.recognize(context) },
        )

    /** Runs [recognize] and returns the outcome's message for the screen. */
    fun launchRecognition(context: Context): String =
        when (val outcome = recognize(context)) {
            is MusicRecognitionOutcome.Launched -> outcome.message
            is MusicRecognitionOutcome.Unavailable -> outcome.message
            is MusicRecognitionOutcome.Failed -> outcome.message
        }

    /**
     * Any primary other than Shazam maps to the phone-only label, including the providers.last()
     * fallback.
     */
    fun modeLabel(context: Context): String =
        when (selectProvider(context).id) {
            "shazam_external" -> "EXTERNAL_PROVIDER_WITH_PHONE_FALLBACK"
            else -> "PHONE_FALLBACK_ONLY"
        }
}
