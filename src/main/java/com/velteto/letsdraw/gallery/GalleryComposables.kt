/*
 * Renders the gallery screen from the view model's uiState. It collects the state, picks one body
 * (initial loading, error, empty or grid) and sends taps back either to the view model or to the
 * caller's callbacks. The grid keys each cell by image path and reports a tap by its list index,
 * which goes to openSlideshow. rememberImageRequest is also used by the slideshow, so both screens
 * load drawings from their files with the same request settings.
 */
package com.velteto.letsdraw.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.velteto.letsdraw.R
import com.velteto.letsdraw.ads.BannerAdReusableHiddenForPhoneLandscape
import com.velteto.utils.bitmap.BitmapInfo
import java.io.File

/**
 * The gallery screen: a top bar with Back, the saved drawings in a grid (or the loading, error
 * or empty state) and the reusable banner at the bottom. Tapping a drawing opens the slideshow
 * on it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GalleryComposable(
    viewModel: GalleryViewModel,
    onNewDrawingClick: () -> Unit,
    onBackClick: () -> Unit
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // recomposes this screen for each new state it gets.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The context is read here because the Retry lambda runs outside composition, where
    // LocalContext cannot be read, and loadImages needs it.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(GalleryTheme.Gradients.backgroundGradient)
    ) {
        // The transparent container lets the Column's background gradient show through behind the
        // bar.
        TopAppBar(
            title = {
                Text(
                    "Gallery",
                    color = GalleryTheme.Colors.white,
                    fontWeight = FontWeight.Bold
                )
            },
            navigationIcon = {
                IconButton(onClick = onBackClick) {
                    @Suppress("DEPRECATION")
                    Icon(Icons.Default.ArrowBack, "Back", tint = GalleryTheme.Colors.white)
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
        )

        // weight(1f) gives this box all the height left over by the top bar and the banner. This
        // keeps the banner at the bottom whichever state is shown.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // Reading error once lets the null check and the value passed to ErrorState come from
            // the same read, and lets Kotlin treat it as non-null in that branch.
            val error = uiState.error
            // The first matching branch wins. Loading with 5 images and no error shows the grid.
            // An error with images present replaces the grid with the error card. No images, not
            // loading and no error gives EmptyState.
            when {
                // While reloading with drawings already shown, the grid stays visible.
                uiState.isLoading && uiState.images.isEmpty() -> InitialLoadingState()
                // Dismiss only clears the error, so the next state falls through to the empty
                // state or the grid.
                error != null -> ErrorState(
                    error = error,
                    onRetry = { viewModel.loadImages(context) },
                    onDismiss = { viewModel.clearError() }
                )
                uiState.images.isEmpty() -> EmptyState(onStartDrawing = onNewDrawingClick)
                else -> GalleryGrid(
                    images = uiState.images,
                    onImageClick = { index -> viewModel.openSlideshow(index) }
                )
            }
        }

        // Hide ad banner in landscape on phones
        BannerAdReusableHiddenForPhoneLandscape(
            modifier = Modifier.background(GalleryTheme.Colors.adSpace)
        )
    }
}

/**
 * Column count, content padding and spacing come from resources, so they can differ between device
 * configurations.
 */
@Composable
private fun GalleryGrid(
    images: List<BitmapInfo>,
    onImageClick: (Int) -> Unit
) {
    // One value is used for both directions, so the gaps between rows and between columns stay
    // equal.
    val spacing = dimensionResource(R.dimen.gallery_grid_spacing)
    LazyVerticalGrid(
        columns = GridCells.Fixed(integerResource(R.integer.gallery_grid_columns)),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(dimensionResource(R.dimen.gallery_content_padding)),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalArrangement = Arrangement.spacedBy(spacing)
    ) {
        // Cells are keyed by imagePath so they keep their identity when the list changes. Lazy
        // grids require unique keys, so two entries with the same path are not allowed. The index
        // passed on is the cell's position in images at composition time.
        items(
            count = images.size,
            key = { index -> images[index].imagePath }
        ) { index ->
            GalleryGridItem(
                image = images[index],
                onClick = { onImageClick(index) }
            )
        }
    }
}

/**
 * One square cell: the drawing cropped to fill it, with its title on a darkening overlay.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun GalleryGridItem(
    image: BitmapInfo,
    onClick: () -> Unit
) {
    // aspectRatio(1f) after fillMaxWidth makes each cell as tall as its column is wide.
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = GalleryTheme.Colors.whiteTransparent10)
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Crop fills the square cell, so the edges of a non-square drawing are cut off.
            AsyncImage(
                model = rememberImageRequest(image.imagePath),
                contentDescription = image.imageTitle,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // This box is declared after the image, so it is drawn over it. It is aligned to the
            // bottom, so the gradient darkens only the strip behind the title.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .background(GalleryTheme.Gradients.imageOverlayGradient)
                    .padding(horizontal = 8.dp, vertical = 6.dp)
            ) {
                // A single line with ellipsis keeps a long title from making the overlay taller.
                Text(
                    text = image.imageTitle,
                    color = GalleryTheme.Colors.white,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Coil request for a saved drawing's file. Hardware bitmaps are turned off because these
 * composables are also drawn into software canvases (a view drawn into a Bitmap), which can't
 * draw them.
 */
@Composable
internal fun rememberImageRequest(imagePath: String): ImageRequest {
    val context = LocalContext.current
    // The request is keyed by imagePath, so recompositions reuse it and a different path builds a
    // new one.
    return remember(imagePath) {
        ImageRequest.Builder(context)
            .data(File(imagePath))
            .allowHardware(false)
            .build()
    }
}
