/*
 * A dialog for choosing a brush size, with a seek bar and a square preview that grows with the
 * value. Callers see sizes offset by baseSize from the bar's progress, so progress 0 to 50 maps to
 * sizes 3 to 53. The layout is built in onCreate; before that, setSeekbarValue does nothing and
 * getSeekbarValue has no bar to read.
 */
package com.velteto.letsdraw.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.velteto.letsdraw.R;
import com.velteto.utils.app.AppUtils;

import java.lang.ref.WeakReference;

public class SeekbarDialog extends Dialog {
	/**
	 * The smallest size, added to the bar's progress on every read.
	 */
	private static int baseSize = 3;
	
	private SeekBar seekBar;
	private ImageView previewImage;

	public SeekbarDialog(Context context) {
		super(context);
	}

	public SeekbarDialog(Context context, int theme) {
		super(context, theme);
	}
	
	private void initLayout() {
		setContentView(R.layout.brush_chooser);
		

		previewImage = (ImageView) findViewById(R.id.preview_image_view);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		seekBar.setMax(50);
		final WeakReference<SeekbarDialog> thisWeakReference = new WeakReference<SeekbarDialog>(this);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {}
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Runs on every change, whether from the user or set in code, so the preview
				// always tracks the bar.
				thisWeakReference.get().updatePreview(progress);
			}
		});
	}
	
	private void updatePreview(int value) {
		if(seekBar != null) {
			// Skips setting the bar when it already holds the value, as it does when called from
			// the listener.
			if(seekBar.getProgress() != value) {
				seekBar.setProgress(value);
			}
			
			// Adds baseSize and scales by AppUtils.deviceDensity, e.g. progress 7 with a factor of
			// 2.0 gives a 20 px square.
			int newWidth = (int)((value + baseSize) * AppUtils.deviceDensity(getContext()));
			ViewGroup.LayoutParams layoutParams = previewImage.getLayoutParams();
			layoutParams.width = newWidth;
			layoutParams.height = newWidth;
			previewImage.setLayoutParams(layoutParams);
		}
	}
	
	public int getSeekbarValue() {
		return seekBar.getProgress() + baseSize;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	public void setSeekbarValue(int newValue) {
		// Turns a size back into progress, e.g. a size of 10 sets the bar to 7.
		updatePreview(newValue - baseSize);
	}
}
