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
class PainterCardWithTitleAndDefaultsLambda(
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
    val changed2: Int,
) : Function2<Composer?, Int?, Unit> {
  /**
   * Same captured arguments as PainterCardWithTitleLambda plus changed2. Every call reuses them, and only
   * composer and changed come from the caller.
   */
  public override operator fun invoke(composer: Composer?, changed: Int?) {
    // content0 and subtitle share a BoxScope receiver type, so a swap may compile unnoticed. The
    // order must match the callee, and composer and changed go last without null checks.
    restartPainterCardWithTitleAndDefaults(onClick,
        painter, content0, modifier, onLongClick, contentDescription, title, subtitle, enabled,
        shape, colors, border, padding, interactionSource, transformation, content1, force,
        changed1, changed2, composer, changed)
  }
}
