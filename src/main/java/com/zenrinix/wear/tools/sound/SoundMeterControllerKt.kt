@file:JvmName("SoundMeterControllerKt")

package com.zenrinix.wear.tools.sound

/**
 * 3,600,000 ms is a one-hour cap per session.
 */
const val MAX_SESSION_MS = 3600000L
/**
 * At most five readings per second, fewer when a read is slow.
 */
const val SAMPLE_PERIOD_MS = 200L
