/*
 * Turns captured card arguments into calls of the library's Card, TitleCard and AppCard inside a
 * supplied composer. Each CardLambda object forwards its fields here in order. The matching
 * restart function builds a composable body and passes it to composeIn, which casts the body to
 * its two-argument form and calls it at once. composeIn needs a non-null composer, because the !!
 * throws NullPointerException otherwise, and it turns a null changed into 0. The WithDefaults
 * variants and restartContentCard only forward to a sibling, so each pair draws the same card.
 */
@file:Suppress("UNUSED_PARAMETER")

package androidx.wear.compose.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter

// Targets of the *CardLambda classes: each runs the library's card with the captured arguments in the
// given composer. Arguments go by position; a BoxScope slot is drawn in a Box inside the library's slot.
// The captured flag words (force, changed1, changed2) are unused.

/** Runs [body] in [composer]: a composable lambda is a (Composer, Int) -> Unit function. */
@Suppress("UNCHECKED_CAST")
internal fun composeIn(composer: Composer?, changed: Int?, body: @Composable () -> Unit) =
    (body as (Composer, Int) -> Unit)(composer!!, changed ?: 0)

/**
 * The result is whatever composeIn returns, which is Unit from the composable body, so callers use
 * this function only for the composition it performs.
 */
internal fun restartBasicCard(
    onClick: () -> Unit, modifier: Modifier, onLongClick: (() -> Unit)?, contentDescription: String?,
    enabled: Boolean, shape: Shape, colors: CardColors, border: BorderStroke?, padding: PaddingValues,
    interactionSource: MutableInteractionSource, transformation: SurfaceTransformation?,
    content: @Composable (BoxScope.() -> Unit)?, force: Int, changed1: Int, changed2: Int,
    composer: Composer?, changed: Int?,
) = composeIn(composer, changed) {
    // content runs with the inner Box's scope as its receiver, so BoxScope modifiers in it align
    // against this Box. A null content leaves an empty Box in the card.
    Card(onClick, modifier, onLongClick, contentDescription, enabled, shape, colors, border, padding,
        interactionSource, transformation) { Box { content?.invoke(this) } }
}

/**
 * This differs from restartBasicCard only in requiring content. A non-null value fits the nullable
 * parameter, so every argument, the three flag words included, passes through unchanged.
 */
internal fun restartContentCard(
    onClick: () -> Unit, modifier: Modifier, onLongClick: (() -> Unit)?, contentDescription: String?,
    enabled: Boolean, shape: Shape, colors: CardColors, border: BorderStroke?, padding: PaddingValues,
    interactionSource: MutableInteractionSource, transformation: SurfaceTransformation?,
    content: @Composable (BoxScope.() -> Unit), force: Int, changed1: Int, changed2: Int,
    composer: Composer?, changed: Int?,
) = restartBasicCard(onClick, modifier, onLongClick, contentDescription, enabled, shape, colors, border,
    padding, interactionSource, transformation, content, force, changed1, changed2, composer, changed)

/**
 * This takes one flag word fewer than restartBasicCard. painter sits just after onClick, matching
 * the Card overload that accepts a Painter.
 */
internal fun restartPainterCard(
    onClick: () -> Unit, painter: Painter, modifier: Modifier, onLongClick: (() -> Unit)?,
    contentDescription: String?, enabled: Boolean, shape: Shape, colors: CardColors, border: BorderStroke?,
    padding: PaddingValues, interactionSource: MutableInteractionSource, transformation: SurfaceTransformation?,
    content: @Composable (BoxScope.() -> Unit)?, force: Int, changed1: Int,
    composer: Composer?, changed: Int?,
) = composeIn(composer, changed) {
    // The same Box wrapping as restartBasicCard, with painter as the second argument of Card.
    Card(onClick, painter, modifier, onLongClick, contentDescription, enabled, shape, colors, border, padding,
        interactionSource, transformation) { Box { content?.invoke(this) } }
}

/**
 * changed2 is accepted so the argument list lines up with PainterCardWithDefaultsLambda. Only
 * force and changed1 go on, because restartPainterCard has no third flag word.
 */
internal fun restartPainterCardWithDefaults(
    onClick: () -> Unit, painter: Painter, modifier: Modifier, onLongClick: (() -> Unit)?,
    contentDescription: String?, enabled: Boolean, shape: Shape, colors: CardColors, border: BorderStroke?,
    padding: PaddingValues, interactionSource: MutableInteractionSource, transformation: SurfaceTransformation?,
    content: @Composable (BoxScope.() -> Unit)?, force: Int, changed1: Int, changed2: Int,
    composer: Composer?, changed: Int?,
) = restartPainterCard(onClick, painter, modifier, onLongClick, contentDescription, enabled, shape, colors,
    border, padding, interactionSource, transformation, content, force, changed1, composer, changed)

internal fun restartTitleCard(
    onClick: () -> Unit, content0: @Composable (BoxScope.() -> Unit)?, modifier: Modifier,
    onLongClick: (() -> Unit)?, contentDescription: String?, title: @Composable (() -> Unit),
    subtitle: @Composable (BoxScope.() -> Unit)?, enabled: Boolean, shape: Shape, colors: CardColors,
    border: BorderStroke?, padding: PaddingValues, interactionSource: MutableInteractionSource,
    transformation: SurfaceTransformation?, content1: @Composable (() -> Unit)?, force: Int, changed1: Int,
    changed2: Int, composer: Composer?, changed: Int?,
) = composeIn(composer, changed) {
    // content0 and subtitle each get their own Box, so a null one still yields an empty Box. title
    // is non-null and takes no receiver, so it is passed bare, and content1 is passed as it is,
    // null included.
    TitleCard(onClick, { Box { content0?.invoke(this) } }, modifier, onLongClick, contentDescription, title,
        { Box { subtitle?.invoke(this) } }, enabled, shape, colors, border, padding, interactionSource,
        transformation, content1)
}

internal fun restartPainterCardWithTitle(
    onClick: () -> Unit, painter: Painter, content0: @Composable (BoxScope.() -> Unit), modifier: Modifier,
    onLongClick: (() -> Unit)?, contentDescription: String?, title: @Composable (() -> Unit),
    subtitle: @Composable (BoxScope.() -> Unit)?, enabled: Boolean, shape: Shape, colors: CardColors,
    border: BorderStroke?, padding: PaddingValues, interactionSource: MutableInteractionSource,
    transformation: SurfaceTransformation?, content1: @Composable (() -> Unit)?, force: Int, changed1: Int,
    composer: Composer?, changed: Int?,
) = composeIn(composer, changed) {
    // content0 is non-null here, so it is called directly inside its Box rather than through
    // ?.invoke. subtitle keeps the null-safe call.
    TitleCard(onClick, painter, { Box { content0() } }, modifier, onLongClick, contentDescription, title,
        { Box { subtitle?.invoke(this) } }, enabled, shape, colors, border, padding, interactionSource,
        transformation, content1)
}

/**
 * This forwards everything except changed2, for the same reason as restartPainterCardWithDefaults.
 */
internal fun restartPainterCardWithTitleAndDefaults(
    onClick: () -> Unit, painter: Painter, content0: @Composable (BoxScope.() -> Unit), modifier: Modifier,
    onLongClick: (() -> Unit)?, contentDescription: String?, title: @Composable (() -> Unit),
    subtitle: @Composable (BoxScope.() -> Unit)?, enabled: Boolean, shape: Shape, colors: CardColors,
    border: BorderStroke?, padding: PaddingValues, interactionSource: MutableInteractionSource,
    transformation: SurfaceTransformation?, content1: @Composable (() -> Unit)?, force: Int, changed1: Int,
    changed2: Int, composer: Composer?, changed: Int?,
) = restartPainterCardWithTitle(onClick, painter, content0, modifier, onLongClick, contentDescription, title,
    subtitle, enabled, shape, colors, border, padding, interactionSource, transformation, content1, force,
    changed1, composer, changed)

internal fun restartAppCard(
    onClick: () -> Unit, content0: @Composable (BoxScope.() -> Unit)?, content1: @Composable (BoxScope.() -> Unit)?,
    modifier: Modifier, onLongClick: (() -> Unit)?, contentDescription: String?, enabled: Boolean, shape: Shape,
    colors: CardColors, border: BorderStroke?, padding: PaddingValues, interactionSource: MutableInteractionSource,
    transformation: SurfaceTransformation?, content2: @Composable (ColumnScope.() -> Unit)?,
    content3: @Composable (ColumnScope.() -> Unit)?, content4: @Composable (ColumnScope.() -> Unit)?,
    force: Int, changed1: Int, changed2: Int, composer: Composer?, changed: Int?,
) = composeIn(composer, changed) {
    // content0 and content1 go into Boxes and content2 and content3 into Columns, so each slot
    // gets a receiver of its declared scope. content4 is the trailing lambda and runs on the
    // library slot's own ColumnScope, with no extra Column around it.
    AppCard(onClick, { Box { content0?.invoke(this) } }, { Box { content1?.invoke(this) } }, modifier,
        onLongClick, contentDescription, enabled, shape, colors, border, padding, interactionSource,
        transformation, { Column { content2?.invoke(this) } }, { Column { content3?.invoke(this) } }) {
        // A null content4 leaves this slot empty.
        content4?.invoke(this)
    }
}
