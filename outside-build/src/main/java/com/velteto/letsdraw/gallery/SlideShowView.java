/*
 * Shows the app's saved drawings in a full-screen swipeable pager with a count label, a title, and
 * back, share, edit and delete controls that a single tap hides or shows. The image list is
 * reloaded from storage each time the window gains focus. The adapter and the delete listeners
 * read that shared list through weak references to this view. A subclass binds the fields and must
 * then call setupViewPager; until then, setImages and setSelectedPosition only store their values.
 */
package com.velteto.letsdraw.gallery;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velteto.letsdraw.App;
import com.velteto.letsdraw.R;
import com.velteto.letsdraw.activities.DrawingActivity_;
import com.velteto.letsdraw.analytics.AnalyticsManager;
import com.velteto.utils.bitmap.BitmapInfo;
import com.velteto.utils.bitmap.BitmapUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class SlideShowView extends RelativeLayout {

    /**
     * Weak so the view does not keep its host activity alive; the delete flow needs the activity
     * to request permission.
     */
    WeakReference<Activity> activity;
    /**
     * Shared with the adapter and with DeletePermissionListener, which removes entries from it;
     * null until setImages runs or the window first gains focus.
     */
    List<BitmapInfo> images;

    ViewPager viewPager;

    TextView countLabel;

    TextView titleLabel;

    ImageView backButton;

    ImageView shareButton;

    ImageView editButton;

    ImageView deleteButton;

    RelativeLayout controlsContainer;

    View toggleView;

    View bottomContainer;

    private int selectedPosition = 0;

    /**
     * Null until setupViewPager runs, and several methods use that as the sign that setup has not
     * happened yet.
     */
    MyViewPagerAdapter adapter;

    private SlideShowViewListener listener;
    private AnalyticsManager analytics;

    public SlideShowView(Context context) {
        super(context);
        analytics = new AnalyticsManager(getContext().getApplicationContext());
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        analytics = new AnalyticsManager(getContext().getApplicationContext());
    }

    public SlideShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        analytics = new AnalyticsManager(getContext().getApplicationContext());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SlideShowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        analytics = new AnalyticsManager(getContext().getApplicationContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Reloading on every focus gain picks up drawings that were saved, edited or deleted while
        // another screen was in front, such as after returning from the editor.
        if (hasWindowFocus) {
            loadImages();
            // The name is the runtime class, so a view built through SlideShowView_ reports the
            // subclass name.
            analytics.trackScreenView(getAnalyticsClassName());
        }
    }

    private void showItem(int position) {
        // With nothing to show, the label reads the no-image string and the title bar is hidden.
        if (images.isEmpty()) {
            countLabel.setText(R.string.no_image_to_show);
            bottomContainer.setVisibility(GONE);
        } else {
            // Positions are zero-based, so position 2 with 7 images reads 3 of 7.
            countLabel.setText((position + 1) + " of " + images.size());
            BitmapInfo bitmapInfo = images.get(position);
            titleLabel.setText(bitmapInfo.getImageTitle());
            bottomContainer.setVisibility(VISIBLE);
        }
    }

    private void refreshAdapter() {
        if (adapter != null) {
            // The adapter is told first so the pager's page count is current before the labels are
            // set for its item.
            adapter.notifyDataSetChanged();
            showItem(viewPager.getCurrentItem());
        }
    }

    private void loadImages() {
        setImages(BitmapUtils.getBitmapsInfo(getContext().getResources().getString(R.string.app_name)));
    }

    private String getAnalyticsClassName() {
        return this.getClass().getName();
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void setImages(List<BitmapInfo> images) {
        // Before setup only the list is stored; the pager picks it up once the adapter is created.
        this.images = images;
        if (adapter != null) {
            refreshAdapter();
        }
    }

    public void setListener(SlideShowViewListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a FileProvider content URI for the current page, with the authority taken from the
     * sdk_package_name string, and returns null when the current index is outside the list, as
     * with an empty list where index 0 is not below size 0.
     */
    private Uri getCurrentImageUri() {
        Uri imageUri = null;
        int i = viewPager.getCurrentItem();
        if (i < images.size()) {
            BitmapInfo bitmapInfo = images.get(i);
            imageUri = FileProvider.getUriForFile(getContext(), getContext().getString(R.string.sdk_package_name), new File(bitmapInfo.getImagePath()));
        }
        return imageUri;
    }

    void back_button() {
        if (listener != null) {
            listener.onBackPressed();
        }
    }

    private void toggleControls() {
        // Only GONE counts as hidden, so controls that are INVISIBLE are switched to GONE.
        if (controlsContainer.getVisibility() == View.GONE) {
            controlsContainer.setVisibility(View.VISIBLE);
        } else {
            controlsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Each touch goes first to the gesture detector, which toggles the controls on a single tap,
     * then to the pager so swipes still turn pages; the pager's result decides whether the touch
     * counts as used. gestureDetector exists only after setupViewPager.
     */
    boolean toggle_view(View view, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        return viewPager.onTouchEvent(motionEvent);
    }

    private GestureDetector gestureDetector;

    void setupViewPager(){
        final WeakReference<SlideShowView> slideShowRef = new WeakReference<>(this);
        // a single tap shows or hides the controls
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                if(slideShowRef.get() != null){
                    slideShowRef.get().toggleControls();
                }
                return false;
            }
        });

        adapter = new MyViewPagerAdapter(this);
        viewPager.setAdapter(adapter);

        viewPager.a(new ViewPager.j() {
            @Override
            public void a(int i, float v, int i1) {

            }

            // The only callback here that acts: it updates the count and title for the index it
            // receives.
            @Override
            public void b(int i) {
                slideShowRef.get().showItem(i);
            }

            @Override
            public void a(int i) {

            }
        });
        // Applies a position chosen before setup, without animation; it is skipped while the list
        // is still null or too short, for example position 4 with 3 images.
        setCurrentItem(selectedPosition);
    }

    void delete_button() {
        analytics.trackEvent("Delete button clicked", null);
        // The index and path are captured now and carried by the listener, so the dialog acts on
        // the page that was showing when delete was tapped.
        final int i = viewPager.getCurrentItem();
        BitmapInfo bitmapInfo = images.get(i);
        final WeakReference<SlideShowView> viewRef = new WeakReference<>(this);
        String imagePath = bitmapInfo.getImagePath();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.b("Delete from device?");
        builder.a("This action cannot be undone");
        builder.b("Delete", new DeleteClickListener(this, viewRef, imagePath, i));
        builder.a(R.string.cancel, null);
        AlertDialog alert = builder.a();
        alert.show();
    }

    void edit_button() {
        analytics.trackEvent("Edit button clicked", null);
        Uri imageUri = getCurrentImageUri();
        // A null URI means there is no current image, so nothing is launched.
        if (imageUri != null) {
            Intent intent = new Intent(getContext(), DrawingActivity_.class);
            intent.setAction(Intent.ACTION_EDIT);
            intent.setData(imageUri);
            getContext().startActivity(intent);
        }
    }

    void share_button() {
        analytics.trackEvent("Share button clicked", null);
        Uri imageUri = getCurrentImageUri();
        if (imageUri != null) {
            App.shareDrawing(getContext(), imageUri);
        }
    }

    /**
     * Pager adapter that builds one full-screen preview page for each image, reading the list
     * through a weak reference to the outer view.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        WeakReference<SlideShowView> viewRef;
        private LayoutInflater inflater;

        public MyViewPagerAdapter(SlideShowView slideShowView) {
            viewRef = new WeakReference<>(slideShowView);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SlideShowView slideShowView = viewRef.get();
            inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each page is inflated fresh, and that view object is the key the pager later passes
            // back to isViewFromObject and destroyItem.
            View view = inflater.inflate(R.layout.image_fullscreen_preview, container, false);

            ImageView imageViewPreview = (ImageView) view.findViewById(R.id.image_preview);

            String imagePath = slideShowView.images.get(position).getImagePath();

            // Picasso loads the file in the background and puts it into the page's ImageView.
            RequestCreator requestCreator = Picasso.get()
                    .load(new File(imagePath));
            requestCreator.d();
            requestCreator.b();
            requestCreator
                    .into(imageViewPreview);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            SlideShowView slideShowView = viewRef.get();
            // Reports zero when the view has been collected or no list is loaded yet, so the pager
            // shows no pages.
            if (slideShowView != null && slideShowView.images != null) {
                return slideShowView.images.size();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == ((View) obj);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        /**
         * Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and rebuild
         * all pages, so deletions and reloads appear instead of stale cached pages.
         */
        @Override
        public int getItemPosition(Object object) {
            // after refresh
            return POSITION_NONE;
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (adapter != null)
            setCurrentItem(selectedPosition);
    }

    private void setCurrentItem(int position) {
        // Skips when the list is not loaded or the position is at or past its end; showItem then
        // uses the stored selectedPosition.
        if (this.images != null && position < this.images.size()){
            viewPager.setCurrentItem(position, false);
            showItem(selectedPosition);
        }
    }

    public interface SlideShowViewListener {
        void onBackPressed();
    }

}
