/*
 * Turns captured argument lists into calls of the library's alert dialog composables. Each restart
 * function builds a composable body and hands it, with the composer and changed mask, to composeIn
 * from CardLambdaTargets.kt, which runs the body at once and throws if the composer is null.
 * Nullable slots are wrapped in non-null lambdas that call them only when present, so a missing
 * title or button still gives the dialog a slot, one that emits nothing. Button slots that take a
 * Modifier are called with the bare Modifier companion, so they get no modifiers of their own.
 */
@file:Suppress("UNUSED_PARAMETER")

package androidx.wear.compose.material3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.DialogProperties

// Targets of AlertDialogKt$$ExternalSyntheticLambda*: each runs the library's AlertDialog or
// AlertDialogContent with the captured arguments, by position, in the given composer. The captured
// (IntSize) -> DpSize and the trailing flag words have no library counterpart and are unused.

internal fun restartAlertDialog(
    visible: Boolean, onDismissRequest: () -> Unit, title: @Composable () -> Unit, modifier: Modifier,
    icon: @Composable (() -> Unit)?, text: @Composable (() -> Unit)?, verticalArrangement: Arrangement.Vertical,
    contentPadding: PaddingValues, properties: DialogProperties, size: (IntSize) -> DpSize, flags0: Int,
    flags1: Int, composer: Composer?, changed: Int?,
): Any? = composeIn(composer, changed) {
    // The parameter types already match the callee here, so every slot goes through unwrapped,
    // null icon and text included.
    AlertDialog(visible, onDismissRequest, title, modifier, icon, text, verticalArrangement, contentPadding, properties)
}

internal fun restartAlertDialogContent(
    title: @Composable (() -> Unit)?, modifier: Modifier, icon: @Composable (() -> Unit)?,
    text: @Composable (() -> Unit)?, verticalArrangement: Arrangement.Vertical, contentPadding: PaddingValues,
    size: (IntSize) -> DpSize, flags0: Int, flags1: Int, composer: Composer?, changed: Int?,
): Any? = composeIn(composer, changed) {
    // Only title needs a wrapper here; icon and text are forwarded as they are, nulls included.
    AlertDialogContent({ title?.invoke() }, modifier, icon, text, verticalArrangement, contentPadding)
}

internal fun restartEdgeButtonAlertDialog(
    visible: Boolean, onDismissRequest: () -> Unit, edgeButton: @Composable ((Modifier) -> Unit)?,
    title: @Composable (() -> Unit)?, modifier: Modifier, icon: @Composable (() -> Unit)?,
    text: @Composable () -> Unit, verticalArrangement: Arrangement.Vertical, contentPadding: PaddingValues,
    properties: DialogProperties, size: (IntSize) -> DpSize, flags0: Int, flags1: Int, flags2: Int,
    composer: Composer?, changed: Int?,
): Any? = composeIn(composer, changed) {
    // A null edgeButton or title still reaches the dialog as a non-null slot that emits nothing.
    // The edge button receives the empty Modifier.
    AlertDialog(visible, onDismissRequest, { edgeButton?.invoke(Modifier) }, { title?.invoke() }, modifier, icon,
        text, verticalArrangement, contentPadding, properties)
}

internal fun restartConfirmDismissAlertDialog(
    visible: Boolean, onDismissRequest: () -> Unit, confirmButton: @Composable ((Modifier) -> Unit)?,
    title: @Composable (() -> Unit)?, modifier: Modifier, dismissButton: @Composable (Modifier) -> Unit,
    icon: @Composable (() -> Unit)?, text: @Composable () -> Unit, verticalArrangement: Arrangement.Vertical,
    contentPadding: PaddingValues, properties: DialogProperties, size: (IntSize) -> DpSize, flags0: Int,
    flags1: Int, flags2: Int, composer: Composer?, changed: Int?,
): Any? = composeIn(composer, changed) {
    // dismissButton is non-null, so its wrapper calls it directly, while confirmButton and title
    // go through null-safe wrappers. In the callee, dismissButton comes after modifier and before
    // icon, unlike its place among this function's parameters.
    AlertDialog(visible, onDismissRequest, { confirmButton?.invoke(Modifier) }, { title?.invoke() }, modifier,
        { dismissButton(Modifier) }, icon, text, verticalArrangement, contentPadding, properties)
}

internal fun restartEdgeButtonAlertDialogContent(
    edgeButton: @Composable ((Modifier) -> Unit)?, title: @Composable (() -> Unit)?, modifier: Modifier,
    icon: @Composable (() -> Unit)?, text: @Composable () -> Unit, verticalArrangement: Arrangement.Vertical,
    contentPadding: PaddingValues, size: (IntSize) -> DpSize, flags0: Int, flags1: Int,
    composer: Composer?, changed: Int?,
): Any? = composeIn(composer, changed) {
    // Same wrapping as the edge-button dialog, without visible, onDismissRequest or properties,
    // since the content variant takes none of them.
    AlertDialogContent({ edgeButton?.invoke(Modifier) }, { title?.invoke() }, modifier, icon, text,
        verticalArrangement, contentPadding)
}

internal fun restartConfirmDismissAlertDialogContent(
    confirmButton: @Composable ((Modifier) -> Unit)?, title: @Composable (() -> Unit)?,
    dismissButton: @Composable (TextStyle) -> Unit, modifier: Modifier, icon: @Composable (() -> Unit)?,
    text: @Composable (() -> Unit)?, verticalArrangement: Arrangement.Vertical, contentPadding: PaddingValues,
    size: (IntSize) -> DpSize, flags0: Int, flags1: Int, composer: Composer?, changed: Int?,
): Any? = composeIn(composer, changed) {
    // The dismiss slot here takes a TextStyle rather than a Modifier, and it is always called with
    // TextStyle.Default, so it cannot see any style the card might supply.
    AlertDialogContent({ confirmButton?.invoke(Modifier) }, { title?.invoke() }, { dismissButton(TextStyle.Default) },
        modifier, icon, text, verticalArrangement, contentPadding)
}
