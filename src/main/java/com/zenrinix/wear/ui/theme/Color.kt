/*
 * Six fixed colors shared as top-level Compose values for the app's UI.
 */
package com.zenrinix.wear.ui.theme

import androidx.compose.ui.graphics.Color

val CdNavy = Color(0xFF0B1F4D)
val CdCoral = Color(0xFFE85D4C)
val CdCream = Color(0xFFF7F3EE)
val CdInk = Color(0xFF121212)
val CdSlate = Color(0xFF8A93A6)
val CdSurface = Color(0xFF152844)
