/*
 * Checks how GalleryViewModel clamps its slide index and handles deletes, over real saved PNGs.
 * loadedViewModel saves drawings with rising modification times, starts loadImages and polls the
 * main looper until all of them are listed. Each test therefore starts from a known newest-first
 * list. The tests then call openSlideshow, setCurrentSlideIndex and deleteCurrentImage directly
 * and read uiState.
 */
package com.velteto.letsdraw.gallery

import android.graphics.Bitmap
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.velteto.utils.bitmap.BitmapUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The slideshow rules of GalleryViewModel over drawings saved the way the app saves them. */
@RunWith(RobolectricTestRunner::class)
class GalleryViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** A view model that has loaded [count] saved drawings (titles newest first). */
    private fun loadedViewModel(count: Int): Pair<GalleryViewModel, List<String>> {
        // Drawing i gets the time 1,000,000 + i * 1000 ms, so reversing the saved order gives the
        // expected newest-first titles.
        val titles = (0 until count).map { i ->
            val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
            BitmapUtils.saveBitmapToDirectory(bitmap, "Let's Draw", app)!!
                .also { it.setLastModified(1_000_000L + i * 1000L) }.nameWithoutExtension
        }.reversed()
        val viewModel = GalleryViewModel()
        viewModel.loadImages(app)
        // Polls for up to five seconds; if the count is never reached, the equality check below
        // fails.
        val deadline = System.currentTimeMillis() + 5_000
        while (viewModel.uiState.value.images.size != count && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(titles, viewModel.uiState.value.images.map { it.imageTitle })
        return viewModel to titles
    }

    private val GalleryViewModel.index get() = uiState.value.currentSlideIndex

    @Test
    fun slideIndexStaysWithinTheDrawings() {
        val (viewModel, titles) = loadedViewModel(3)
        // With three drawings, 7 is clamped to the last index, 2, while transitionSourceIndex
        // keeps the raw 7.
        viewModel.openSlideshow(7)
        assertEquals(2, viewModel.index)
        assertEquals(7, viewModel.uiState.value.transitionSourceIndex)
        // Negative indices clamp up to 0.
        viewModel.setCurrentSlideIndex(-1)
        assertEquals(0, viewModel.index)
        viewModel.setCurrentSlideIndex(1)
        assertTrue(viewModel.getCurrentImagePath()!!.endsWith("${titles[1]}.png"))

        val empty = GalleryViewModel()
        // With no images the index stays 0 and there is no current path.
        empty.setCurrentSlideIndex(4)
        assertEquals(0, empty.index)
        assertNull(empty.getCurrentImagePath())
    }

    @Test
    fun deleteKeepsTheIndexOrMovesBackFromTheEnd() {
        val (viewModel, titles) = loadedViewModel(3)
        viewModel.openSlideshow(1)
        // Deleting index 1 of three keeps the index, which now points at the former third drawing.
        viewModel.deleteCurrentImage()
        assertEquals(listOf(titles[0], titles[2]), viewModel.uiState.value.images.map { it.imageTitle })
        assertEquals(1, viewModel.index)

        // Deleting at the end with one drawing left moves back to index 0 and keeps the slideshow
        // open.
        viewModel.deleteCurrentImage()
        assertEquals(listOf(titles[0]), viewModel.uiState.value.images.map { it.imageTitle })
        assertEquals(0, viewModel.index)
        assertTrue(viewModel.uiState.value.isInSlideshowMode)
    }

    @Test
    fun deletingTheLastDrawingClosesTheSlideshow() {
        val (viewModel, _) = loadedViewModel(1)
        viewModel.openSlideshow(0)
        viewModel.deleteCurrentImage()
        assertTrue(viewModel.uiState.value.images.isEmpty())
        assertFalse(viewModel.uiState.value.isInSlideshowMode)
        assertNull(viewModel.getCurrentImagePath())
    }
}
