/*
 * Subclass of IntroActivity that binds views through the AndroidAnnotations notifier, in the same
 * way as GalleryActivity_. onCreate registers this activity on its own notifier while the
 * superclass runs and then inflates intro_activity, whose setContentView fires onViewChanged. That
 * callback fills the five view fields, wires the four menu buttons to IntroActivity's handlers,
 * and ends by calling initialize. The static builders start the activity from a Context or a
 * support Fragment.
 */
package com.velteto.letsdraw.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.velteto.letsdraw.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntroActivity_ extends IntroActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the shared notifier makes init_'s registration land on viewNotifier; the
        // previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, so the fields are bound and initialize has run
        // before the first onResume calls refreshAds.
        setContentView(R.layout.intro_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong view type at an id fails only when the caller assigns the
        // result.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progress_bar);
        menuContainer = hasViews.internalFindViewById(R.id.menu_container);
        removeAdsButton = hasViews.internalFindViewById(R.id.intro_remove_ads_button);
        consumeRemoveAdsButton = hasViews.internalFindViewById(R.id.intro_consume_remove_ads_button);
        adView = (AdView) hasViews.internalFindViewById(R.id.adView);
        {
            // The new and gallery buttons need no field, so they are looked up locally; the null
            // checks skip wiring when a layout lacks them.
            View view = hasViews.internalFindViewById(R.id.intro_new_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        IntroActivity_.this.openNewDrawing();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.intro_gallery_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        IntroActivity_.this.galleryButtonClicked();
                    }

                }
                );
            }
        }
        // The purchase buttons use the fields just assigned, and refreshAds later controls whether
        // they are visible.
        if (removeAdsButton!= null) {
            removeAdsButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IntroActivity_.this.purchaseRemoveAds();
                }

            }
            );
        }
        if (consumeRemoveAdsButton!= null) {
            consumeRemoveAdsButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IntroActivity_.this.consumeRemoveAds();
                }

            }
            );
        }
        // Runs last because it calls showMenu, which needs menuContainer and progressBar to be
        // set; any later setContentView call repeats it.
        initialize();
    }

    public static IntroActivity_.IntentBuilder_ intent(Context context) {
        return new IntroActivity_.IntentBuilder_(context);
    }

    public static IntroActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new IntroActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntroActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when built from a Fragment, which makes startForResult send the result to
         * that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IntroActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), IntroActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Without a fragment, an Activity context receives the request code and options; any other
         * Context starts the activity without a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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
