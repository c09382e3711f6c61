package com.zenrinix.wear.tools.sound

/** Qualitative classification of the measured loudness. */
enum class SoundCategory { CALM, MODERATE, HIGH, VERY_HIGH }
