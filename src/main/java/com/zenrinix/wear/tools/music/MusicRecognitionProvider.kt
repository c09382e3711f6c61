/*
 * Contract that every recognition source implements. The id values drive selection, and
 * "phone_fallback" is handled specially.
 */
package com.zenrinix.wear.tools.music

import android.content.Context

/**
 * Providers de reconnaissance musicale.
 */
interface MusicRecognitionProvider {
    val id: String
    val displayName: String
    fun isAvailable(context: Context): Boolean
    fun recognize(context: Context): MusicRecognitionOutcome
}
