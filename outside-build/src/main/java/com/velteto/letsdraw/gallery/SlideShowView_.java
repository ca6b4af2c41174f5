/*
 * Binds SlideShowView's fields from the fragment_image_slider layout and wires up its buttons and
 * touch area. Construction registers this view with a private notifier. Inflating the layout in
 * onFinishInflate fires that notifier, which calls onViewChanged to look up the child views,
 * attach listeners and finally run setupViewPager. The build factories construct the view and then
 * call onFinishInflate directly, for views created in code rather than from XML.
 */
package com.velteto.letsdraw.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velteto.letsdraw.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SlideShowView_ extends SlideShowView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is inflated and the views bound only once, even if
     * onFinishInflate is called more than once.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public SlideShowView_(Context context) {
        super(context);
        init();
    }

    public SlideShowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideShowView_(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SlideShowView_(Context context, AttributeSet attrs,
                          int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Calling onFinishInflate by hand is what inflates and binds a view made in code; without it,
     * every view field stays null.
     */
    public static SlideShowView build(Context context) {
        SlideShowView_ instance = new SlideShowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SlideShowView build(Context context, AttributeSet attrs) {
        SlideShowView_ instance = new SlideShowView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SlideShowView build(Context context, AttributeSet attrs,
                                      int defStyle) {
        SlideShowView_ instance = new SlideShowView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static SlideShowView build(Context context, AttributeSet attrs,
                                      int defStyleAttr, int defStyleRes) {
        SlideShowView_ instance =
                new SlideShowView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    // registers this view with its own notifier, which is told once the layout is inflated
    private void init() {
        // Swapping the notifier in makes the static register call attach this view to its own
        // notifier; the previous notifier is put back so other views' registrations are untouched.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns to, so a view of the wrong type in
        // the layout fails with ClassCastException at that assignment.
        return (T) (findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            RelativeLayout.inflate(getContext(), R.layout.fragment_image_slider, this);
            // Inflation has to finish before the notification, because onViewChanged looks up the
            // children right away.
            viewNotifier.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewpager);
        countLabel = (TextView) hasViews.internalFindViewById(R.id.lbl_count);
        titleLabel = (TextView) hasViews.internalFindViewById(R.id.title);
        backButton = hasViews.internalFindViewById(R.id.back_button);
        shareButton = hasViews.internalFindViewById(R.id.share_button);
        editButton = hasViews.internalFindViewById(R.id.edit_button);
        deleteButton = hasViews.internalFindViewById(R.id.delete_button);
        controlsContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.controls_container);
        toggleView = hasViews.internalFindViewById(R.id.toggle_view);
        bottomContainer = hasViews.internalFindViewById(R.id.bottom_container);
        // Each listener is attached only if the layout has that view, so a layout without a
        // control leaves that field null and unwired.
        if (backButton != null) {
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SlideShowView_.this.back_button();
                }
            });
        }
        if (shareButton != null) {
            shareButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SlideShowView_.this.share_button();
                }
            });
        }
        if (editButton != null) {
            editButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SlideShowView_.this.edit_button();
                }
            });
        }
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SlideShowView_.this.delete_button();
                }
            });
        }
        if (toggleView != null) {
            // The touch area forwards every event to toggle_view, which handles both the tap
            // toggle and paging.
            toggleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return SlideShowView_.this.toggle_view(view, motionEvent);
                }
            });
        }
        // Comes last because it needs viewPager, the labels and bottomContainer to be bound
        // already.
        setupViewPager();
    }

}
