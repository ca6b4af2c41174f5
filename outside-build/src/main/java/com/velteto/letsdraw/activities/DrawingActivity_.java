/*
 * Subclass of DrawingActivity that binds its views and click handlers. onCreate makes its own
 * OnViewChangedNotifier current around super.onCreate so this activity registers with it, then
 * restores the previous notifier and sets the drawing_activity layout. Every setContentView
 * overload then calls notifyViewChanged, which reaches onViewChanged. onViewChanged finds each
 * view by id, attaches a click listener per button, and only then calls initViews and loadAds,
 * which depend on those fields. IntentBuilder_ builds the intent that starts this subclass from a
 * Context or a support Fragment.
 */
package com.velteto.letsdraw.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.velteto.letsdraw.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DrawingActivity_ extends DrawingActivity implements HasViews, OnViewChangedListener {

    /**
     * Made current around super.onCreate so that the registration in restoreState lands on this
     * instance.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * savedInstanceState is not read; the only work is registering this activity with the current
     * notifier.
     */
    private void restoreState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and put back afterwards, so code outside this onCreate
        // keeps its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, so view binding,
        // initViews and loadAds all run from this call.
        setContentView(R.layout.drawing_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout without one of these ids leaves that field null, and the null checks below then
        // skip its listener.
        drawingView = hasViews.internalFindViewById(R.id.drawing);
        drawButton = hasViews.internalFindViewById(R.id.draw_btn);
        eraseButton = hasViews.internalFindViewById(R.id.erase_btn);
        newButton = hasViews.internalFindViewById(R.id.new_btn);
        saveButton = hasViews.internalFindViewById(R.id.save_btn);
        undoButton = hasViews.internalFindViewById(R.id.undo_btn);
        redoButton = hasViews.internalFindViewById(R.id.redo_btn);
        galleryButton = hasViews.internalFindViewById(R.id.gallery_btn);
        shareButton = hasViews.internalFindViewById(R.id.share_btn);
        confettiView = hasViews.internalFindViewById(R.id.confetti_view);
        menuButton = hasViews.internalFindViewById(R.id.menu_button);
        floatingMenu = hasViews.internalFindViewById(R.id.floating_menu);
        adView = hasViews.internalFindViewById(R.id.adView);
        {
            View view = drawButton;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DrawingActivity_.this.showBrushSizeDialog();
                    }
                });
            }
        }
        {
            View view = eraseButton;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DrawingActivity_.this.showEraserSizeDialog();
                    }
                });
            }
        }
        {
            View view = newButton;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DrawingActivity_.this.showNewDrawingDialog();
                    }
                });
            }
        }
        {
            View view = saveButton;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DrawingActivity_.this.showSaveDialog();
                    }
                });
            }
        }
        {
            View view = undoButton;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DrawingActivity_.this.undo();
                    }
                });
            }
        }
        {
            View view = redoButton;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DrawingActivity_.this.redo();
                    }
                });
            }
        }
        {
            View view = galleryButton;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DrawingActivity_.this.galleryButtonClicked();
                    }
                });
            }
        }
        {
            View view = shareButton;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DrawingActivity_.this.share();
                    }
                });
            }
        }
        {
            View view = menuButton;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DrawingActivity_.this.toggleMenu();
                    }
                });
            }
        }
        // Runs only after every field is bound, because initViews reads drawingView, floatingMenu,
        // menuButton and the undo and redo buttons, and loadAds reads adView.
        initViews();
        loadAds();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type fixes T, so a view of another type fails with
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, DrawingActivity_.class);
        }

        /**
         * Keeps the fragment so that startForResult sends the result back to the fragment rather
         * than to its activity.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DrawingActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A non-activity context cannot receive a result, so in that case the request code is
            // dropped and the activity is started plainly.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
