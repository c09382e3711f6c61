package com.zenrinix.wear.tools.sound

/**
 * Thresholds (in estimated dB(A)) of the sound measurement tool, kept in a single place.
 */
object SoundLevelThresholds {

    /** Below this value the environment is considered calm. */
    const val CALM_MAX = 55.0

    /** Moderate zone (from [CALM_MAX] to this value). */
    const val MODERATE_MAX = 70.0

    /** High zone (from [MODERATE_MAX] to this value); above is "very high". */
    const val HIGH_MAX = 85.0

    /**
     * Level above which a discreet alert is triggered: levels ≥ [HIGH_MAX] are alarming
     * (sustained intense noise).
     */
    const val ALERT_DB = HIGH_MAX

    /** Duration of sustained exposure above [ALERT_DB] required before alerting. */
    const val ALERT_DURATION_MS = 15 * 60 * 1000L

    /** Minimum interval between two alerts during one session (anti-spam). */
    const val ALERT_COOLDOWN_MS = 30 * 60 * 1000L
}
