/*
 * Keeps ten values fixed at construction and, on each invoke, passes them in field order plus the
 * given Composer and Int to restartEdgeButtonAlertDialogContent, returning its result. Only the
 * two invoke arguments vary between calls.
 */
package androidx.wear.compose.material3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize

class `AlertDialogKt$$ExternalSyntheticLambda8`(
    @JvmField val `f$0`: @Composable ((Modifier) -> Unit)?,
    @JvmField val `f$1`: @Composable (() -> Unit)?,
    @JvmField val `f$2`: Modifier,
    @JvmField val `f$3`: @Composable (() -> Unit)?,
    @JvmField val `f$4`: @Composable () -> Unit,
    @JvmField val `f$5`: Arrangement.Vertical,
    @JvmField val `f$6`: PaddingValues,
    @JvmField val `f$7`: (IntSize) -> DpSize,
    @JvmField val `f$8`: Int,
    @JvmField val `f$9`: Int
) : (Composer?, Int?) -> Any? {

    // Forwards the captured values, the composer and the int argument to the lambda body in AlertDialogLambdaTargets.kt.
    override operator fun invoke(composer: Composer?, changed: Int?): Any? {
        // f$8 and f$9 are both Int, and f$1 and f$3 share a nullable composable type, so the order
        // here must match the parameter list.
        return restartEdgeButtonAlertDialogContent(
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
            composer,
            changed
        )
    }
}
