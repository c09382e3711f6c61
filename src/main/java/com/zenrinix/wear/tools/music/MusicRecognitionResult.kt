/*
 * Song metadata. Only provider is required, and every other field defaults to null.
 */
package com.zenrinix.wear.tools.music

data class MusicRecognitionResult(
    val title: String? = null,
    val artist: String? = null,
    val album: String? = null,
    val coverUrl: String? = null,
    val provider: String,
    val externalUrl: String? = null,
)
