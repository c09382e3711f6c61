/*
 * Keeps the arguments of a painter card call, including its Painter and a non-null content lambda,
 * in read-only properties. It forwards them to restartPainterCard whenever the object is invoked
 * with a composer and an Int.
 */
package androidx.wear.compose.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter

/** Forwards the captured card arguments, together with the composer and its flags, to the card body. */
class PainterCardLambda(
    val onClick: () -> Unit,
    val painter: Painter,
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
    val content: @Composable (BoxScope.() -> Unit),
    val force: Int,
    val changed1: Int,
) : Function2<Composer?, Int?, Unit> {
  public override operator fun invoke(composer: Composer?, changed: Int?) {
    // Only force and changed1 come before composer here, with no changed2, so the argument count
    // and order must match restartPainterCard exactly. The stored values are reused unchanged on
    // every invocation.
    restartPainterCard(onClick,
        painter, modifier, onLongClick, contentDescription, enabled, shape, colors, border,
        padding, interactionSource, transformation, content, force, changed1, composer,
        changed)
  }
}
