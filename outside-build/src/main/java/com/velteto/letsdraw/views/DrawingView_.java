/*
 * Inflates the drawing_view layout into itself and binds the canvas and background image fields
 * through the androidannotations view-change notifier. Each constructor registers the instance
 * with its own notifier. The build factory methods construct an instance and call onFinishInflate,
 * which inflates the layout, binds the children and then runs afterViewsBound. An instance made
 * with new outside inflation needs onFinishInflate before any DrawingView method is used.
 */
package com.velteto.letsdraw.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velteto.letsdraw.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DrawingView_ extends DrawingView implements HasViews, OnViewChangedListener {
	/**
	 * Guards the inflation so a repeated onFinishInflate call cannot add the layout twice.
	 */
	private boolean inflated = false;

	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

	public DrawingView_(Context context) {
		super(context);
		init_();
	}

	public DrawingView_(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init_();
	}
	public DrawingView_(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		init_();
	}

	private void init_() {
		// Briefly installs this instance's notifier as the current one so the static registration
		// reaches it, then restores the previous notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static DrawingView build(Context context) {
		DrawingView_ instance = new DrawingView_(context);
		instance.onFinishInflate();
		return instance;
	}

	public static DrawingView build(Context context, AttributeSet attributeSet) {
		DrawingView_ instance = new DrawingView_(context, attributeSet);
		instance.onFinishInflate();
		return instance;
	}

	public static DrawingView build(Context context, AttributeSet attributeSet, int defStyle) {
		DrawingView_ instance = new DrawingView_(context, attributeSet, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onFinishInflate() {
		if (!inflated) {
			inflated = true;
			RelativeLayout.inflate(getContext(), R.layout.drawing_view, this);
			// Triggers onViewChanged, which fills the child fields from the layout just inflated.
			onViewChangedNotifier.notifyViewChanged((HasViews) this);
		}
		super.onFinishInflate();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Both ids must exist in drawing_view with matching view types, or these casts fail.
		drawingViewCanvas = (DrawingViewCanvas) hasViews.internalFindViewById(R.id.drawing_view_canvas);
		backgroundImage = (ImageView) hasViews.internalFindViewById(R.id.drawing_view_background_imageview);
		afterViewsBound();
	}
}
