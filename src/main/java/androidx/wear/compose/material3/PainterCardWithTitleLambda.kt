/*
 * Stores the arguments of a titled painter card call, including title, optional subtitle and two
 * content slots, in read-only properties. It replays them through restartPainterCardWithTitle each
 * time it is invoked with a composer and an Int.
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
class PainterCardWithTitleLambda(
    val onClick: () -> Unit,
    val painter: Painter,
    val content0: @Composable (BoxScope.() -> Unit),
    val modifier: Modifier,
    val onLongClick: (() -> Unit)?,
    val contentDescription: String?,
    val title: @Composable (() -> Unit),
    val subtitle: @Composable (BoxScope.() -> Unit)?,
    val enabled: Boolean,
    val shape: Shape,
    val colors: CardColors,
    val border: BorderStroke?,
    val padding: PaddingValues,
    val interactionSource: MutableInteractionSource,
    val transformation: SurfaceTransformation?,
    val content1: @Composable (() -> Unit)?,
    val force: Int,
    val changed1: Int,
) : Function2<Composer?, Int?, Unit> {
  public override operator fun invoke(composer: Composer?, changed: Int?) {
    // Matching is positional. content0 and subtitle are both BoxScope lambdas that differ only in
    // nullability, and force and changed1 are both Int, so any reordering here must follow
    // restartPainterCardWithTitle's parameters exactly. Only force and changed1 come before
    // composer, with no changed2.
    restartPainterCardWithTitle(onClick,
        painter, content0, modifier, onLongClick, contentDescription, title, subtitle, enabled,
        shape, colors, border, padding, interactionSource, transformation, content1, force,
        changed1, composer, changed)
  }
}
