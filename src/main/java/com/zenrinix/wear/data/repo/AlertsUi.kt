/*
 * Alert items, unread count and paging flag prepared for display.
 */
package com.zenrinix.wear.data.repo

import com.zenrinix.wear.data.api.AlertDto

data class AlertsUi(
    val items: List<AlertDto>,
    val unread: Int,
    val hasMore: Boolean = false,
)
