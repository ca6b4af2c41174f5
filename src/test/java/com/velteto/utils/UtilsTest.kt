/*
 * Runs the utils library and the app's drawing share under Robolectric with native graphics, so
 * bitmaps are really encoded to files and decoded back. Each share is checked through
 * sharedIntent, which takes the next started activity, requires it to be a chooser and unwraps the
 * intent inside it. File tests write real files through the library into the activity's storage.
 * The gesture test sends built DragEvents to a container, and the intent tests fake installed
 * packages and resolvable activities through shadows. solid makes the single-colour bitmaps used
 * throughout.
 */
package com.velteto.utils

import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.DragEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.exifinterface.media.ExifInterface
import androidx.test.core.app.ApplicationProvider
import com.velteto.letsdraw.share.DrawingShareUtils
import com.velteto.utils.app.AppUtils
import com.velteto.utils.bitmap.BitmapUtils
import com.velteto.utils.general.UnitsConversionUtils
import com.velteto.utils.gestures.GestureUtils
import com.velteto.utils.intent.IntentUtils
import com.velteto.utils.share.ShareUtils
import com.velteto.utils.sharedpreferences.SharedPreferencesUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.DragEventBuilder
import java.io.File

/** The utils library as its callers use it: sharing, files and bitmaps, preferences, gestures, units, intents. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UtilsTest {

    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    /**
     * nextStartedActivity removes the intent it returns, so each share is read by exactly one
     * call.
     */
    private fun sharedIntent(): Intent {
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }

    @Test
    fun shareTextAndUri() {
        // A blank subject with text and no uri gives a plain-text share with no subject extra.
        ShareUtils.share(activity, "Share via", " ", "Hello", uri = null)
        val text = sharedIntent()
        assertEquals("text/plain", text.type)
        assertEquals("Hello", text.getStringExtra(Intent.EXTRA_TEXT))
        assertFalse(text.hasExtra(Intent.EXTRA_SUBJECT))

        val uri = Uri.parse("content://com.velteto.letsdraw.fileprovider/x.png")
        // A uri with no text gives an image share that carries the stream and grants read access
        // to it.
        ShareUtils.share(activity, "Share via", "Look", null, uri)
        val image = sharedIntent()
        assertEquals("image/*", image.type)
        assertEquals(uri, image.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        assertTrue(image.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    /** The app's share of a saved drawing: its file is decoded and shared again from the cache folder. */
    @Test
    fun appSharesSavedDrawingThroughFileProvider() {
        // Saves a 30x20 red bitmap into the "Let's Draw" folder and returns the written file.
        val saved = BitmapUtils.saveBitmapToDirectory(solid(30, 20, Color.RED), "Let's Draw", activity)!!
        // shareDrawing runs on the main dispatcher, and awaitOnMain idles the looper until it
        // ends. The stream uri of the chooser's intent is then returned.
        fun share() = startOnMain { DrawingShareUtils.shareDrawing(activity, Uri.fromFile(saved)) }.awaitOnMain()
            .let { sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!! }
        share()
        // Sharing twice shows that the first copy is gone from the cache folder after the second
        // share.
        val uri = share()
        val cached = File(activity.cacheDir, "Shared Photos").listFiles()!!
        assertEquals(1, cached.size) // the folder is cleared before each share
        // The file in the cache's "Shared Photos" folder is exposed under the provider's
        // shared_photos path.
        assertEquals("content://com.velteto.letsdraw.fileprovider/shared_photos/${cached[0].name}", uri.toString())
        val shared = cached[0].inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(30, shared.width)
        // The shared copy decodes to the same 30 px width and red pixels as the saved drawing.
        assertEquals(Color.RED, shared.getPixel(5, 5))
    }

    @Test
    fun savedBitmapsListNewestFirstAndLoadUpright() {
        val first = BitmapUtils.saveBitmapToDirectory(solid(4, 4, Color.BLUE), "Let's Draw", activity)!!
        // Backdating the first file makes the second one newer whatever the clock's resolution, so
        // the newest-first order below is certain.
        first.setLastModified(1_000_000)
        val second = BitmapUtils.saveBitmapToDirectory(solid(4, 4, Color.BLUE), "Let's Draw", activity)!!
        val infos = BitmapUtils.getBitmapsInfo("Let's Draw", activity)
        assertEquals(listOf(second.absolutePath, first.absolutePath), infos.map { it.imagePath })
        // A drawing's title is its file name without the extension.
        assertEquals(second.nameWithoutExtension, infos[0].imageTitle)
        // A folder that was never written to yields an empty list.
        assertTrue(BitmapUtils.getBitmapsInfo("Nothing", activity).isEmpty())

        // A 40x20 photo marked "turned 90°" loads upright (20 wide), sampled down to at most 10.
        val photo = File(activity.cacheDir, "photo.jpg")
        photo.outputStream().use { solid(40, 20, Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(photo).apply {
            // Marks the image as rotated 90°, so loading must swap its 40x20 size to 20x40.
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            saveAttributes()
        }
        // With a limit of 10, the upright 20x40 image is sampled down by 4 to 5x10.
        val loaded = BitmapUtils.loadImageWithCorrectOrientation(activity, Uri.fromFile(photo), 10)!!
        assertEquals(5, loaded.width)
        assertEquals(10, loaded.height)
        // A missing file returns null.
        assertNull(BitmapUtils.loadImageWithCorrectOrientation(activity, Uri.fromFile(File("/none.png")), 10))
    }

    @Test
    fun preferencesKeepValuesAndStringArrays() {
        // Preferences stored under the name "settings". A second instance with the same name reads
        // the same values back.
        val prefs = SharedPreferencesUtils("settings", activity)
        prefs.setStringArray("colors", arrayOf("red", "green", "blue"))
        prefs.setInt("size", 12)
        val again = SharedPreferencesUtils("settings", activity)
        assertArrayEquals(arrayOf("red", "green", "blue"), again.getStringArray("colors", null))
        assertEquals(12, again.getInt("size", 0))
        // An empty array and a missing key both read back as the default.
        again.setStringArray("colors", arrayOf())
        assertArrayEquals(arrayOf("d"), again.getStringArray("colors", arrayOf("d")))
        // After removal, the int read falls back to the default given.
        again.remove("size")
        assertEquals(-1, again.getInt("size", -1))
    }

    @Test
    fun unitsAndTabletFollowTheScreen() {
        // Under the default qualifiers, the host activity does not count as a tablet.
        assertFalse(AppUtils.isTablet(activity))
        // sw600dp makes the screen tablet-sized, and hdpi sets a density of 1.5, which the unit
        // conversions below use.
        RuntimeEnvironment.setQualifiers("sw600dp-hdpi")
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertTrue(AppUtils.isTablet(context))
        assertEquals(4, UnitsConversionUtils.convertDPtoPX(context, 3)) // 4.5 truncated
        assertEquals(6, UnitsConversionUtils.convertPXtoDP(context, 10)) // 6.67 truncated
        // Zero pixels converts to zero dp.
        assertEquals(0, UnitsConversionUtils.convertPXtoDP(context, 0))
    }

    @Test
    fun longClickDragsViewToTheDrop() {
        val container = RelativeLayout(activity)
        val view = View(activity)
        // A 40x20 view in a RelativeLayout, laid out before the drag starts.
        container.addView(view, RelativeLayout.LayoutParams(40, 20))
        activity.setContentView(container)
        shadowOf(Looper.getMainLooper()).idle()
        val seen = mutableListOf<Int>()
        // The listener records every drag action it sees and returns true.
        GestureUtils.addDragOnLongClick(view, container) { _, e -> seen += e.action; true }

        // The long click is handled, which returns true, so a drag begins.
        assertTrue(view.performLongClick())
        // Sends one drag event to the container, with the dragged view as its local state and the
        // given drop point.
        fun drag(action: Int, dragged: View = view, x: Float = 0f, y: Float = 0f) = container.dispatchDragEvent(
            DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setLocalState(dragged).build()
        )
        drag(DragEvent.ACTION_DRAG_STARTED)
        // The dragged view is hidden while the drag is under way.
        assertEquals(View.INVISIBLE, view.visibility)
        drag(DragEvent.ACTION_DROP, view, 100f, 60f)
        drag(DragEvent.ACTION_DRAG_ENDED)
        assertEquals(View.VISIBLE, view.visibility)
        // 100 − 40/2 = 80 and 60 − 20/2 = 50, placing the view's centre on the drop point.
        assertEquals(80f, view.x) // centred on the drop point
        assertEquals(50f, view.y)
        // A drag-entered action is left out; the listener saw started, drop and ended in that
        // order.
        assertEquals(listOf(DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED), seen - DragEvent.ACTION_DRAG_ENTERED)

        GestureUtils.removeDrag(view, container)
        // Once the drag is removed, a long click is no longer handled.
        assertFalse(view.performLongClick())

        // A view from another parent, 30 px in there, is moved into the container and centred too.
        val holder = FrameLayout(activity).apply { setPadding(30, 10, 0, 0) }
        val other = View(activity)
        holder.addView(other, 40, 20)
        // other sits at the holder's padding (30, 10), inside a holder placed at (300, 200) in the
        // container.
        container.addView(holder, RelativeLayout.LayoutParams(100, 100).apply { leftMargin = 300; topMargin = 200 })
        shadowOf(Looper.getMainLooper()).idle()
        // A null listener still gets the drag and drop behaviour.
        GestureUtils.addDragOnLongClick(other, container, null)
        drag(DragEvent.ACTION_DRAG_STARTED, other)
        drag(DragEvent.ACTION_DROP, other, 100f, 60f)
        drag(DragEvent.ACTION_DRAG_ENDED, other)
        shadowOf(Looper.getMainLooper()).idle()
        // After the drop, other is moved into the container and centred at 80, 50, with no trace
        // of its old offsets.
        assertEquals(container to (80f to 50f), other.parent to (other.x to other.y))
    }

    @Test
    fun intentsForStoreAndEmail() {
        // With the vending package not installed, the store is reported as unavailable.
        assertFalse(IntentUtils.isGooglePlayAvailable(activity))
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        assertTrue(IntentUtils.isGooglePlayAvailable(activity))

        // With no app for market links the store page opens in a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(web, android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        IntentUtils.launchPlayStore(activity)
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The opened intent carries the web store page for this app's package.
        assertEquals(web.data, opened.data)

        // Checking is turned off, so the email intent starts without a resolving activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)
        IntentUtils.sendEmail(activity, "help@example.com", "Subject", "Body")
        val mail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("mailto:", mail.dataString)
        // The address goes in EXTRA_EMAIL, and the intent's data is just the mailto: scheme.
        assertArrayEquals(arrayOf("help@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    private fun solid(w: Int, h: Int, color: Int) =
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
}
