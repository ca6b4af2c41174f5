package com.velteto.letsdraw

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (`mvn -q test -Dtest=LaunchApp`): starts the manifest's launcher activity
 * under Robolectric, prints the texts on screen and writes a screenshot to target/launch.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {

    @Test
    fun launch() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // first() throws when the manifest declares no launcher activity in this package.
        val info = context.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        println("Launcher activity: ${info.name}")
        // Android creates the manifest's providers before the app starts; Robolectric does not, so
        // androidx-startup (ProcessLifecycleOwner, whose resume refreshes the purchase state) is set up here.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${context.packageName}.androidx-startup")
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(info.name) as Class<android.app.Activity>
        // setClassName makes the intent explicit. setup() runs create, start, resume and makes the
        // window visible.
        val activity = Robolectric.buildActivity(activityClass, launcher.setClassName(context, info.name)).setup().get()
        // The purchase state refreshes on a worker thread; let its answer reach the screen.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val root = activity.window.decorView
        println("Texts on screen:")
        screenTexts(root).forEach { println("  $it") }
        writeScreenshot(root, File("target/launch.png"))
        println("Screenshot: target/launch.png")
    }

    companion object {
        /** Texts and content descriptions of classic views and Compose nodes under [root]. */
        fun screenTexts(root: View): List<String> {
            val texts = mutableListOf<String>()
            fun walk(view: View) {
                // Hidden views and everything under them are skipped.
                if (view.visibility != View.VISIBLE) return
                if (view is ViewRootForTest) {
                    // Unmerged nodes, so each node reports its own text instead of the merged text
                    // of its parent.
                    view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).forEach { node ->
                        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
                        // Brackets tell content descriptions apart from visible text.
                        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { texts += "[$it]" }
                    }
                }
                if (view is TextView && view.text.isNotEmpty()) texts += view.text.toString()
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(root)
            return texts
        }

        fun writeScreenshot(root: View, file: File) {
            // Before layout the root can measure 0, and a bitmap can't have a zero side.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            // Real pixels come out only because the class runs in native graphics mode.
            root.draw(Canvas(bitmap))
            // Creates target/ when it doesn't exist yet.
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
