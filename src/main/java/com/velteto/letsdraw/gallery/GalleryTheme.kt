package com.velteto.letsdraw.gallery

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Shared colours and brushes of the gallery and slideshow screens.
 */
object GalleryTheme {

    object Colors {
        val primaryDark = Color(0xFF1A1A2E)
        val primaryMedium = Color(0xFF16213E)
        val primaryLight = Color(0xFF0F3460)
        val accent = Color(0xFF4ECDC4)
        val adSpace = Color(0xFF2D1B69)
        val white = Color.White
        val whiteTransparent10 = Color.White.copy(alpha = 0.1f)
        val whiteTransparent30 = Color.White.copy(alpha = 0.3f)
        val whiteTransparent50 = Color.White.copy(alpha = 0.5f)
        val whiteTransparent70 = Color.White.copy(alpha = 0.7f)
        val blackTransparent50 = Color.Black.copy(alpha = 0.5f)
        val blackTransparent60 = Color.Black.copy(alpha = 0.6f)
        val blackTransparent70 = Color.Black.copy(alpha = 0.7f)
        val error = Color.Red.copy(alpha = 0.7f)
    }

    /**
     * Vertical gradients built from [Colors]: the screen background darkens upwards from
     * primaryLight to primaryDark; the top controls fade out downwards, the bottom controls and
     * the image overlay darken downwards.
     */
    object Gradients {
        val backgroundGradient = Brush.verticalGradient(
            listOf(Colors.primaryDark, Colors.primaryMedium, Colors.primaryLight)
        )
        val topControlsGradient = Brush.verticalGradient(
            listOf(Colors.blackTransparent70, Color.Transparent)
        )
        val bottomControlsGradient = Brush.verticalGradient(
            listOf(Color.Transparent, Colors.blackTransparent70)
        )
        val imageOverlayGradient = Brush.verticalGradient(
            listOf(Color.Transparent, Colors.blackTransparent70)
        )
    }
}
