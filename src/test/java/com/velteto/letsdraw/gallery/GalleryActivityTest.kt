/*
 * Drives the gallery end to end under Robolectric. Each test saves PNG drawings with BitmapUtils,
 * opens IntroActivity, taps Gallery and builds GalleryActivity from the intent the launcher
 * recorded. It then checks the Compose screen through its texts and content descriptions.
 * StorageShadow intercepts getExternalFilesDir so a test can hold up the lookup and see the
 * loading state, and restoreStorage clears that hook after each test. Activities the gallery
 * starts are never launched; their intents are read back from the shadow and checked. Controllers
 * are kept in launched, so each new opening tears down the screens before it.
 */
package com.velteto.letsdraw.gallery

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ApplicationProvider
import com.velteto.letsdraw.drawing.DrawingActivity
import com.velteto.letsdraw.intro.IntroActivity
import com.velteto.utils.bitmap.BitmapUtils
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl

/**
 * The gallery as a user reaches it: launcher (IntroActivity) → "Gallery" → the started
 * GalleryActivity, over drawings saved the way the drawing screen saves them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GalleryActivityTest.StorageShadow::class])
class GalleryActivityTest {

    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** Lets a test hold up or break the lookup of the app's pictures storage. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    class StorageShadow : ShadowContextImpl() {
        // Runs the hook on whichever thread does the lookup and then returns the ordinary
        // directory, so a blocking hook stalls the load without changing its result.
        @Implementation
        override fun getExternalFilesDir(type: String?): File? {
            onLookup?.invoke()
            return super.getExternalFilesDir(type)
        }

        companion object {
            /**
             * Volatile because the hook is set on the test thread and may be read on a loader
             * thread.
             */
            @Volatile var onLookup: (() -> Unit)? = null
        }
    }

    /**
     * Clears the hook so that a latch left by one test cannot stall lookups in the next.
     */
    @After fun restoreStorage() { StorageShadow.onLookup = null }

    /** Saves drawings oldest first (one second apart) and returns their files. */
    private fun saveDrawings(vararg colors: Int): List<File> = colors.mapIndexed { i, color ->
        val bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        // Modification times of 1,000,000 ms plus one second per index fix the order: later colors
        // count as newer, whatever the real save times are.
        BitmapUtils.saveBitmapToDirectory(bitmap, "Let's Draw", app)!!.also { it.setLastModified(1_000_000L + i * 1000L) }
    }

    private val launched = mutableListOf<ActivityController<*>>()

    /** Starts the launcher, taps "Gallery" and starts the gallery it asks for (after closing earlier ones). */
    private fun openGalleryFromLauncher(): GalleryActivity {
        // Pauses, stops and destroys each earlier screen and then empties the list, so only the
        // new launcher and gallery supply Compose nodes.
        launched.onEach { it.pause().stop().destroy() }.clear()
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().also { launched += it }.get()
        compose.onNodeWithText("Gallery").performClick()
        // The start request may arrive after the click returns; Robolectric only records it, so
        // the gallery is built by hand from that intent.
        compose.waitUntil { shadowOf(intro).peekNextStartedActivity() != null }
        val started = shadowOf(intro).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, started.component?.className)
        return Robolectric.buildActivity(GalleryActivity::class.java, started).setup().also { launched += it }.get()
    }

    /**
     * Polls for up to five seconds, since loading finishes off the main thread.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun waitForImage(title: String) = compose.waitUntil(5_000) {
        compose.onAllNodesWithContentDescription(title).fetchSemanticsNodes().isNotEmpty()
    }

    private fun startedActivity(activity: GalleryActivity): Intent {
        // Idles the main looper on each check so that starts posted as main-thread messages are
        // recorded before the peek.
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun gridShowsSavedDrawingsNewestFirstAfterLoadingAndBackCloses() {
        val (old, new) = saveDrawings(Color.RED, Color.BLUE)
        val listing = CountDownLatch(1)
        // The gallery's storage lookup blocks on this latch for up to five seconds, so the loading
        // text is visible before the listing can finish.
        StorageShadow.onLookup = { listing.await(5, TimeUnit.SECONDS) }

        val gallery = openGalleryFromLauncher()
        compose.onNodeWithText("Loading your artwork...").assertExists()
        listing.countDown()
        // The newest image appearing shows that the listing completed once the latch was released.
        waitForImage(new.nameWithoutExtension)

        // Reads each card's title text in screen order; blue, saved with the later time, must come
        // first.
        val titles = compose.onAllNodesWithText("Drawing_", substring = true).fetchSemanticsNodes()
            .map { it.config[androidx.compose.ui.semantics.SemanticsProperties.Text].first().text }
        assertEquals(listOf(new.nameWithoutExtension, old.nameWithoutExtension), titles)

        compose.onNodeWithContentDescription("Back").performClick()
        assertTrue(gallery.isFinishing)
    }

    @Test
    fun emptyGalleryStartsDrawing() {
        val gallery = openGalleryFromLauncher()
        waitForText("No Artwork Yet")
        compose.onNodeWithText("Start Drawing").performClick()
        // The empty state's button starts DrawingActivity and also finishes the gallery.
        assertEquals(DrawingActivity::class.java.name, startedActivity(gallery).component?.className)
        assertTrue(gallery.isFinishing)
    }

    @Test
    fun loadFailureShowsErrorThatDismissesOrRetries() {
        val (drawing) = saveDrawings(Color.GREEN)
        // A file where the drawings' folder should be: the folder can't be read.
        val folder = drawing.parentFile!!
        // The real folder is moved aside and a plain file takes its name, so listing the folder
        // fails while the drawing is kept for restoring.
        val aside = File(folder.path + ".aside")
        assertTrue(folder.renameTo(aside))
        folder.writeText("not a folder")

        openGalleryFromLauncher()
        waitForText("Oops! Something went wrong")
        compose.onNodeWithText("Can't read Let's Draw").assertExists()
        compose.onNodeWithText("Dismiss").performClick()
        // Dismiss clears the error and falls back to the empty state without retrying.
        waitForText("No Artwork Yet")

        // A second opening meets the same failure; the folder is then restored before Retry, which
        // reloads the listing and shows the drawing.
        openGalleryFromLauncher()
        waitForText("Can't read Let's Draw")
        // delete runs first, and the rename back only happens if the file was removed.
        assertTrue(folder.delete() && aside.renameTo(folder))
        compose.onNodeWithText("Retry").performClick()
        waitForImage(drawing.nameWithoutExtension)
        compose.onNodeWithText("Oops! Something went wrong").assertDoesNotExist()
    }

    @Test
    fun slideshowOpensOnTappedDrawingPagesTogglesControlsAndBackReturns() {
        val (first, second, third) = saveDrawings(Color.RED, Color.GREEN, Color.BLUE).map { it.nameWithoutExtension }
        val gallery = openGalleryFromLauncher()
        waitForImage(third)

        // Grid order is newest first: third, second, first.
        compose.onAllNodesWithContentDescription(second)[0].performClick()
        // Tapping the second card opened the slideshow on it: its Delete control appears and the
        // grid's title for the third drawing is gone.
        compose.onNodeWithContentDescription("Delete").assertExists()
        compose.onNodeWithText(third).assertDoesNotExist()
        // Swiping left pages forward in grid order, from second to the older first.
        compose.onAllNodesWithContentDescription(second)[0].performTouchInput { swipeLeft() }
        compose.onNodeWithContentDescription(first).assertExists()

        // Tapping the current image hides the controls, and a second tap shows them again.
        compose.onNodeWithContentDescription(first).performClick()
        compose.onNodeWithContentDescription("Delete").assertDoesNotExist()
        compose.onNodeWithContentDescription(first).performClick()
        compose.onNodeWithContentDescription("Delete").assertExists()

        // Back inside the slideshow returns to the grid without finishing the activity.
        gallery.onBackPressedDispatcher.onBackPressed()
        compose.onNodeWithText(third).assertExists()
        compose.onNodeWithContentDescription("Delete").assertDoesNotExist()
        assertFalse(gallery.isFinishing)
    }

    @Test
    fun slideshowSharesEditsAndDeletesDownToEmpty() {
        val files = saveDrawings(Color.RED, Color.GREEN)
        val gallery = openGalleryFromLauncher()
        waitForImage(files[1].nameWithoutExtension)
        // Opens the slideshow on the newer drawing, files[1], which leads the grid.
        compose.onAllNodesWithContentDescription(files[1].nameWithoutExtension)[0].performClick()

        compose.onNodeWithContentDescription("Share").performClick()
        val chooser = startedActivity(gallery)
        // Sharing goes through a chooser that wraps an ACTION_SEND whose stream is a content URI,
        // not a file URI.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION")
        assertEquals("content", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.scheme)

        compose.onNodeWithContentDescription("Edit").performClick()
        val edit = startedActivity(gallery)
        // Edit hands the same drawing to DrawingActivity as a content URI whose last segment is
        // the file name.
        assertEquals(Intent.ACTION_EDIT, edit.action)
        assertEquals(DrawingActivity::class.java.name, edit.component?.className)
        assertEquals("content", edit.data?.scheme)
        assertEquals(files[1].name, edit.data?.lastPathSegment)

        compose.onNodeWithContentDescription("Delete").performClick()
        // Deleting removes the file itself, and the slideshow then shows the remaining drawing.
        compose.waitUntil(5_000) { !files[1].exists() }
        compose.onNodeWithContentDescription(files[0].nameWithoutExtension).assertExists()
        compose.onNodeWithContentDescription("Delete").performClick()
        // Deleting the last drawing leads back to the empty state and removes its file too.
        waitForText("No Artwork Yet")
        assertFalse(files[0].exists())
    }
}
