package com.zenrinix.wear.ui.screens

import com.zenrinix.wear.data.api.EventDto

// Maps an item index to the key of the event at that position.
internal class NearbyItemKey(
    private val key: (EventDto) -> Any,
    private val items: List<EventDto>,
) : (Int) -> Any {
    /**
     * Index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
