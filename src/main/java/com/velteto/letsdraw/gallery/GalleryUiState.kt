/*
 * Holds the gallery and slideshow screen state as one immutable value that the view model replaces
 * by copying on each change.
 */
package com.velteto.letsdraw.gallery

import com.velteto.utils.bitmap.BitmapInfo

data class GalleryUiState(
    val images: List<BitmapInfo> = emptyList(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val error: String? = null,
    val isInSlideshowMode: Boolean = false,
    val currentSlideIndex: Int = 0,
    val areControlsVisible: Boolean = true,
    val transitionSourceIndex: Int = -1
)
