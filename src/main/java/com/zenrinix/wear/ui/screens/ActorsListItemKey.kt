package com.zenrinix.wear.ui.screens

// Maps a list index to the key of the item at that index
class ActorsListItemKey(
    val key: (Any?) -> Any,
    val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * An index outside items throws IndexOutOfBoundsException; keys must stay distinct.
     */
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
