/*
 * Stores nine values and, when invoked with a Composer and an Int, passes them with those two
 * arguments to restartAlertDialogContent, returning its result. The fields are vals, so repeated
 * calls reuse the same captured values and only the two call arguments change.
 */
package androidx.wear.compose.material3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize

class `AlertDialogKt$$ExternalSyntheticLambda1`(
    @JvmField val `f$0`: @Composable (() -> Unit)?,
    @JvmField val `f$1`: Modifier,
    @JvmField val `f$2`: @Composable (() -> Unit)?,
    @JvmField val `f$3`: @Composable (() -> Unit)?,
    @JvmField val `f$4`: Arrangement.Vertical,
    @JvmField val `f$5`: PaddingValues,
    @JvmField val `f$6`: (IntSize) -> DpSize,
    @JvmField val `f$7`: Int,
    @JvmField val `f$8`: Int
) : (Composer?, Int?) -> Any? {

    // Forwards the captured values, the composer and the int argument to the lambda body in AlertDialogLambdaTargets.kt.
    override operator fun invoke(composer: Composer?, changed: Int?): Any? {
        // f$2 and f$3 share one nullable composable type and f$7 and f$8 are both Int, so a
        // reordering here would compile yet mismatch parameters.
        return restartAlertDialogContent(
            `f$0`,
            `f$1`,
            `f$2`,
            `f$3`,
            `f$4`,
            `f$5`,
            `f$6`,
            `f$7`,
            `f$8`,
            composer,
            changed
        )
    }
}
