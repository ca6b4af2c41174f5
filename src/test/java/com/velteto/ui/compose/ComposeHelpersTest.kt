/*
 * Sets the ui library's composables as content of a ComponentActivity through a compose rule, with
 * native graphics, and checks what they draw and what they do to the window. Drawing is checked by
 * capturing a tagged node and reading its pixels; solid painters from painter make each visual
 * state a single known colour. Changes to mutableStateOf values recompose the content partway
 * through a test. The last test launches the app's DrawingActivity and searches its view tree for
 * the compose host.
 */
package com.velteto.ui.compose

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.velteto.letsdraw.drawing.DrawingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The ui library's composables set as content, and as the drawing screen uses them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ComposeHelpersTest {

    /**
     * The rule starts the ComponentActivity and provides setContent, node lookup by test tag, and
     * waiting for idle.
     */
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * A 20x20 bitmap of one colour, so any pixel of the drawn button tells which painter is
     * showing.
     */
    private fun painter(color: Color) = BitmapPainter(
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(color.toArgb()) }.asImageBitmap()
    )

    /**
     * Captures the tagged node and returns its middle pixel as an ARGB int.
     */
    private fun centre(tag: String) = rule.onNodeWithTag(tag).captureToImage().asAndroidBitmap().let { it.getPixel(it.width / 2, it.height / 2) }

    @Test
    fun imageButtonShowsPressClicksAndDisables() {
        var clicks = 0
        // Snapshot state, so writing step or enabled later recomposes the content passed to
        // setContent.
        var step by mutableStateOf(1)
        var enabled by mutableStateOf(true)
        rule.setContent {
            // add holds the value of step from this composition, so each recomposition builds a
            // new click handler that adds the current step.
            val add = step
            // From the assertions, the three painters are the normal (red), pressed (blue) and
            // disabled (gray) images.
            ImageButton(Modifier.testTag("b"), painter(Color.Red), painter(Color.Blue), painter(Color.Gray), enabled = enabled) { clicks += add }
        }
        assertEquals(Color.Red.toArgb(), centre("b"))
        // Only a down, so the pressed painter can be seen before release.
        rule.onNodeWithTag("b").performTouchInput { down(center) }
        assertEquals(Color.Blue.toArgb(), centre("b"))
        rule.onNodeWithTag("b").performTouchInput { up() }
        // Releasing completes the click: one click is counted, and the normal painter returns.
        assertEquals(1 to Color.Red.toArgb(), clicks to centre("b"))
        // A recomposed caller's new handler is the one that runs.
        step = 10
        rule.onNodeWithTag("b").performClick()
        // 1 from the first click plus 10 from the handler built after step changed.
        assertEquals(11, clicks)

        enabled = false
        // Disabled: the click is ignored, so clicks stays at 11, and the gray painter shows.
        rule.onNodeWithTag("b").performClick()
        assertEquals(11 to Color.Gray.toArgb(), clicks to centre("b"))
    }

    @Test
    fun colorCircleButtonClicksOnlyWhileEnabled() {
        var clicks = 0
        var enabled by mutableStateOf(true)
        // The first click counts; the click after disabling does not, leaving 1.
        rule.setContent { ColorCircleButton(Color.Green, enabled, { clicks++ }, Modifier.testTag("c")) }
        assertEquals(Color.Green.toArgb(), centre("c"))
        rule.onNodeWithTag("c").performClick()
        enabled = false
        rule.onNodeWithTag("c").performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun tiledPainterRepeatsFromTopLeft() {
        // A 10 px tile, red on its left half and blue on its right, over a 25 px square.
        val tile = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.Blue.toArgb())
            // Fills columns 0 to 4 red, leaving columns 5 to 9 blue.
            for (x in 0 until 5) for (y in 0 until 10) setPixel(x, y, Color.Red.toArgb())
        }.asImageBitmap()
        rule.setContent {
            // Converting 25 px to dp makes the captured box exactly 25 px at any density.
            val side = with(LocalDensity.current) { 25.toDp() }
            Box(Modifier.testTag("t").size(side).paint(TiledImagePainter(tile)))
        }
        val image = rule.onNodeWithTag("t").captureToImage().asAndroidBitmap()
        val red = Color.Red.toArgb()
        val blue = Color.Blue.toArgb()
        // x mod 10 picks the tile column: 7 and 17 land on blue, while 12, 22 and 24 land on red.
        // The partial last tile (20 to 24) shows only its red half.
        assertEquals(listOf(red, blue, red, blue, red, red), listOf(image.getPixel(0, 0), image.getPixel(7, 3),
            image.getPixel(12, 12), image.getPixel(17, 22), image.getPixel(22, 22), image.getPixel(24, 24)))
    }

    @Test
    fun keepScreenOnAndStatusBarFollowTheContent() {
        var on by mutableStateOf(true)
        lateinit var view: View
        rule.setContent {
            // Keeps the compose host view so its keepScreenOn flag can be read after
            // recomposition.
            view = LocalView.current
            if (on) {
                KeepScreenOn()
                LightStatusBar(Color.Red)
            } else {
                DarkStatusBar()
            }
        }
        val window = rule.activity.window
        // The insets controller reports whether status bar icons are drawn for a light background.
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        assertTrue(view.keepScreenOn)
        @Suppress("DEPRECATION")
        assertEquals(Color.Red.toArgb(), window.statusBarColor)
        assertTrue(controller.isAppearanceLightStatusBars)

        // Recomposing removes KeepScreenOn and LightStatusBar and adds DarkStatusBar. waitForIdle
        // lets that recomposition and its effects finish before the assertions.
        on = false
        rule.waitForIdle()
        assertFalse(view.keepScreenOn)
        assertFalse(controller.isAppearanceLightStatusBars)
    }

    @Test
    @Config(qualifiers = "land")
    fun statusBarHidesOnLandscapePhones() {
        // The land qualifier puts the test in landscape; the assertion checks that the bars are
        // set to come back only briefly after a swipe.
        rule.setContent { HideStatusBarInLandscapePhones() }
        val window = rule.activity.window
        assertEquals(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE,
            WindowCompat.getInsetsController(window, window.decorView).systemBarsBehavior)
    }

    /** The drawing screen keeps the screen on with a light status bar. */
    @Test
    fun drawingScreenKeepsScreenOn() {
        // Runs the app's real drawing screen through its full lifecycle, then idles so its
        // composition is set up.
        val activity = Robolectric.buildActivity(DrawingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Depth-first search for the first view that implements ViewRootForTest, the compose host.
        // Returns null when no such view exists.
        fun composeView(v: View): View? = if (v is ViewRootForTest) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeView(g.getChildAt(it)) } }
        assertTrue(composeView(activity.window.decorView)!!.keepScreenOn)
        assertTrue(WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars)
    }
}
