/*
 * Holds twelve values captured at construction and exposes them as a function of a nullable
 * Composer and a nullable Int. Each invoke call hands all twelve to restartAlertDialog in field
 * order, followed by the two call arguments, and returns that call's result unchanged.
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

class `AlertDialogKt$$ExternalSyntheticLambda0`(
    @JvmField val `f$0`: Boolean,
    @JvmField val `f$1`: () -> Unit,
    @JvmField val `f$2`: @Composable () -> Unit,
    @JvmField val `f$3`: Modifier,
    @JvmField val `f$4`: @Composable (() -> Unit)?,
    @JvmField val `f$5`: @Composable (() -> Unit)?,
    @JvmField val `f$6`: Arrangement.Vertical,
    @JvmField val `f$7`: PaddingValues,
    @JvmField val `f$8`: DialogProperties,
    @JvmField val `f$9`: (IntSize) -> DpSize,
    @JvmField val `f$10`: Int,
    @JvmField val `f$11`: Int
) : (Composer?, Int?) -> Any? {

    // Forwards the captured values, the composer and the int argument to the lambda body in AlertDialogLambdaTargets.kt.
    override operator fun invoke(composer: Composer?, changed: Int?): Any? {
        // Arguments go by position, so field order must match the parameter order. f$10 and f$11
        // are both Int, so swapping them would still compile but send each value to the wrong
        // parameter.
        return restartAlertDialog(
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
            composer,
            changed
        )
    }
}
