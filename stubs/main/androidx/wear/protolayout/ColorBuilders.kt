// Stand-in for androidx.wear.protolayout.ColorBuilders (ProtoLayout, not served by any registry): an ARGB
// colour kept as given.
package androidx.wear.protolayout

object ColorBuilders {
    data class ColorProp(val argb: Int)

    fun argb(argb: Int) = ColorProp(argb)
}
