@file:JvmName("SoundLevelAnalyzerKt")

package com.zenrinix.wear.tools.sound

/** Duration formatted as m:ss. */
fun formatDurationMs(ms: Long): String {
    // A negative duration shows as 0:00. Minutes never roll over into hours, so 3725000 ms gives
    // "62:05".
    val totalSec = (ms / 1000).coerceAtLeast(0)
    val m = totalSec / 60
    val s = totalSec % 60
    return "%d:%02d".format(m, s)
}

/** Human label for a category. */
fun categoryLabel(category: SoundCategory): String = when (category) {
    SoundCategory.CALM -> "Calme"
    SoundCategory.MODERATE -> "Modéré"
    SoundCategory.HIGH -> "Élevé"
    SoundCategory.VERY_HIGH -> "Très élevé"
}
