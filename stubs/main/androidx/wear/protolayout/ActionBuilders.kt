// Stand-in for androidx.wear.protolayout.ActionBuilders (ProtoLayout, not served by any registry): a launch
// action naming the activity a tap opens, kept as given (no renderer here turns it into an Intent).
package androidx.wear.protolayout

object ActionBuilders {
    interface Action

    class LaunchAction(val androidActivity: AndroidActivity?) : Action {
        class Builder {
            private var androidActivity: AndroidActivity? = null
            fun setAndroidActivity(activity: AndroidActivity) = apply { androidActivity = activity }
            fun build() = LaunchAction(androidActivity)
        }
    }

    class AndroidActivity(val packageName: String, val className: String) {
        class Builder {
            private var packageName = ""
            private var className = ""
            fun setPackageName(packageName: String) = apply { this.packageName = packageName }
            fun setClassName(className: String) = apply { this.className = className }
            fun build() = AndroidActivity(packageName, className)
        }
    }
}
