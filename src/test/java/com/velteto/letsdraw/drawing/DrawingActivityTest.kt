/*
 * Drives DrawingActivity under Robolectric with native graphics and a Compose rule. Each test
 * opens the screen from IntroActivity, then sends raw MotionEvents to the canvas view or to fixed
 * points of the decor view. It checks rendered pixels together with the view model's drawingState
 * and canvasState. Helpers write one-colour PNGs to the share cache folder and turn them into
 * content URIs. await polls while work on other dispatchers finishes. open must run before any
 * helper that reads activity, and the FileProvider cache is cleared before each test.
 */
package com.velteto.letsdraw.drawing

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.velteto.letsdraw.LaunchApp
import com.velteto.letsdraw.intro.IntroActivity
import com.velteto.utils.bitmap.BitmapUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The drawing screen's tools, each started from the launcher as a user would: Intro → "New Drawing"
 * → the DrawingActivity intent it starts. The screen is 600 x 1000 px at mdpi (1 px = 1 dp), so
 * the menus sit where their dp layout puts them: the top buttons centred at y 29, 50 px apart from
 * x 100; the swatch rows at y 930 and 974, 48 px apart from x 124; the colour picker at (66, 952).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w600dp-h1000dp")
class DrawingActivityTest {

    /**
     * The rule launches no activity itself; open builds them, and the rule's finders and
     * waitForIdle work on their compositions.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The controller is kept so a test can recreate the activity; activity is then reassigned to
     * the new instance.
     */
    private lateinit var controller: ActivityController<DrawingActivity>
    private lateinit var activity: DrawingActivity
    /**
     * These getters are evaluated on each access, so after a recreate or a state change they read
     * the current activity and value.
     */
    private val vm get() = activity.drawingViewModel
    private val state get() = vm.drawingState.value
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * FileProvider caches its roots in a static map, which outlives a test's app data folder in
     * Robolectric's reused class loader; each test starts with an empty cache.
     */
    @Before
    fun clearFileProviderCache() {
        // Reflection on FileProvider's private static field; a rename of that field in the library
        // breaks this setup.
        val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        // The clear runs while holding the map's own monitor.
        synchronized(cache.get(null)!!) { (cache.get(null) as HashMap<*, *>).clear() }
    }

    /**
     * edit may change the intent Intro produced (action, data, extras) before DrawingActivity is
     * built; by default it passes the intent on unchanged.
     */
    private fun open(edit: (Intent) -> Intent = { it }) {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        compose.onNodeWithText("New Drawing").performClick()
        idle()
        // Robolectric records started activities instead of launching them, so DrawingActivity is
        // built by hand from the recorded intent.
        val started = shadowOf(intro).nextStartedActivity
        assertEquals(DrawingActivity::class.java.name, started.component?.className)
        controller = Robolectric.buildActivity(DrawingActivity::class.java, edit(started)).setup()
        activity = controller.get()
        idle()
    }

    private fun idle() {
        // Both are needed: the looper runs posted view work, and waitForIdle lets pending
        // recompositions settle.
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    /** Idles until [done] holds; the view model and the save/share code work on other dispatchers. */
    private fun await(done: () -> Boolean) {
        // 300 rounds of idle plus a 10 ms sleep give the other dispatchers at least 3 seconds
        // before the test fails.
        repeat(300) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    private fun motion(view: View, action: Int, vararg points: Pair<Float, Float>) {
        val time = SystemClock.uptimeMillis()
        // Pointer ids follow the point's index, so the first point is pointer 0 and the second is
        // pointer 1.
        val props = Array(points.size) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(points.size) { MotionEvent.PointerCoords().apply { x = points[it].first; y = points[it].second; pressure = 1f; size = 1f } }
        // Down time and event time are both now; meta state, buttons, device, edge flags, source
        // and flags are 0, and both precisions are 1.
        val event = MotionEvent.obtain(time, time, action, points.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    /** A finger on the canvas through [points] (one point: a tap). */
    private fun stroke(vararg points: Pair<Float, Float>) {
        // Events go straight to the canvas view, so the menus layered over it never see them.
        val canvas = activity.binding.drawing.drawingViewCanvas
        motion(canvas, MotionEvent.ACTION_DOWN, points.first())
        // With one point nothing moves, so DOWN and UP land on the same spot.
        points.drop(1).forEach { motion(canvas, MotionEvent.ACTION_MOVE, it) }
        motion(canvas, MotionEvent.ACTION_UP, points.last())
        idle()
    }

    /** A tap on the screen (the Compose buttons of the menus have no semantics, only a place). */
    private fun tap(x: Float, y: Float) {
        // Dispatching through the decor view lets whatever is on top at that point take the touch,
        // which is how the Compose menu buttons are reached.
        val root = activity.window.decorView
        motion(root, MotionEvent.ACTION_DOWN, x to y)
        motion(root, MotionEvent.ACTION_UP, x to y)
        idle()
    }

    private fun showMenus() {
        compose.onNodeWithContentDescription("Show menus").performClick()
        idle()
    }

    /**
     * x = 100 + 50 × index, e.g. top(4) is (300, 29) and top(8) is (500, 29).
     */
    private fun top(index: Int) = tap(100f + 50 * index, 29f)
    /**
     * x = 124 + 48 × index, e.g. swatch(0, 3) is (268, 930) and swatch(1, 2) is (220, 974).
     */
    private fun swatch(row: Int, index: Int) = tap(124f + 48 * index, if (row == 0) 930f else 974f)

    /**
     * Native graphics mode makes the drawn pixels real, so the bitmap shows what a user would see.
     */
    private fun screen(): Bitmap {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Each call renders the whole screen, so tests that read several pixels take one screen() and
     * reuse it.
     */
    private fun pixel(x: Int, y: Int) = screen().getPixel(x, y)

    /** A one-colour PNG in the app's share cache folder, which the FileProvider serves. */
    private fun png(color: Int, width: Int = 300, height: Int = 200): File {
        val dir = File(context.cacheDir, "Shared Photos").apply { mkdirs() }
        // The name comes from the colour, e.g. Color.RED gives bg_ffff0000.png; a second call with
        // the same colour overwrites the file.
        val file = File(dir, "bg_${Integer.toHexString(color)}.png")
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * The authority must match the app's provider, and sharesDrawing checks the same authority on
     * the shared URI.
     */
    private fun contentUri(file: File) = FileProvider.getUriForFile(context, "com.velteto.letsdraw.fileprovider", file)

    private fun sizeDialog(title: String, size: Float) {
        compose.onNodeWithText(title).assertExists()
        // onNode fails unless exactly one node offers SetProgress, i.e. the dialog's slider.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(size) }
        idle()
        // The dialog has no buttons: dismissing it applies the size.
        ShadowDialog.getLatestDialog().onBackPressed()
        idle()
    }

    @Test
    fun drawsStrokesAndTapDots() {
        open()
        // The canvas starts white.
        assertEquals(Color.WHITE, pixel(200, 500))
        // A horizontal stroke across y 500 and a one-point tap at (400, 700), which must leave a
        // dot.
        stroke(100f to 500f, 200f to 500f, 300f to 500f)
        stroke(400f to 700f)
        LaunchApp.writeScreenshot(activity.window.decorView, File("target/drawing-strokes.png"))
        val shot = screen()
        assertEquals(DrawingActivity.DEFAULT_COLOR, shot.getPixel(200, 500))
        assertEquals(DrawingActivity.DEFAULT_COLOR, shot.getPixel(400, 700))
        // 100 px below the stroke stays white, beyond the default width's reach.
        assertEquals(Color.WHITE, shot.getPixel(200, 600))
        assertTrue(state.hasUndo && state.hasChangesToSave)
    }

    @Test
    fun brushAndEraserSizeDialogs() {
        open()
        showMenus()
        top(4)
        sizeDialog("Brush Size", 10f)
        stroke(100f to 500f, 500f to 500f)
        assertEquals(DrawingActivity.DEFAULT_COLOR, pixel(300, 500))
        // With a 10 px brush, half the width is 5 px, so y 512 is clear; the default 50 px would
        // reach 25 px and cover it.
        assertEquals(Color.WHITE, pixel(300, 512)) // 10 px wide, not the default 50
        top(5)
        // A 100 px eraser reaches 50 px to each side of x 300, so x 340 is cleared while x 400
        // keeps the colour.
        sizeDialog("Eraser Size", 100f)
        assertTrue(state.isEraseMode)
        stroke(300f to 400f, 300f to 600f)
        val shot = screen()
        assertEquals(Color.WHITE, shot.getPixel(340, 500))
        assertEquals(DrawingActivity.DEFAULT_COLOR, shot.getPixel(400, 500))
        top(4)
        sizeDialog("Brush Size", 10f)
        // Picking a brush size ends erase mode.
        assertFalse(state.isEraseMode)
    }

    @Test
    fun paletteAndColourPicker() {
        open()
        showMenus()
        // x 108 is 16 px left of the first swatch's centre (124), where its selection frame shows;
        // 252 is the same spot for swatch 3 (268).
        val selectedFrame = pixel(108, 930) // the first swatch (the default colour) is selected
        swatch(0, 3)
        assertEquals(Color.RED, state.paintColor)
        assertEquals(selectedFrame, pixel(252, 930))
        assertNotEquals(selectedFrame, pixel(108, 930))
        // Row 1, index 2 gives palette entry 12, so the second row starts at entry 10.
        swatch(1, 2)
        assertEquals(DrawingActivity.PALETTE_COLORS[12], state.paintColor)
        stroke(100f to 500f, 300f to 500f)
        assertEquals(DrawingActivity.PALETTE_COLORS[12], pixel(200, 500))
        // A press dragged off a swatch before the release selects nothing.
        motion(activity.window.decorView, MotionEvent.ACTION_DOWN, 124f to 930f)
        // UP lands at y 700, far from the swatch row.
        motion(activity.window.decorView, MotionEvent.ACTION_MOVE, 124f to 700f)
        motion(activity.window.decorView, MotionEvent.ACTION_UP, 124f to 700f)
        idle()
        assertEquals(DrawingActivity.PALETTE_COLORS[12], state.paintColor)

        // The colour picker button opens an AlertDialog from the ambilwarna library.
        tap(66f, 952f)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val hue = dialog.findViewById<View>(yuku.ambilwarna.R.id.ambilwarna_viewHue)!!
        // A touch at a quarter of the hue bar's height picks a hue, and OK applies it.
        motion(hue, MotionEvent.ACTION_DOWN, hue.width / 2f to hue.height / 4f)
        motion(hue, MotionEvent.ACTION_UP, hue.width / 2f to hue.height / 4f)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val custom = state.paintColor
        // The picked colour is fully opaque and matches no palette entry.
        assertTrue(custom !in DrawingActivity.PALETTE_COLORS && Color.alpha(custom) == 255)
        val shot = screen()
        // The picker button shows the custom colour, and no selection frame is drawn at swatch 3
        // of row 0.
        assertEquals(custom, shot.getPixel(66, 952))
        assertNotEquals(selectedFrame, shot.getPixel(252, 930))
    }

    @Test
    fun fillsCanvas() {
        open()
        stroke(100f to 500f, 300f to 500f)
        showMenus()
        // Row 0, index 4 is green; top(6) at (400, 29) fills the canvas, covering both the stroke
        // and the far point (550, 800).
        swatch(0, 4)
        top(6)
        val shot = screen()
        assertEquals(Color.GREEN, shot.getPixel(200, 500))
        assertEquals(Color.GREEN, shot.getPixel(550, 800))
    }

    @Test
    fun undoRedoButtons() {
        open()
        showMenus()
        // These are the looks of the disabled undo (100, 29) and redo (150, 29) buttons before
        // anything is drawn.
        val undoDisabled = pixel(100, 29)
        val redoDisabled = pixel(150, 29)
        stroke(100f to 500f, 300f to 500f)
        assertNotEquals(undoDisabled, pixel(100, 29))
        assertEquals(redoDisabled, pixel(150, 29))
        // Undo removes the only stroke, so redo becomes available and undo does not.
        top(0)
        assertEquals(Color.WHITE, pixel(200, 500))
        assertTrue(state.hasRedo && !state.hasUndo)
        assertEquals(undoDisabled, pixel(100, 29))
        assertNotEquals(redoDisabled, pixel(150, 29))
        // Redo restores the stroke.
        top(1)
        assertEquals(DrawingActivity.DEFAULT_COLOR, pixel(200, 500))
        assertTrue(state.hasUndo && !state.hasRedo)
    }

    @Test
    fun newDrawingClearsStrokesAndBackground() {
        val image = png(Color.RED)
        // ACTION_EDIT with a content URI makes the red PNG the background, which loads off the
        // main thread.
        open { it.setAction(Intent.ACTION_EDIT).setData(contentUri(image)) }
        await { vm.getBackgroundBitmap() != null }
        stroke(100f to 500f, 300f to 500f)
        showMenus()
        // top(2) at (200, 29) asks before clearing, and OK confirms.
        top(2)
        compose.onNodeWithText("This will forget all the lines in the current drawing.").assertExists()
        compose.onNodeWithText("OK").performClick()
        idle()
        val shot = screen()
        assertEquals(Color.WHITE, shot.getPixel(200, 500))
        // A second point away from the stroke must be white as well, so the background is gone
        // along with the lines.
        assertEquals(Color.WHITE, shot.getPixel(450, 650))
        assertFalse(state.hasUndo || vm.canvasState.value.hasBackground)
    }

    @Test
    fun savesDrawing() {
        open()
        stroke(100f to 500f, 300f to 500f)
        showMenus()
        // top(8) at (500, 29) opens the save prompt.
        top(8)
        compose.onNodeWithText("OK").performClick()
        // Saving runs on another dispatcher and clears hasChangesToSave when it finishes.
        await { !state.hasChangesToSave }
        assertEquals("Drawing saved to Gallery in the Let's Draw folder!", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.binding.confettiView.isActive())
        // The saved file must match the canvas at the same coordinates: colour on the stroke,
        // white below it.
        val saved = BitmapUtils.getBitmapsInfo("Let's Draw", activity)
        assertEquals(1, saved.size)
        val picture = File(saved[0].imagePath).inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(DrawingActivity.DEFAULT_COLOR, picture.getPixel(200, 500))
        assertEquals(Color.WHITE, picture.getPixel(200, 600))
    }

    @Test
    fun sharesDrawing() {
        open()
        stroke(100f to 500f, 300f to 500f)
        showMenus()
        // top(7) at (450, 29) shares; the chooser starts only after the image is written, so await
        // captures it through also.
        top(7)
        var chooser: Intent? = null
        await { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        @Suppress("DEPRECATION")
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.velteto.letsdraw.fileprovider", uri.authority)
        // Reading through the content resolver goes through the FileProvider, whose cache was
        // cleared before the test.
        val picture = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
        assertEquals(DrawingActivity.DEFAULT_COLOR, picture.getPixel(200, 500))
    }

    @Test
    fun backgroundFromSendIntentAndGalleryPicker() {
        val red = png(Color.RED)
        // ACTION_SEND with an EXTRA_STREAM content URI is the second way an image can arrive as
        // the background.
        open { it.setAction(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, contentUri(red)) }
        await { vm.getBackgroundBitmap() != null }
        assertEquals(Color.RED, pixel(300, 500))
        stroke(100f to 500f, 200f to 500f)
        // Turning the device keeps the stroke: the recreated screen does not take the image again.
        activity = controller.recreate().get()
        idle()
        assertTrue(state.hasUndo)
        // (150, 500) lies on the stroke from x 100 to x 200.
        assertEquals(DrawingActivity.DEFAULT_COLOR, pixel(150, 500))

        showMenus()
        // top(3) at (250, 29) opens a chooser wrapped around an ACTION_GET_CONTENT image request.
        top(3)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, request.intent.action)
        @Suppress("DEPRECATION")
        val pick = request.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", pick.action to pick.type)
        // A plain file URI, 200 x 300, differs from the first image in both colour and shape.
        val green = Uri.fromFile(png(Color.GREEN, 200, 300))
        // receiveResult hands the activity the result of the recorded request, as the gallery
        // would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(green))
        await { vm.canvasState.value.backgroundUri == green && vm.getBackgroundBitmap() != null }
        val shot = screen()
        assertEquals(Color.GREEN, shot.getPixel(300, 500))
        assertEquals(Color.GREEN, shot.getPixel(150, 500)) // the stroke went with the old drawing
        // A new background starts a new drawing: the stroke is gone and so is the undo history.
        assertFalse(state.hasUndo)
    }

    @Test
    fun floatingButtonsMenusAndPanMode() {
        open()
        // The dot at (200, 300) gives the pan something visible to move.
        stroke(200f to 300f)
        // The menus start hidden, so the top button spot shows the white canvas.
        assertEquals(Color.WHITE, pixel(100, 29))
        showMenus()
        assertNotEquals(Color.WHITE, pixel(100, 29))
        compose.onNodeWithContentDescription("Hide menus").performClick()
        idle()
        assertEquals(Color.WHITE, pixel(100, 29))

        compose.onNodeWithContentDescription("Toggle pan/draw mode").performClick()
        idle()
        // The pan-mode marker text appears while panning.
        compose.onNodeWithText("\u270b").assertExists()
        val canvas = activity.binding.drawing.drawingViewCanvas
        // A drag of (+50, +80) in pan mode moves the dot from (200, 300) to (250, 380) and draws
        // nothing.
        motion(canvas, MotionEvent.ACTION_DOWN, 100f to 100f)
        motion(canvas, MotionEvent.ACTION_MOVE, 150f to 180f)
        motion(canvas, MotionEvent.ACTION_UP, 150f to 180f)
        idle()
        assertEquals(Color.WHITE, pixel(200, 300))
        assertEquals(DrawingActivity.DEFAULT_COLOR, pixel(250, 380))
        assertTrue(state.hasUndo && !state.hasRedo)

        val zoom = vm.canvasState.value.zoomLevel
        // A pinch starts with two fingers 100 px apart (x 250 and 350).
        motion(canvas, MotionEvent.ACTION_DOWN, 250f to 500f)
        // POINTER_DOWN with index 1 packed into the action's pointer-index bits adds the second
        // finger.
        motion(canvas, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250f to 500f, 350f to 500f)
        // Each step moves each finger 25 px outward, so after 8 steps they are at x 50 and 550,
        // 500 px apart, five times the start.
        for (step in 1..8) motion(canvas, MotionEvent.ACTION_MOVE, 250f - 25 * step to 500f, 350f + 25 * step to 500f)
        motion(canvas, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50f to 500f, 550f to 500f)
        motion(canvas, MotionEvent.ACTION_UP, 50f to 500f)
        idle()
        assertTrue(vm.canvasState.value.zoomLevel > zoom * 1.5f)

        compose.onNodeWithContentDescription("Toggle pan/draw mode").performClick()
        idle()
        compose.onNodeWithText("\u270b").assertDoesNotExist()
        // Toggling again leaves pan mode and returns to drawing.
        assertTrue(state.isDrawMode)
    }

    @Test
    fun backWithUnsavedChangesAsks() {
        open()
        stroke(100f to 500f, 300f to 500f)
        // Back goes through the dispatcher, so the activity's registered callback shows the
        // unsaved-changes prompt.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        compose.onNodeWithText("Save your drawing before exiting?").assertExists()
        compose.onNodeWithText("Exit").assertExists()
        // "Back" only closes the prompt; the activity stays open.
        compose.onNodeWithText("Back").performClick()
        idle()
        compose.onNodeWithText("Save your drawing before exiting?").assertDoesNotExist()
        assertFalse(activity.isFinishing)

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // "Save and Exit" saves first and then finishes, which leaves exactly one picture in the
        // folder.
        compose.onNodeWithText("Save and Exit").performClick()
        await { activity.isFinishing }
        assertEquals(1, BitmapUtils.getBitmapsInfo("Let's Draw", activity).size)
    }
}
