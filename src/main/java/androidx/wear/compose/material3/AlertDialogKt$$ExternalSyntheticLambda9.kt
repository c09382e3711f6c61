/*
 * Captures eleven values, including a composable that takes a TextStyle, and behaves as a function
 * of a Composer and an Int. Invoke sends the fields in order to
 * restartConfirmDismissAlertDialogContent, then the two call arguments, and returns what that call
 * returns. No argument is checked or changed on the way.
 */
package androidx.wear.compose.material3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize

class `AlertDialogKt$$ExternalSyntheticLambda9`(
    @JvmField val `f$0`: @Composable ((Modifier) -> Unit)?,
    @JvmField val `f$1`: @Composable (() -> Unit)?,
    @JvmField val `f$2`: @Composable (TextStyle) -> Unit,
    @JvmField val `f$3`: Modifier,
    @JvmField val `f$4`: @Composable (() -> Unit)?,
    @JvmField val `f$5`: @Composable (() -> Unit)?,
    @JvmField val `f$6`: Arrangement.Vertical,
    @JvmField val `f$7`: PaddingValues,
    @JvmField val `f$8`: (IntSize) -> DpSize,
    @JvmField val `f$9`: Int,
    @JvmField val `f$10`: Int
) : (Composer?, Int?) -> Any? {

    // Forwards the captured values, the composer and the int argument to the lambda body in AlertDialogLambdaTargets.kt.
    override operator fun invoke(composer: Composer?, changed: Int?): Any? {
        // Matching types make order errors silent: f$4 and f$5 are both nullable composables, and
        // f$9 and f$10 are both Int.
        return restartConfirmDismissAlertDialogContent(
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
            composer,
            changed
        )
    }
}
