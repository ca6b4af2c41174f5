/*
 * Records finger strokes as a list of DrawingTask objects and paints them from a cached bitmap.
 * Touch events build a Path; when the finger lifts, the factory turns that path into a task using
 * the current colour and brush size, the task is inserted at undoPosition, and the cache is
 * rebuilt. undoPosition counts the applied tasks, and tasks past it form the redo stack. Undo and
 * redo only move that index and redraw the cache. onDraw paints the cache and then the stroke in
 * progress.
 */
package com.velteto.letsdraw.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.velteto.letsdraw.R;
import com.velteto.letsdraw.drawingtasks.DrawingTask;
import com.velteto.letsdraw.drawingtasks.DrawingTaskFactory;
import com.velteto.letsdraw.drawingtasks.EraseDrawingTask;
import com.velteto.letsdraw.drawingtasks.StandardLineDrawingTask;
import com.velteto.utils.bitmap.BitmapUtils;
import com.velteto.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DrawingViewCanvas extends View {

    /**
     * Holds every applied task already rendered and is rebuilt whole after each change; it stays
     * null if creation fails, and then onDraw shows only the live stroke.
     */
    private Bitmap cacheBitmap;
	private DrawingTaskFactory taskFactory;
	public DrawingViewListener drawingViewListener;

	/**
	 * Ordered history of strokes, of which only the first undoPosition are applied.
	 */
	private List<DrawingTask> drawingTasks;
	/**
	 * The stroke being drawn now; it is replaced with a fresh Path after each lift or cancel.
	 */
	private Path path;

	private int color = Color.parseColor(DrawingMenuView.DEFAULT_SELECTED_COLOR);
	/**
	 * Stored in pixels, while lastBrushSize is kept in dp.
	 */
	private float brushSize;
	private float lastBrushSize;
	/**
	 * Kept between 0 and drawingTasks.size(); e.g. with 5 tasks and undoPosition 3, both undo and
	 * redo are available and two tasks wait to be redone.
	 */
	private int undoPosition;
	/**
	 * Remembered at touch-down so that ACTION_UP can tell a tap from a drag.
	 */
	private float touchDownX;
	private float touchDownY;
	private boolean moved;

	public DrawingViewCanvas(Context context) {
		super(context);
		init(null, 0);
	}
	
	public DrawingViewCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}
	
	public DrawingViewCanvas(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private Bitmap createCacheBitmap() {
		return BitmapUtils.createBitmapSafely(getContext(), getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
	}
	
	private void init(AttributeSet attrs, int defStyle) {
		// Draws through a software layer rather than hardware acceleration.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		
		drawingTasks = new ArrayList<DrawingTask>();
		undoPosition = 0;
		// The default size is in dp, as setBrushSize and the brush dialog take it.
		lastBrushSize = getResources().getInteger(R.integer.small_size);
		setBrushSize(lastBrushSize);
		
		path = new Path();
		taskFactory = new DrawingTaskFactory();
		// Strokes are plain lines until setErase(true) switches the factory.
		taskFactory.setDrawingTaskClass(StandardLineDrawingTask.class);
	}
	
	private void refresh() {
		rebuildCache();
		invalidate();
	}

    private void notifyCanvasStatusChanged() {
        if(drawingViewListener != null) {
            drawingViewListener.canvasStatusChanged();
        }
    }

	private void rebuildCache() {
        Context context = getContext();
        cacheBitmap = createCacheBitmap();
        if(cacheBitmap != null) {
            Canvas cacheCanvas = new Canvas(cacheBitmap);
            // Replays only the applied tasks, e.g. with 5 tasks and undoPosition 3 only tasks 0 to
            // 2 are drawn.
            for(int i=0; i<undoPosition; i++) {
                drawingTasks.get(i).drawOnCanvas(cacheCanvas);
            }
        } else {
            // On failure the user sees a toast, and the cache stays null.
            ToastUtil.showTextCenteredToast(context.getString(R.string.problem_with_the_app_please_restart), context);
        }
	}
	
	private DrawingTask getNewDrawingTask() {
		DrawingTask drawingTask = taskFactory.getCurrentDrawingTask(path, color, brushSize);
		return drawingTask;
	}
	
	public float getLastBrushSize() {
		return lastBrushSize;
	}

	public boolean hasRedo() {
		return undoPosition < drawingTasks.size();
	}
	
	public boolean hasUndo() {
		return undoPosition > 0;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
        
        if(cacheBitmap != null) {
        	canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
        }
        
        // The stroke in progress is drawn on top with a task built from the live path and the
        // current settings on each frame.
        DrawingTask drawingTask = getNewDrawingTask();
        drawingTask.drawOnCanvas(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Layout can report a zero size, and the cache bitmap needs both sides to be positive.
		if(w > 0 && h > 0) {
			rebuildCache();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
	    float y = event.getY();
	 
	    switch (event.getAction()) { 
	        case MotionEvent.ACTION_DOWN:
	        	moved = false;
	        	touchDownX = x;
	        	touchDownY = y;
	        	path.moveTo(x, y);
	            break;
	        case MotionEvent.ACTION_MOVE:
	        	// A move to a position different from the down point marks a drag; matching
	        	// coordinates keep the gesture a tap.
	        	if(touchDownX != x || touchDownY != y) {
	        		moved = true;
	        	}
	            path.lineTo(x, y);
	            break;
	        case MotionEvent.ACTION_UP:
	        	if(moved == false) {
	        		// Offset the point slightly, to prevent paths of zero length, which don't show up in the drawing.
	        		if(x > 0 && x < getWidth()) {
	        			x-=1;
	        		}
	        		if(y > 0 && y < getHeight()) {
	        			y-=1;
	        		}
	        		
	        		// Add a fake line to the path, to ensure that a click will leave a path on the canvas.
	        		path.lineTo(x, y);
	        	}
	        	
	        	/* Get the new DrawingTask and cache it. Also, clear the redo stack (which is all the tasks on the drawingTasks stack
	        	 * that are just above the position of the undoPosition.
	        	 */
	        	if(drawingTasks.size() > undoPosition) {
	        		// Removing the tasks past undoPosition drops the redo entries, so a new stroke
	        		// after an undo cannot be redone past.
	        		drawingTasks.subList(undoPosition, drawingTasks.size()).clear();
	        	}
	        	DrawingTask drawingTask = getNewDrawingTask();
	        	// After the clear, undoPosition equals the list size, so this appends; e.g. 5
	        	// tasks at position 3 drop tasks 3 and 4, the new task lands at index 3, and the
	        	// position becomes 4.
	        	drawingTasks.add(undoPosition, drawingTask);
	        	undoPosition++;

				// Fires after the history changes, so the listener can read the new undo and redo
				// state.
				notifyCanvasStatusChanged();
				
	        
	        	path = new Path();
	        	rebuildCache();
	            break;
	        case MotionEvent.ACTION_CANCEL:
	        	// A cancelled gesture leaves no stroke behind.
	        	path = new Path();
	            break;
	        default:
	            // Other actions are not consumed and cause no repaint.
	            return false;
	    }
	 
	    // Schedule a repaint.
	    invalidate();
	    return true;
	}

	public void redo() {
		if(hasRedo()) {
			undoPosition++;
			refresh();
		}
	}

	public void setBrushSize(float newBrushSize) {
		// Converts dp to pixels with the display density, e.g. 10 dp on a density 2.0 screen gives
		// 20 px.
		brushSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, newBrushSize, getResources().getDisplayMetrics());
	}

	public void setColor(int newColor) {
		invalidate();
		color = newColor;
	}


	public void setColor(String newColor) {
		setColor(Color.parseColor(newColor));
	}

	public void setErase(boolean isErase) {
		if (isErase == true) {
			taskFactory.setDrawingTaskClass(EraseDrawingTask.class);
		} else {
			taskFactory.setDrawingTaskClass(StandardLineDrawingTask.class);
		}
	}

	public void setLastBrushSize(float newBrushSize) {
		this.lastBrushSize = newBrushSize;
	}

	public void startNew() {
		// Drops both undo and redo history before the cache is rebuilt blank.
		drawingTasks.clear();
		undoPosition = 0;
		refresh();
	}

	public void undo() {
		if(hasUndo()) {
			undoPosition--;
			refresh();
		}
	}
	
	public interface DrawingViewListener {
        public void canvasStatusChanged();
    }
}
