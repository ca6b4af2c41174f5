/*
 * Provides the three full-screen placeholder bodies for the gallery: an error card, an empty
 * invitation and a first-load spinner. Each one fills the space its parent gives it and centres
 * its content there. None of them holds state. Every action comes in as a callback, so the caller
 * decides what Retry, Dismiss and Start Drawing do. GalleryComposable shows at most one of them at
 * a time, in place of the grid.
 */
package com.velteto.letsdraw.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Brush
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A card centred on the screen with the error message and Dismiss / Retry buttons.
 */
@Composable
fun ErrorState(
    error: String,
    onRetry: () -> Unit,
    onDismiss: () -> Unit
) {
    // fillMaxSize with Center alignment places the card in the middle of whatever area the caller
    // gives this composable.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The padding is outside the card, so on a narrow screen the card keeps a 32 dp gap to the
        // edges.
        Card(
            modifier = Modifier.padding(32.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = GalleryTheme.Colors.whiteTransparent10)
        ) {
            // spacedBy puts 16 dp between the icon, the two texts and the button row, without
            // extra space above the first item or below the last.
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // No contentDescription because the icon is decorative; the title text below
                // carries the meaning for accessibility.
                Icon(
                    imageVector = Icons.Default.Error,
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    tint = GalleryTheme.Colors.error
                )
                Text(
                    text = "Oops! Something went wrong",
                    color = GalleryTheme.Colors.white,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                // The message is shown exactly as passed in, centred, and wraps onto more lines
                // when it is long.
                Text(
                    text = error,
                    color = GalleryTheme.Colors.whiteTransparent70,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
                // Dismiss comes first and Retry second, 12 dp apart. Only Retry is filled with the
                // accent colour, which marks it as the main action.
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    OutlinedButton(
                        onClick = onDismiss,
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = GalleryTheme.Colors.white
                        )
                    ) {
                        Text("Dismiss")
                    }
                    Button(
                        onClick = onRetry,
                        colors = ButtonDefaults.buttonColors(containerColor = GalleryTheme.Colors.accent)
                    ) {
                        Text("Retry")
                    }
                }
            }
        }
    }
}

/**
 * Shown when there are no saved drawings: an invitation whose button calls [onStartDrawing].
 */
@Composable
fun EmptyState(onStartDrawing: () -> Unit) {
    // Same centring as ErrorState, but with no card, so the invitation sits directly on the
    // screen's background.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The large faint icon is decorative, so it has no contentDescription.
            Icon(
                imageVector = Icons.Default.Palette,
                contentDescription = null,
                modifier = Modifier.size(120.dp),
                tint = GalleryTheme.Colors.whiteTransparent30
            )
            Text(
                text = "No Artwork Yet",
                color = GalleryTheme.Colors.white,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Create your first drawing and it will appear here!",
                color = GalleryTheme.Colors.whiteTransparent70,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )
            // The top padding adds 16 dp to the column's 24 dp spacing, so the button sits a
            // little further from the text than the other items sit from each other.
            Button(
                onClick = onStartDrawing,
                modifier = Modifier.padding(top = 16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = GalleryTheme.Colors.accent)
            ) {
                Icon(
                    imageVector = Icons.Default.Brush,
                    contentDescription = null
                )
                // This spacer separates the brush icon from the label inside the button.
                Spacer(modifier = Modifier.width(8.dp))
                Text("Start Drawing")
            }
        }
    }
}

/**
 * Shown while the first load runs and no drawings are known yet.
 */
@Composable
fun InitialLoadingState() {
    // The spinner has no progress value, so it spins until GalleryComposable stops choosing this
    // state.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The spinner is white rather than the default colour so it stands out against the
            // dark background gradient.
            CircularProgressIndicator(
                modifier = Modifier.size(48.dp),
                color = GalleryTheme.Colors.white
            )
            Text(
                text = "Loading your artwork...",
                color = GalleryTheme.Colors.whiteTransparent70,
                fontSize = 16.sp
            )
        }
    }
}
