/*
 * Holds the arguments of a basic card call in read-only properties and passes them to
 * restartBasicCard whenever the object is invoked with a composer and an Int, so repeated calls
 * differ only in those two values.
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

/** Forwards the captured card arguments, together with the composer and its flags, to the card body. */
class BasicCardLambda(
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
    val content: @Composable (BoxScope.() -> Unit)?,
    val force: Int,
    val changed1: Int,
    val changed2: Int,
) : Function2<Composer?, Int?, Unit> {
  public override operator fun invoke(composer: Composer?, changed: Int?) {
    // force, changed1 and changed2 are adjacent Ints passed by position before composer. Their
    // order must match restartBasicCard, since a swap still type-checks.
    restartBasicCard(onClick,
        modifier, onLongClick, contentDescription, enabled, shape, colors, border, padding,
        interactionSource, transformation, content, force, changed1, changed2, composer,
        changed)
  }
}
