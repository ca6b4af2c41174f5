/*
 * Places the ui library's classic views and RecyclerView helpers in a HostActivity screen under
 * Robolectric, then checks measured sizes, child positions, decoration offsets and touch
 * callbacks. Most tests build their views and hand them to show, which sets them as content and
 * idles the main looper so measure and layout have run before any assertion. Aspect-ratio views
 * get their settings through attribute sets from aspectAttrs. The grid test connects an Adapter of
 * ItemView rows to a GridLayoutManager, a spacing decoration and a RecyclerItemClickListener, then
 * drives them with synthetic MotionEvents from touch.
 */
package com.velteto.ui

import android.content.Context
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velteto.ui.aspectratio.views.APAspectRatioImageView
import com.velteto.ui.aspectratio.views.APAspectRatioRelativeLayout
import com.velteto.ui.item_decoration.GridSpacesItemDecoration
import com.velteto.ui.recyclerview.Bindable
import com.velteto.ui.recyclerview.RecyclerItemClickListener
import com.velteto.ui.recyclerview.RecyclerViewAdapterBase
import com.velteto.ui.recyclerview.RecyclerViewMargin
import com.velteto.ui.views.DistributeLayout
import com.velteto.utils.HostActivity
import com.velteto.utils.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The ui library's classic views and RecyclerView helpers, laid out in a screen. */
@RunWith(RobolectricTestRunner::class)
class UiViewsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own resumed
     * activity from setup().
     */
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    private fun show(view: View) {
        activity.setContentView(view)
        // Idling runs the layout pass that setContentView leaves on the main looper. Without it,
        // measured sizes and child positions would still be zero.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Both attributes are passed as strings, in the same form the view constructors would receive
     * them from XML.
     */
    private fun aspectAttrs(anchor: String, ratio: String) = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.anchor_type, anchor).addAttribute(R.attr.aspect_ratio, ratio).build()

    @Test
    fun aspectRatioViewsDeriveTheOtherSide() {
        // Anchored on width with ratio 1.5, so the width it is given fixes its height.
        val byWidth = APAspectRatioImageView(activity, aspectAttrs("width", "1.5"))
        val byHeight = APAspectRatioRelativeLayout(activity, aspectAttrs("height", "1.5"))
        val child = View(activity)
        byHeight.addView(child, MATCH_PARENT, MATCH_PARENT)
        show(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            // The requested height of 10 is overridden by the derived height.
            addView(byWidth, 300, 10)
            addView(byHeight, 10, 200)
        })
        assertEquals(200, byWidth.measuredHeight) // 300 / 1.5
        assertEquals(300, byHeight.measuredWidth) // 200 * 1.5
        assertEquals(300, child.width) // children get the derived size
        // Without an anchor the size stays as measured.
        val none = APAspectRatioImageView(activity, aspectAttrs("none", "1.5"))
        // Measured by hand with fixed specs, outside any window, so no looper idle is needed.
        none.measure(exactly(10), exactly(20))
        assertEquals(10 to 20, none.measuredWidth to none.measuredHeight)
    }

    @Test
    fun distributeLayoutSharesTheFreeSpace() {
        // Two 60 px children in 300 px leave 180 px free, split into three 60 px gaps. The second
        // child's top is 60 + 60 + 60 = 180.
        val layout = DistributeLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val children = List(2) { View(activity).also { layout.addView(it, 50, 60) } }
        show(LinearLayout(activity).apply { addView(layout, 100, 300) })
        assertEquals(listOf(60, 180), children.map { it.top }) // (300 - 120) / 3 before each

        // Built with null attributes and no orientation set. The row result below shows that the
        // children are spread horizontally.
        val row = DistributeLayout(activity, null)
        val cells = List(3) { View(activity).also { row.addView(it, 20, 20) } }
        // Measured and laid out directly, outside any window. Three 20 px cells in 100 px leave 40
        // px, split into four 10 px gaps.
        row.measure(exactly(100), exactly(20))
        row.layout(0, 0, 100, 20)
        assertEquals(listOf(10, 40, 70), cells.map { it.left }) // 40 / 4 = 10
    }

    /**
     * bind only sets the text, so the test can read text to see which item a row was bound to.
     */
    class ItemView(context: Context) : TextView(context), Bindable<String> {
        override fun bind(data: String) { text = data }
    }

    /**
     * Only view creation is supplied here; binding of items happens in the base adapter. Each row
     * is a fixed 50 px high.
     */
    class Adapter : RecyclerViewAdapterBase<String, ItemView>() {
        override fun createItemView(parent: ViewGroup, viewType: Int) =
            ItemView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, 50) }
    }

    @Test
    fun gridListBindsSpacesAndReportsTaps() {
        val events = mutableListOf<String>()
        val lit = mutableSetOf<Int>()
        val list = RecyclerView(activity)
        // With three spans, the five items fill a first row of a, b, c and a second row of d, e.
        // Position 4 ("e") is in the middle column of the second row.
        list.layoutManager = GridLayoutManager(activity, 3)
        list.adapter = Adapter().apply { items = listOf("a", "b", "c", "d", "e") }
        // Spacing of 30 with edges included, as in the first table of spacingRules.
        list.addItemDecoration(GridSpacesItemDecoration(30, true))
        list.addOnItemTouchListener(RecyclerItemClickListener(activity, list, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) { events += "click $position" }
            override fun onItemLongClick(view: View, position: Int) { events += "long $position" }
            override fun onHighlight(view: View, position: Int) { lit += position }
            override fun onUnhiglight(view: View, position: Int) { lit -= position }
        }))
        show(list)

        assertEquals(5, list.childCount)
        val item = list.getChildAt(4) as ItemView
        assertEquals("e", item.text)
        val lm = list.layoutManager!!
        // These offsets match position 4 in spacingRules: middle column 20/20, no top gap in a
        // later row, and a 30 px bottom edge.
        assertEquals(listOf(20, 20, 0, 30), listOf(lm.getLeftDecorationWidth(item), lm.getRightDecorationWidth(item), lm.getTopDecorationHeight(item), lm.getBottomDecorationHeight(item)))

        // The item's centre in the list's own coordinates, which is where touch dispatches events.
        val x = (item.left + item.right) / 2f
        val y = (item.top + item.bottom) / 2f
        // A quick down and up with no delay between them counts as a click at position 4.
        touch(list, MotionEvent.ACTION_DOWN, x, y)
        touch(list, MotionEvent.ACTION_UP, x, y)
        // Advances the paused clock by a second, running any delayed messages from the tap before
        // the next press starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        touch(list, MotionEvent.ACTION_DOWN, x, y)
        // Holding past the long-press timeout fires the long press while the finger is still down.
        // The following up adds no click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        touch(list, MotionEvent.ACTION_UP, x, y)
        assertEquals(listOf("click 4", "long 4"), events)
        assertEquals(emptySet<Int>(), lit) // a long press ends the highlight
        // A press that turns into a scroll is highlighted, then not.
        touch(list, MotionEvent.ACTION_DOWN, x, y)
        // Once the tap timeout has passed, the pressed row at position 4 is highlighted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 50L))
        assertEquals(setOf(4), lit)
        touch(list, MotionEvent.ACTION_MOVE, x + 20, y)
        touch(list, MotionEvent.ACTION_UP, x + 20, y)
        assertEquals(emptySet<Int>(), lit)
        // Neither the press that turned into a scroll nor its up was counted as a click or a long
        // press.
        assertEquals(2, events.size)
    }

    @Test
    fun spacingRules() {
        val list = RecyclerView(activity)
        list.layoutManager = GridLayoutManager(activity, 3)
        // Six items make two full rows of three, so every column and row position is covered.
        list.adapter = Adapter().apply { items = List(6) { "$it" } }
        show(list)
        // Asks each decoration directly for each child's offsets, as [left, top, right, bottom].
        // The decorations are never added to the list, so each table is computed on its own.
        fun offsets(decoration: RecyclerView.ItemDecoration) = (0 until 6).map { i ->
            Rect().also { decoration.getItemOffsets(it, list.getChildAt(i), list, RecyclerView.State()) }
                .let { listOf(it.left, it.top, it.right, it.bottom) }
        }
        // Spacing 30 over 3 columns: neighbours always sum to 30; with edges the outer sides get 30 too.
        assertEquals(listOf(
            listOf(30, 30, 10, 30), listOf(20, 30, 20, 30), listOf(10, 30, 30, 30),
            listOf(30, 0, 10, 30), listOf(20, 0, 20, 30), listOf(10, 0, 30, 30),
        ), offsets(GridSpacesItemDecoration(30, true)))
        // Without edges, the outer sides and the first row's top are 0, and later rows get a 30 px
        // top. Each cell's horizontal offsets sum to 20 (0+20, 10+10, 20+0), while with edges they
        // sum to 40.
        assertEquals(listOf(
            listOf(0, 0, 20, 0), listOf(10, 0, 10, 0), listOf(20, 0, 0, 0),
            listOf(0, 30, 20, 0), listOf(10, 30, 10, 0), listOf(20, 30, 0, 0),
        ), offsets(GridSpacesItemDecoration(30, false)))
        // Margins: every cell right and bottom, the first row top, the first column left.
        assertEquals(listOf(
            listOf(8, 8, 8, 8), listOf(0, 8, 8, 8), listOf(0, 8, 8, 8),
            listOf(8, 0, 8, 8), listOf(0, 0, 8, 8), listOf(0, 0, 8, 8),
        ), offsets(RecyclerViewMargin(8, 3)))
    }

    /**
     * An EXACTLY spec forces measure to use this size, which the view may then change.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /**
     * Sends one single-pointer event at list coordinates, then idles the looper so highlight and
     * click callbacks posted by the listener run before the next step.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
