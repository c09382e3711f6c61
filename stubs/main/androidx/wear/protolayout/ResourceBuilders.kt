// Stand-in for androidx.wear.protolayout.ResourceBuilders (ProtoLayout, not served by any registry): the
// resources answer, holding only its version.
package androidx.wear.protolayout

object ResourceBuilders {
    class Resources(val version: String) {
        class Builder {
            private var version = ""
            fun setVersion(version: String) = apply { this.version = version }
            fun build() = Resources(version)
        }
    }
}
