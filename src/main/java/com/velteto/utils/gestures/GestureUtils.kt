/*
 * Lets a view be long-pressed and dragged within, or into, a RelativeLayout container.
 * addDragOnLongClick starts a system drag that carries the view itself as local state, and it
 * installs a DraggableViewListener on the container. That listener hides the view while the drag
 * runs and moves it to the drop point, reparenting it into the container when needed. It then
 * passes each event for that view on to the optional caller listener. removeDrag clears both
 * listeners.
 */
package com.velteto.utils.gestures

import android.content.ClipData
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.doOnNextLayout

import com.google.firebase.perf.FirebasePerformance

object GestureUtils {

    fun addDragOnLongClick(view: View, dragContainerView: RelativeLayout, listener: View.OnDragListener?) {
        val dragListener = DraggableViewListener(listener, view)
        view.setOnLongClickListener {
            val shadow = View.DragShadowBuilder(it)
            // The clip carries empty text; the listener recognises the drag by its local state
            // instead.
            val data = ClipData.newPlainText("", "")
            // Returning true consumes the long click.
            it.startDragAndDrop(data, shadow, it, 0)
            true
        }
        dragContainerView.setOnDragListener(dragListener)
    }

    fun removeDrag(view: View, dragContainerView: View) {
            view.setOnLongClickListener(null)
            dragContainerView.setOnDragListener(null)
    }

    private class DraggableViewListener(private var dragListener: View.OnDragListener?, private val draggedView: View) : View.OnDragListener {

        private fun moveViewTo(view: View, x: Int, y: Int) {
            val trace = FirebasePerformance.startTrace("MyOnDragListener-updateLayoutParams")
            // view.x is left plus translation, so subtracting the translation gives the
            // untranslated position.
            val currentTranslationFreeX = view.x - view.translationX
            val currentTranslationFreeY = view.y - view.translationY
            // Centres the view on the drop point: with left 100, width 40 and drop x 300,
            // translationX becomes 300 - 20 - 100 = 180.
            val newTranX = x - view.width / 2 - currentTranslationFreeX
            val newTranY = y - view.height / 2 - currentTranslationFreeY
            view.translationX = newTranX
            view.translationY = newTranY
            trace.stop()
        }

        override fun onDrag(dragContainerView: View, event: DragEvent): Boolean {
            val draggedView = event.localState as View
            // Drags of other views are ignored. Even so, true is returned for every event, so the
            // container keeps receiving events for the whole drag.
            if (draggedView === this.draggedView) {
                when (event.action) {
                    DragEvent.ACTION_DRAG_ENDED -> {
                        // Drag ended arrives whether or not the drop succeeded, so the view
                        // reappears either way.
                        draggedView.visibility = View.VISIBLE
                    }
                    DragEvent.ACTION_DRAG_STARTED -> {
                        draggedView.visibility = View.INVISIBLE
                    }
                    DragEvent.ACTION_DROP -> {
                        // Drop coordinates are relative to the container, which is the frame the
                        // move uses.
                        val newX = event.x.toInt()
                        val newY = event.y.toInt()
                        if (draggedView.parent !== dragContainerView) {
                            val previousParent = draggedView.parent as ViewGroup
                            previousParent.removeView(draggedView)
                            val newParent = dragContainerView as RelativeLayout
                            newParent.addView(draggedView)
                            // Its left and top belong to the old parent until the container lays
                            // it out, so it moves after that layout.
                            draggedView.doOnNextLayout { moveViewTo(it, newX, newY) }
                        } else {
                            moveViewTo(draggedView, newX, newY)
                        }
                    }
                }
                // The caller's listener sees every event of this view's drag, after any move
                // above.
                dragListener?.onDrag(dragContainerView, event)
            }
            return true
        }
    }

}
