/*
 * A container that pairs a background image with a DrawingViewCanvas and passes brush, colour,
 * erase, undo/redo and new-drawing calls straight to the canvas. The two child fields are
 * package-private, and DrawingView_.onViewChanged fills them after inflation. Every forwarding
 * method therefore needs that binding to have happened first.
 */
package com.velteto.letsdraw.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class DrawingView extends RelativeLayout {
	/**
	 * Null until the subclass binds it, so every forwarding call below depends on that binding.
	 */
	DrawingViewCanvas drawingViewCanvas;
	ImageView backgroundImage;
	
	
	public DrawingView(Context context) {
		super(context);
	}
	
	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DrawingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private Drawable getDefaultBackground() {
		return new ColorDrawable(Color.WHITE);
	}
	
	/**
	 * Called by DrawingView_ right after both child fields are bound; empty here.
	 */
	void afterViewsBound() {
		
	}
	
	public DrawingViewCanvas getDrawingViewCanvas() {
		return drawingViewCanvas;
	}

	public float getLastBrushSize() {
		return drawingViewCanvas.getLastBrushSize();
	}

	public boolean hasRedo() {
		return drawingViewCanvas.hasRedo();
	}

	public boolean hasUndo() {
		return drawingViewCanvas.hasUndo();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void redo() {
		drawingViewCanvas.redo();
	}

	public void setBackgroundBitmap(Bitmap bitmap) {
		Drawable drawable;
		// A null bitmap selects the plain white default instead of an image.
		if (bitmap == null) {
			drawable = getDefaultBackground();
		} else {
			drawable = new BitmapDrawable(getResources(), bitmap);
		}
		backgroundImage.setImageDrawable(drawable);
	}

	public void setBrushSize(float size) {
		drawingViewCanvas.setBrushSize(size);
	}

	public void setColor(int color) {
		drawingViewCanvas.setColor(color);
	}

	public void setColor(String color) {
		drawingViewCanvas.setColor(color);
	}

	public void setErase(boolean erase) {
		drawingViewCanvas.setErase(erase);
	}

	public void setLastBrushSize(float size) {
		drawingViewCanvas.setLastBrushSize(size);
	}

	public void startNew() {
		// Resets the background to white and then clears the strokes, so a new drawing starts
		// fully blank.
		setBackgroundBitmap(null);
		drawingViewCanvas.startNew();
	}
	
	public void undo() {
		drawingViewCanvas.undo();
	}
}
