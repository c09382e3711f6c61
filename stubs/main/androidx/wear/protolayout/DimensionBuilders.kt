// Stand-in for androidx.wear.protolayout.DimensionBuilders (ProtoLayout, not served by any registry): the
// two dimensions NextEventTileService uses, as plain values.
package androidx.wear.protolayout

object DimensionBuilders {
    interface ContainerDimension

    data class SpProp(val value: Float)

    object ExpandedDimensionProp : ContainerDimension

    fun sp(value: Float) = SpProp(value)

    fun expand() = ExpandedDimensionProp
}
