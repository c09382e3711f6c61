/*
 * Captures fourteen values and runs restartEdgeButtonAlertDialog with them when invoked. They
 * include a Boolean, a plain callback, an optional composable that takes a Modifier, and three
 * trailing Int values. The Composer and Int given to invoke are appended after the fourteen
 * fields, and the result of restartEdgeButtonAlertDialog is returned as is.
 */
package androidx.wear.compose.material3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.DialogProperties

class `AlertDialogKt$$ExternalSyntheticLambda3`(
    @JvmField val `f$0`: Boolean,
    @JvmField val `f$1`: () -> Unit,
    @JvmField val `f$2`: @Composable ((Modifier) -> Unit)?,
    @JvmField val `f$3`: @Composable (() -> Unit)?,
    @JvmField val `f$4`: Modifier,
    @JvmField val `f$5`: @Composable (() -> Unit)?,
    @JvmField val `f$6`: @Composable () -> Unit,
    @JvmField val `f$7`: Arrangement.Vertical,
    @JvmField val `f$8`: PaddingValues,
    @JvmField val `f$9`: DialogProperties,
    @JvmField val `f$10`: (IntSize) -> DpSize,
    @JvmField val `f$11`: Int,
    @JvmField val `f$12`: Int,
    @JvmField val `f$13`: Int
) : (Composer?, Int?) -> Any? {

    // Forwards the captured values, the composer and the int argument to the lambda body in AlertDialogLambdaTargets.kt.
    override operator fun invoke(composer: Composer?, changed: Int?): Any? {
        // f$11, f$12 and f$13 are all Int and are passed by position, so their order must follow
        // the parameter list exactly.
        return restartEdgeButtonAlertDialog(
            `f$0`,
            `f$1`,
            `f$2`,
            `f$3`,
            `f$4`,
            `f$5`,
            `f$6`,
            `f$7`,
            `f$8`,
            `f$9`,
            `f$10`,
            `f$11`,
            `f$12`,
            `f$13`,
            composer,
            changed
        )
    }
}
