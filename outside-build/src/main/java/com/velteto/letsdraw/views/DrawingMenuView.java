/*
 * Shows and hides a menu overlay by sliding its top, bottom and two side panels in from their
 * edges while fading a hide button, all driven by the showing flag. The child views are looked up
 * once, when the view is first attached to a window. Before that, showing and hiding only switch
 * visibility, with no animation. showMenu and hideMenu act only when the flag actually changes,
 * and each constructor starts the menu as GONE.
 */
package com.velteto.letsdraw.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.velteto.letsdraw.R;

import java.lang.ref.WeakReference;

public class DrawingMenuView extends RelativeLayout {
	/**
	 * Set by initViews on first attach. Both animate methods check it because the child view
	 * fields stay null until then.
	 */
	private boolean viewsInitialized = false;
	/**
	 * Holds the requested state and is flipped before any animation starts, so the slide-out's end
	 * listener reads the latest request.
	 */
	private boolean showing = false;
	
	private View menuTop;
	private View menuBottom;
	private View menuLeftGradient;
	private View menuRightGradient;
	private View hideButton;
	
	/**
	 * Default brush colour as ARGB hex; DrawingViewCanvas parses it with Color.parseColor.
	 */
	public static final String DEFAULT_SELECTED_COLOR = "#FF0000FF";
	
	public DrawingMenuView(Context context) {
		super(context);
		hideInitially();
	}
	
	public DrawingMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		hideInitially();
	}
	
	public DrawingMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		hideInitially(); 
	}
	
	private void animateIn() {
		// Made visible before the slide-in so the motion can be seen; if the children are not
		// bound yet, the menu just appears in place.
		setVisibility(View.VISIBLE);
		if (viewsInitialized) {
			float menuTopHeight = getResources().getDimension(R.dimen.menu_top_height);
			// Starts one full menu height above its resting place, e.g. a top height of 56px runs
			// translationY from -56 to 0.
			ObjectAnimator menuTopAnim = ObjectAnimator.ofFloat(menuTop, "translationY", new float[]{-menuTopHeight, 0});
			
			float sideGradientContainerWidth = getResources().getDimension(R.dimen.menu_side_gradient_width);
			ObjectAnimator menuLeftAnim = ObjectAnimator.ofFloat(menuLeftGradient, "translationX", new float[]{-sideGradientContainerWidth, 0});
			// Mirrors the left panel with a positive offset, so each gradient enters from its own
			// side.
			ObjectAnimator menuRightAnim = ObjectAnimator.ofFloat(menuRightGradient, "translationX", new float[]{sideGradientContainerWidth, 0});
			
			float menuBottomHeight = getResources().getDimension(R.dimen.menu_bottom_height);
			ObjectAnimator menuBottomAnim = ObjectAnimator.ofFloat(menuBottom, "translationY", new float[]{menuBottomHeight, 0});
			
			TypedValue darkAlpha = new TypedValue();
			// This dimen resource holds a plain float rather than a size, so it is read as a raw
			// TypedValue and taken with getFloat.
			getResources().getValue(R.dimen.menu_dark_curtain_alpha, darkAlpha, true);
			
			// With a single value the animator starts from the button's current alpha and ends at
			// the curtain alpha.
			ObjectAnimator hideButtonAnim = ObjectAnimator.ofFloat(hideButton, "alpha", darkAlpha.getFloat());
			
			AnimatorSet animatorSet = new AnimatorSet();
			// All five animators share the 300 ms duration, so the panels arrive together.
			animatorSet.setDuration(300);
			animatorSet.addListener(new Animator.AnimatorListener() {
				public void onAnimationStart(Animator animation) {
				}

				public void onAnimationRepeat(Animator animation) {
				}

				public void onAnimationEnd(Animator animation) {
				}
				public void onAnimationCancel(Animator animation) {
				}
			});
			animatorSet.playTogether(menuTopAnim, menuLeftAnim, menuRightAnim, menuBottomAnim, hideButtonAnim);
			animatorSet.start();
		}
	}
	
	private void animateOut() {
		if (viewsInitialized) {
			float menuTopHeight = getResources().getDimension(R.dimen.menu_top_height);
			ObjectAnimator menuTopAnim = ObjectAnimator.ofFloat(menuTop, "translationY", new float[]{0, -menuTopHeight});
			
			float sideGradientContainerWidth = getResources().getDimension(R.dimen.menu_side_gradient_width);
			ObjectAnimator menuLeftAnim = ObjectAnimator.ofFloat(menuLeftGradient, "translationX", new float[]{0, -sideGradientContainerWidth});
			ObjectAnimator menuRightAnim = ObjectAnimator.ofFloat(menuRightGradient, "translationX", new float[]{0, sideGradientContainerWidth});
			
			float menuBottomHeight = getResources().getDimension(R.dimen.menu_bottom_height);
			ObjectAnimator menuBottomAnim = ObjectAnimator.ofFloat(menuBottom, "translationY", new float[]{0, menuBottomHeight});
			
			// Fades the hide button to fully transparent, from whatever alpha it currently has.
			ObjectAnimator hideButtonAnim = ObjectAnimator.ofFloat(hideButton, "alpha", 0);
			
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(300);
			animatorSet.addListener(new Animator.AnimatorListener() {
				public void onAnimationStart(Animator animation) {
				}

				public void onAnimationRepeat(Animator animation) {
				}

				public void onAnimationEnd(Animator animation) {
					// Hiding waits until the slide-out ends, so the panels stay visible while they
					// move; a showMenu during the slide-out keeps the menu visible.
					if (!showing) {
						setVisibility(View.GONE);
					}
				}
				public void onAnimationCancel(Animator animation) {
				}
			});
			animatorSet.playTogether(menuTopAnim, menuLeftAnim, menuRightAnim, menuBottomAnim, hideButtonAnim);
			animatorSet.start();
		} else {
			// With no bound children there is nothing to slide, so the menu is hidden at once.
			setVisibility(View.GONE);
		}
	}
	
	private void hideInitially() {
		setVisibility(View.GONE);
	}
	
	private void initViews() {
		// Attach can happen more than once, so the lookups and click listener are set up only on
		// the first attach.
		if(!viewsInitialized) {
			viewsInitialized = true;

			menuTop = findViewById(R.id.menu_top);
			menuBottom = findViewById(R.id.menu_bottom);
			menuLeftGradient = findViewById(R.id.menu_left_gradient_container);
			menuRightGradient = findViewById(R.id.menu_right_gradient_container);
			hideButton = findViewById(R.id.menu_hide_button);
			
			// The click listener holds the menu only weakly and checks for null before calling
			// hideMenu.
			final WeakReference<DrawingMenuView> thisWeakReference = new WeakReference<DrawingMenuView>(this);
			hideButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (thisWeakReference.get() != null) {
						thisWeakReference.get().hideMenu();
					}
				};
			});
		}
	}
	
	public void hideMenu() {
		// Only a real change of state starts the slide-out, so a second hide while it is running
		// does nothing.
		if(showing) {
			showing = false;
			animateOut();
		}
	}
	
	public boolean isShowing() {
		return showing;
	}
	
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The children are looked up at attach time, when they already exist inside this layout.
		initViews();
	}
	
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	public void showMenu() {
		if(!showing) {
			showing = true;
			animateIn();
		}
	}
}
