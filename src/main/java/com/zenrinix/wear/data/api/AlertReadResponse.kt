package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

/**
 * The server's response to marking a single alert as read: an [ok] flag and
 * the alert [item], if one was returned.
 * Defaults let an empty-body 200 decode too.
 */
@Serializable
data class AlertReadResponse(
    val ok: Boolean = false,
    val item: AlertDto? = null,
)
