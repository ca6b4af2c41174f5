/*
 * Shows the view model's images in a horizontal pager and keeps the view model's current slide
 * index in step with the page on screen. Whether the controls are visible comes from
 * uiState.areControlsVisible, and a tap on the image toggles it. Both control bars fade in and out
 * together. The top bar closes the slideshow through the view model. The bottom buttons call
 * GalleryActions with no argument, so the index kept by the pager effect is the only link between
 * them and the page shown.
 */
package com.velteto.letsdraw.gallery

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage

/**
 * Full-screen slideshow over the gallery's drawings, starting at the view model's current slide.
 * Swiping changes the current slide, a tap shows or hides the controls: Back at the top, and
 * delete / edit / share of the current drawing at the bottom. System back is handled by
 * GalleryActivity.
 */
@Composable
fun SlideShowComposable(
    viewModel: GalleryViewModel,
    actions: GalleryActions
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The pager's page count and each page's content read this list, so a page index is always
    // below images.size in the same composition.
    val images = uiState.images

    // The initial page is read once; afterwards the pager drives the view model's index.
    val pagerState = rememberPagerState(initialPage = uiState.currentSlideIndex) { images.size }

    // Keyed on pagerState, so the collector starts once for each pager state. snapshotFlow emits
    // the starting page first and then only when the page changes. At start this writes back the
    // index the pager was built from.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page ->
            viewModel.setCurrentSlideIndex(page)
        }
    }

    // The black background fills the bars left around a drawing whose shape differs from the
    // screen's.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            val image = images[page]
            // Fit shows the whole drawing, unlike the grid's Crop. The clickable has no
            // indication, so a tap only toggles the controls and shows no ripple.
            AsyncImage(
                model = rememberImageRequest(image.imagePath),
                contentDescription = image.imageTitle,
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { viewModel.toggleControlsVisibility() },
                contentScale = ContentScale.Fit
            )
        }

        // The top and bottom bars use separate AnimatedVisibility blocks so each one can align to
        // its own edge of the Box. Both read the same flag, so they appear and disappear together.
        AnimatedVisibility(
            visible = uiState.areControlsVisible,
            enter = fadeIn(),
            exit = fadeOut(),
            modifier = Modifier.align(Alignment.TopCenter)
        ) {
            // Back here calls closeSlideshow on the view model instead of taking a callback from
            // the caller.
            SlideShowTopControls(onBackClick = { viewModel.closeSlideshow() })
        }

        AnimatedVisibility(
            visible = uiState.areControlsVisible,
            enter = fadeIn(),
            exit = fadeOut(),
            modifier = Modifier.align(Alignment.BottomCenter)
        ) {
            SlideShowBottomControls(
                onDeleteClick = { actions.deleteCurrentImage() },
                onEditClick = { actions.editCurrentImage() },
                onShareClick = { actions.shareCurrentImage() }
            )
        }
    }
}

/**
 * Modifier order matters here. The background comes before statusBarsPadding, so the gradient
 * reaches under the status bar, while the Back button sits below it.
 */
@Composable
private fun SlideShowTopControls(onBackClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(GalleryTheme.Gradients.topControlsGradient)
            .statusBarsPadding()
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBackClick) {
            @Suppress("DEPRECATION")
            Icon(Icons.Default.ArrowBack, "Back", tint = GalleryTheme.Colors.white)
        }
    }
}

@Composable
private fun SlideShowBottomControls(
    onDeleteClick: () -> Unit,
    onEditClick: () -> Unit,
    onShareClick: () -> Unit
) {
    // Same order as the top bar: the gradient extends under the navigation bar and the buttons
    // stay above it. SpaceEvenly puts equal gaps around all three buttons.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(GalleryTheme.Gradients.bottomControlsGradient)
            .navigationBarsPadding()
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SlideShowActionButton(Icons.Default.Delete, "Delete", onDeleteClick)
        SlideShowActionButton(Icons.Default.Edit, "Edit", onEditClick)
        SlideShowActionButton(Icons.Default.Share, "Share", onShareClick)
    }
}

/**
 * A round icon button with its label underneath.
 */
@Composable
private fun SlideShowActionButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The half-transparent black disc behind each icon keeps the white icon visible over
        // bright drawings.
        IconButton(
            onClick = onClick,
            modifier = Modifier.background(GalleryTheme.Colors.blackTransparent50, CircleShape)
        ) {
            Icon(icon, contentDescription = label, tint = GalleryTheme.Colors.white)
        }
        Text(
            text = label,
            color = GalleryTheme.Colors.whiteTransparent70,
            fontSize = 12.sp
        )
    }
}
