/*
 * Captures every argument of an app card call in read-only properties so the call can be repeated
 * as a function of a composer and an Int. Each invoke hands those stored values, in declared
 * order, to restartAppCard, then appends the caller's composer and Int unchanged. Nothing is
 * validated or mutated between calls.
 */
package androidx.wear.compose.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/** Forwards the captured card arguments, together with the composer and its flags, to the card body. */
class AppCardLambda(
    val onClick: () -> Unit,
    val content0: @Composable (BoxScope.() -> Unit)?,
    val content1: @Composable (BoxScope.() -> Unit)?,
    val modifier: Modifier,
    val onLongClick: (() -> Unit)?,
    val contentDescription: String?,
    val enabled: Boolean,
    val shape: Shape,
    val colors: CardColors,
    val border: BorderStroke?,
    val padding: PaddingValues,
    val interactionSource: MutableInteractionSource,
    val transformation: SurfaceTransformation?,
    val content2: @Composable (ColumnScope.() -> Unit)?,
    val content3: @Composable (ColumnScope.() -> Unit)?,
    val content4: @Composable (ColumnScope.() -> Unit)?,
    val force: Int,
    val changed1: Int,
    val changed2: Int,
) : Function2<Composer?, Int?, Unit> {
  public override operator fun invoke(composer: Composer?, changed: Int?) {
    // Arguments match by position. content0 and content1 share one type, as do content2 through
    // content4 and the three Int values, so swapping any of them still compiles but sends them to
    // the wrong parameters.
    restartAppCard(onClick, content0,
        content1, modifier, onLongClick, contentDescription, enabled, shape, colors, border,
        padding, interactionSource, transformation, content2, content3, content4, force,
        changed1, changed2, composer, changed)
  }
}
