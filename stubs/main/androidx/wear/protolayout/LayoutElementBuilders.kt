// Stand-in for androidx.wear.protolayout.LayoutElementBuilders (ProtoLayout, not served by any registry): the
// layout, text, font style and column that NextEventTileService builds, each keeping what it is given. Nothing
// draws them (the watch's tile renderer is not rebuilt).
package androidx.wear.protolayout

/**
 * Builders here only store what they are given and return plain objects that expose those values
 * as properties. ProtoLayout's builders instead produce protocol buffer-backed elements for the
 * tile renderer; here nothing is serialized or drawn.
 */
object LayoutElementBuilders {
    const val TEXT_OVERFLOW_ELLIPSIZE_END = 2
    const val FONT_WEIGHT_BOLD = 700

    interface LayoutElement

    class Layout(val root: LayoutElement?) {
        class Builder {
            private var root: LayoutElement? = null
            fun setRoot(root: LayoutElement) = apply { this.root = root }
            fun build() = Layout(root)
        }
    }

    class Text(val text: String, val maxLines: Int, val overflow: Int, val fontStyle: FontStyle?) : LayoutElement {
        class Builder {
            private var text = ""
            private var maxLines = 1
            private var overflow = 0
            private var fontStyle: FontStyle? = null
            fun setText(text: String) = apply { this.text = text }
            fun setMaxLines(maxLines: Int) = apply { this.maxLines = maxLines }
            fun setOverflow(overflow: Int) = apply { this.overflow = overflow }
            fun setFontStyle(fontStyle: FontStyle) = apply { this.fontStyle = fontStyle }
            fun build() = Text(text, maxLines, overflow, fontStyle)
        }
    }

    class FontStyle(val size: DimensionBuilders.SpProp?, val weight: Int?, val color: ColorBuilders.ColorProp?) {
        class Builder {
            private var size: DimensionBuilders.SpProp? = null
            private var weight: Int? = null
            private var color: ColorBuilders.ColorProp? = null
            fun setSize(size: DimensionBuilders.SpProp) = apply { this.size = size }
            fun setWeight(weight: Int) = apply { this.weight = weight }
            fun setColor(color: ColorBuilders.ColorProp) = apply { this.color = color }
            fun build() = FontStyle(size, weight, color)
        }
    }

    class Column(
        val width: DimensionBuilders.ContainerDimension?,
        val contents: List<LayoutElement>,
        val modifiers: ModifiersBuilders.Modifiers?,
    ) : LayoutElement {
        class Builder {
            private var width: DimensionBuilders.ContainerDimension? = null
            private val contents = mutableListOf<LayoutElement>()
            private var modifiers: ModifiersBuilders.Modifiers? = null
            fun setWidth(width: DimensionBuilders.ContainerDimension) = apply { this.width = width }
            fun addContent(content: LayoutElement) = apply { contents += content }
            fun setModifiers(modifiers: ModifiersBuilders.Modifiers) = apply { this.modifiers = modifiers }
            fun build() = Column(width, contents.toList(), modifiers)
        }
    }
}
