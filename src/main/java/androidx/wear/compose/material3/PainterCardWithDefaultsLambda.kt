/*
 * Captures the arguments of a painter card call, with a nullable content lambda and a changed2
 * value beyond what PainterCardLambda stores. It forwards them to restartPainterCardWithDefaults
 * whenever invoked with a composer and an Int.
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
class PainterCardWithDefaultsLambda(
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
    val content: @Composable (BoxScope.() -> Unit)?,
    val force: Int,
    val changed1: Int,
    val changed2: Int,
) : Function2<Composer?, Int?, Unit> {
  public override operator fun invoke(composer: Composer?, changed: Int?) {
    // Arguments go by position, so this order must mirror restartPainterCardWithDefaults. force,
    // changed1 and changed2 are all Int, and a swap among them would still compile. content may be
    // null and is passed through without a check.
    restartPainterCardWithDefaults(onClick,
        painter, modifier, onLongClick, contentDescription, enabled, shape, colors, border,
        padding, interactionSource, transformation, content, force, changed1, changed2,
        composer, changed)
  }
}
