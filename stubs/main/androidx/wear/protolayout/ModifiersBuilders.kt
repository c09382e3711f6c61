// Stand-in for androidx.wear.protolayout.ModifiersBuilders (ProtoLayout, not served by any registry): the
// clickable modifier keeps its id and action so a test can read where a tap leads.
package androidx.wear.protolayout

object ModifiersBuilders {
    class Modifiers(val clickable: Clickable?) {
        class Builder {
            private var clickable: Clickable? = null
            fun setClickable(clickable: Clickable) = apply { this.clickable = clickable }
            fun build() = Modifiers(clickable)
        }
    }

    class Clickable(val id: String, val onClick: ActionBuilders.Action?) {
        class Builder {
            private var id = ""
            private var onClick: ActionBuilders.Action? = null
            fun setId(id: String) = apply { this.id = id }
            fun setOnClick(onClick: ActionBuilders.Action) = apply { this.onClick = onClick }
            fun build() = Clickable(id, onClick)
        }
    }
}
