/*
 * Shows the user's saved images as a three-column grid and opens a full-screen slideshow when a
 * cell is tapped. The view fields are filled from outside, after which populateRecycler sets up
 * the grid and setupAdBanner decides on the banner. onResume attaches the adapter the first time
 * and reloads the listing on later resumes. The inner adapter fetches its list from BitmapUtils
 * and toggles the empty view on each load. Dismissing the slideshow dialog triggers another
 * reload, so the grid is rebuilt from a fresh listing.
 */
package com.velteto.letsdraw.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.velteto.letsdraw.App;
import com.velteto.letsdraw.R;
import com.velteto.letsdraw.gallery.SlideShowView;
import com.velteto.letsdraw.gallery.SlideShowView_;
import com.velteto.ui.activities.BaseActivity;
import com.velteto.ui.item_decoration.GridSpacesItemDecoration;
import com.velteto.utils.bitmap.BitmapInfo;
import com.velteto.utils.bitmap.BitmapUtils;
import com.velteto.utils.dialog.DialogUtils;
import com.velteto.utils.listeners.BooleanListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class GalleryActivity extends BaseActivity {

    /**
     * These public view fields start null and are assigned by GalleryActivity_ in onViewChanged,
     * so every method here that touches them assumes that binding has already happened.
     */
    public RecyclerView recyclerView;

    public AdView adView;

    public View emptyTextView;

    /**
     * Stays null until the first onResume creates it; the else branch in onResume relies on it
     * existing once the RecyclerView has an adapter.
     */
    private MyAdapter adapter;

    /**
     * GONE rather than INVISIBLE, so the hidden empty text takes no layout space above or around
     * the grid.
     */
    private void setEmptyViewVisible(boolean setEmptyViewVisible) {
        emptyTextView.setVisibility(setEmptyViewVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only configures layout and spacing; the adapter itself is attached later, in onResume.
     */
    public void populateRecycler() {
        recyclerView.setHasFixedSize(true);
        int gridSize = 3;
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), gridSize);

        recyclerView.setLayoutManager(layoutManager);
        final int spacing = 10;
        GridSpacesItemDecoration decoration = new GridSpacesItemDecoration(spacing, true);
        // Each call adds one more decoration, so running this twice on the same RecyclerView would
        // stack the spacing.
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * The banner starts hidden and is shown only if the App answers yes; the answer may arrive
     * after the activity is gone, so the callback holds it weakly and returns early in that case.
     */
    void setupAdBanner() {
        adView.setVisibility(View.GONE);
        final WeakReference<GalleryActivity> activityRef = new WeakReference<>(this);
        final App app = (App)getApplication();
        app.shouldShowAds(new BooleanListener() {
            @Override
            public void onResult(boolean shouldShowAd) {
                GalleryActivity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                if (shouldShowAd) {
                    app.setupBanner(activity.adView);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume there is no adapter yet, so one is built, and its constructor loads
        // the list; later resumes reload with notification so files added or removed in the
        // meantime show up.
        if (recyclerView.getAdapter() == null) {

            adapter = new MyAdapter(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.reloadBitmaps(true);
        }
    }

    /**
     * Holds the activity only weakly; the bitmaps list is replaced wholesale by each reload rather
     * than edited in place.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<BitmapInfo> bitmaps;

        WeakReference<GalleryActivity> activityRef;

        public MyAdapter(GalleryActivity activiy) {
            activityRef = new WeakReference<>(activiy);
            reloadBitmaps(false);
        }

        /**
         * The constructor passes false because the adapter is not attached yet and has nothing to
         * notify; later callers pass true to force a full rebind. For example, a listing with zero
         * entries gives getItemCount 0 and makes the empty view visible.
         */
        private void reloadBitmaps(boolean shouldNotify) {
            // The listing is requested with the app_name string resource as its argument.
            bitmaps = BitmapUtils.getBitmapsInfo(activityRef.get().getResources().getString(R.string.app_name));
            if (shouldNotify) {
                notifyDataSetChanged();
            }
            activityRef.get().setEmptyViewVisible(bitmaps.isEmpty());
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, final int position) {
            final BitmapInfo bitmapInfo = bitmaps.get(position);

            // findViewById returns null when the cell layout has no R.id.title view, and in that
            // case the title is simply skipped.
            if (holder.titleView != null) {
                holder.titleView.setText(bitmapInfo.getImageTitle());
            }
            String path = bitmapInfo.getImagePath();
            // Picasso loads the file at the stored path asynchronously into the cell's image view.
            RequestCreator creator = Picasso.get().load(new File(path));
            creator.d();
            creator.a();
            creator.into(holder.imageView);

            // The dismiss listener reaches the adapter through a weak reference, so an open dialog
            // does not keep it reachable.
            final WeakReference<MyAdapter> adapterRef = new WeakReference<>(this);

            // Rebinding a recycled holder replaces this listener, so each tap uses the position
            // captured at the latest bind.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The slideshow receives the whole current list and starts at the tapped
                    // position.
                    final SlideShowView slideShow = SlideShowView_.build(activityRef.get());
                    slideShow.setActivity(GalleryActivity.this);
                    slideShow.setImages(bitmaps);
                    slideShow.setSelectedPosition(position);

                    final Dialog dialog = DialogUtils.getFullScreenDialog(activityRef.get(), slideShow, R.style.dialog_style);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (adapterRef.get() != null) {
                                adapterRef.get().reloadBitmaps(true);
                            }
                        }
                    });

                    // Back inside the slideshow dismisses the dialog, which in turn fires the
                    // dismiss listener above and reloads the grid.
                    final WeakReference<Dialog> dialogRef = new WeakReference<>(dialog);
                    slideShow.setListener(new SlideShowView.SlideShowViewListener() {
                        @Override
                        public void onBackPressed() {
                            if (dialogRef.get() != null) {
                                dialogRef.get().dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count always matches the list from the latest reload, which is also what
            // onBindViewHolder indexes.
            return bitmaps.size();
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view.
            View gridCell = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_cell_layout, parent, false);
            return new ViewHolder(gridCell);
        }

        /**
         * Caches the two cell views once per inflated cell, so binding does not search the layout
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView titleView;
            private ImageView imageView;

            public ViewHolder(final View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
                imageView = itemView.findViewById(R.id.img);
            }
        }
    }
}
