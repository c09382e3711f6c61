package com.zenrinix.wear.ui.screens

import androidx.compose.runtime.Composable
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope

/** One row of a ScalingLazyColumn, drawn at its list [index]. */
internal interface ListItem {
    @Composable
    fun ScalingLazyListItemScope.Item(index: Int)
}
