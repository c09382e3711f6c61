/*
 * Lays out every watch screen as one scrollable ScalingLazyColumn. WearScreen fills the available
 * space, centers items horizontally, adds a centered title as the first item, then runs the
 * caller's content lambda inside the same list scope to add the remaining rows.
 */
package com.zenrinix.wear.ui.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.ScalingLazyColumn
import androidx.wear.compose.foundation.lazy.ScalingLazyListScope
import androidx.wear.compose.foundation.lazy.rememberScalingLazyListState
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text

/**
 * Squelette commun des écrans de la montre : un `ScalingLazyColumn` plein écran titré,
 * avec le contenu des lignes fourni par l'appelant.
 */
@Composable
fun WearScreen(
    title: String,
    modifier: Modifier = Modifier,
    content: ScalingLazyListScope.() -> Unit,
) {
    // The remembered state keeps the scroll position across recompositions; it stays local, so
    // callers cannot read or drive the scrolling.
    val listState = rememberScalingLazyListState()
    ScalingLazyColumn(
        modifier = modifier.fillMaxSize(),
        state = listState,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item {
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 4.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        // Caller rows are added after the title item, so the title is always the list's first
        // item.
        content()
    }
}
