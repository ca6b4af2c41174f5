/*
 * Loads picture info from the "Let's Draw" folder off the main thread and publishes gallery and
 * slideshow state as a single StateFlow for the UI to observe. Every change replaces the whole
 * GalleryUiState with a copy, so collectors always see one consistent snapshot. Slideshow index,
 * deletion and path methods all work against the images list currently held in that state.
 */
package com.velteto.letsdraw.gallery

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velteto.utils.bitmap.BitmapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryViewModel : ViewModel() {
    /**
     * Only this class writes the state. The read-only view below keeps the mutable flow out of the
     * UI's reach.
     */
    private val _uiState = MutableStateFlow(GalleryUiState())
    val uiState: StateFlow<GalleryUiState> = _uiState.asStateFlow()

    /**
     * Fetches image info on the IO dispatcher, then publishes it back in viewModelScope. Any
     * exception becomes an error message, and isLoading is cleared on both paths.
     */
    fun loadImages(context: Context) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            
            try {
                val images = withContext(Dispatchers.IO) { BitmapUtils.getBitmapsInfo(
                    "Let's Draw",
                    context
                ) }
                
                _uiState.value = _uiState.value.copy(
                    images = images,
                    isLoading = false,
                    error = null
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Unknown error occurred"
                )
            }
        }
    }

    /**
     * Runs the same fetch as loadImages, but sets and clears isRefreshing instead, leaving
     * isLoading untouched.
     */
    fun refreshImages(context: Context) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isRefreshing = true)
            
            try {
                val images = withContext(Dispatchers.IO) { BitmapUtils.getBitmapsInfo(
                    "Let's Draw",
                    context
                ) }
                
                _uiState.value = _uiState.value.copy(
                    images = images,
                    isRefreshing = false,
                    error = null
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isRefreshing = false,
                    error = e.message ?: "Unknown error occurred"
                )
            }
        }
    }

    fun openSlideshow(initialIndex: Int) {
        // Clamps the requested index into the list range, so 9 with 4 images becomes 3.
        // transitionSourceIndex keeps the unclamped value.
        val safeIndex = initialIndex.coerceIn(0, _uiState.value.images.size - 1)
        _uiState.value = _uiState.value.copy(
            isInSlideshowMode = true,
            currentSlideIndex = safeIndex,
            areControlsVisible = true,
            transitionSourceIndex = initialIndex
        )
    }

    fun closeSlideshow() {
        _uiState.value = _uiState.value.copy(
            isInSlideshowMode = false,
            // Set transition source index to current slide
            transitionSourceIndex = _uiState.value.currentSlideIndex,
            areControlsVisible = true
        )
    }

    /**
     * Ignores the call when there are no images. Otherwise it clamps, so 7 with 5 images becomes 4
     * and -1 becomes 0.
     */
    fun setCurrentSlideIndex(index: Int) {
        val images = _uiState.value.images
        if (images.isNotEmpty()) {
            _uiState.value = _uiState.value.copy(
                currentSlideIndex = index.coerceIn(0, images.size - 1)
            )
        }
    }

    fun showControls() {
        _uiState.value = _uiState.value.copy(areControlsVisible = true)
    }

    fun hideControls() {
        _uiState.value = _uiState.value.copy(areControlsVisible = false)
    }

    fun toggleControlsVisibility() {
        _uiState.value = _uiState.value.copy(
            areControlsVisible = !_uiState.value.areControlsVisible
        )
    }

    /**
     * Removes the entry from the in-memory list only. The guard skips the call when the index is
     * outside the list.
     */
    fun deleteCurrentImage() {
        viewModelScope.launch {
            val currentState = _uiState.value
            if (currentState.images.isNotEmpty() && 
                currentState.currentSlideIndex >= 0 && 
                currentState.currentSlideIndex < currentState.images.size) {
                
                val updatedImages = currentState.images.toMutableList()
                updatedImages.removeAt(currentState.currentSlideIndex)
                
                // If no images left, close slideshow
                if (updatedImages.isEmpty()) {
                    // currentSlideIndex keeps its old value here. The bounds check in
                    // getCurrentImagePath makes it return null for that index.
                    _uiState.value = _uiState.value.copy(
                        images = updatedImages,
                        isInSlideshowMode = false
                    )
                } else {
                    // Adjust current slide index
                    val newIndex = if (currentState.currentSlideIndex >= updatedImages.size) {
                        // Deleting the last slide would leave the index past the end, so it steps
                        // back: removing index 2 of 3 images leaves 2 images and index 1.
                        updatedImages.size - 1
                    } else {
                        // Removing an earlier slide keeps the index, which now shows the image
                        // that followed the deleted one.
                        currentState.currentSlideIndex
                    }
                    
                    _uiState.value = _uiState.value.copy(
                        images = updatedImages,
                        currentSlideIndex = newIndex
                    )
                }
            }
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    /**
     * Returns null instead of throwing when the list is empty or the index is out of range.
     */
    fun getCurrentImagePath(): String? {
        val state = _uiState.value
        return if (state.images.isNotEmpty() && 
                   state.currentSlideIndex >= 0 && 
                   state.currentSlideIndex < state.images.size) {
            state.images[state.currentSlideIndex].imagePath
        } else null
    }
}
