// Stand-in for androidx.wear.protolayout.TimelineBuilders (ProtoLayout, not served by any registry): timeline
// and entries keep what their builders are given.
package androidx.wear.protolayout

object TimelineBuilders {
    class Timeline(val timelineEntries: List<TimelineEntry>) {
        class Builder {
            private val entries = mutableListOf<TimelineEntry>()
            fun addTimelineEntry(entry: TimelineEntry) = apply { entries += entry }
            fun build() = Timeline(entries.toList())
        }
    }

    class TimelineEntry(val layout: LayoutElementBuilders.Layout?) {
        class Builder {
            private var layout: LayoutElementBuilders.Layout? = null
            fun setLayout(layout: LayoutElementBuilders.Layout) = apply { this.layout = layout }
            fun build() = TimelineEntry(layout)
        }
    }
}
