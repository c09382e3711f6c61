/*
 * Pairs fifteen stored values with a two-argument function type, so the set can be held and later
 * passed on to restartConfirmDismissAlertDialog. Invoke adds the Composer and Int it receives
 * after the fields and returns that function's result. Nothing is computed or checked here, so
 * null Composer or Int arguments are passed through as they are.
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

class `AlertDialogKt$$ExternalSyntheticLambda6`(
    @JvmField val `f$0`: Boolean,
    @JvmField val `f$1`: () -> Unit,
    @JvmField val `f$2`: @Composable ((Modifier) -> Unit)?,
    @JvmField val `f$3`: @Composable (() -> Unit)?,
    @JvmField val `f$4`: Modifier,
    @JvmField val `f$5`: @Composable (Modifier) -> Unit,
    @JvmField val `f$6`: @Composable (() -> Unit)?,
    @JvmField val `f$7`: @Composable () -> Unit,
    @JvmField val `f$8`: Arrangement.Vertical,
    @JvmField val `f$9`: PaddingValues,
    @JvmField val `f$10`: DialogProperties,
    @JvmField val `f$11`: (IntSize) -> DpSize,
    @JvmField val `f$12`: Int,
    @JvmField val `f$13`: Int,
    @JvmField val `f$14`: Int
) : (Composer?, Int?) -> Any? {

    // Forwards the captured values, the composer and the int argument to the lambda body in AlertDialogLambdaTargets.kt.
    override operator fun invoke(composer: Composer?, changed: Int?): Any? {
        // Forwarding is positional. The three trailing Int fields, f$12 to f$14, have matching
        // types, as do the nullable composable slots f$3 and f$6, so a reordering would compile
        // yet send values to the wrong parameters.
        return restartConfirmDismissAlertDialog(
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
            `f$14`,
            composer,
            changed
        )
    }
}
