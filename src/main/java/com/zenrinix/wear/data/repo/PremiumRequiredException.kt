package com.zenrinix.wear.data.repo

/** Fonction réservée au Premium. */
class PremiumRequiredException(message: String? = null) : Exception(message ?: "Fonction Premium")
