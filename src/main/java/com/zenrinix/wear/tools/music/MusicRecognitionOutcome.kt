/*
 * Result of one recognition attempt. Unavailable and Failed make recognizeWithFallback try the
 * phone provider, while Launched is final.
 */
package com.zenrinix.wear.tools.music

sealed class MusicRecognitionOutcome {
    data class Launched(val providerId: String, val message: String) : MusicRecognitionOutcome()
    data class Unavailable(val message: String) : MusicRecognitionOutcome()
    data class Failed(val message: String) : MusicRecognitionOutcome()
}
