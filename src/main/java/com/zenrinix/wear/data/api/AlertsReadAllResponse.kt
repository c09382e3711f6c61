package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

/**
 * The server's response to marking all alerts as read. [updated] is how many
 * alerts were marked read; [unread] is the unread count afterwards.
 * Defaults let a partial body still decode.
 */
@Serializable
data class AlertsReadAllResponse(
    val ok: Boolean = false,
    val updated: Int = 0,
    val unread: Int = 0,
)
