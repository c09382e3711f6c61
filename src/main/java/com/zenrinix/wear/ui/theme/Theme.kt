/*
 * Wraps content in Wear Material 3's MaterialTheme, passing no color scheme, so library defaults
 * apply.
 */
package com.zenrinix.wear.ui.theme

import androidx.compose.runtime.Composable
import androidx.wear.compose.material3.MaterialTheme

@Composable
fun ZenrinixTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        content = content,
    )
}
