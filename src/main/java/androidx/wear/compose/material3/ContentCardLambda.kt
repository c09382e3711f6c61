package androidx.wear.compose.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/** Forwards the captured card arguments, together with the composer and its flags, to the card body. */
class ContentCardLambda(
    val onClick: () -> Unit,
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
    val changed2: Int,
) : Function2<Composer?, Int?, Unit> {
  /**
   * content here is non-null, unlike the nullable content in BasicCardLambda. Captured values stay
   * fixed across calls.
   */
  public override operator fun invoke(composer: Composer?, changed: Int?) {
    // The order must match the callee, with the captured ints before the per-call composer and
    // changed. Nulls are forwarded unchecked.
    restartContentCard(onClick,
        modifier, onLongClick, contentDescription, enabled, shape, colors, border, padding,
        interactionSource, transformation, content, force, changed1, changed2, composer,
        changed)
  }
}
