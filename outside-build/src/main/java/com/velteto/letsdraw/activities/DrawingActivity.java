/*
 * Runs the drawing screen: it holds the canvas and toolbar views, turns button taps into calls on
 * DrawingView, and tracks whether the drawing has unsaved changes. Brush and eraser sizes come
 * from SeekbarDialog popups, and colors come from tagged swatches or a color picker. The undo and
 * redo buttons are refreshed after every undo, every redo and each time the canvas listener fires.
 * Saving, sharing and image loading capture or scale bitmaps through BitmapUtils, after asking for
 * storage permission where needed. An incoming send, view or edit intent is handled once, after
 * the first layout pass, and asynchronous callbacks reach the activity through weak references,
 * doing nothing once it has been collected.
 */
package com.velteto.letsdraw.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velteto.letsdraw.App;
import com.velteto.letsdraw.R;
import com.velteto.letsdraw.ads.AdMobInterstitial;
import com.velteto.letsdraw.analytics.AnalyticsManager;
import com.velteto.letsdraw.views.DrawingMenuView;
import com.velteto.letsdraw.views.DrawingView;
import com.velteto.letsdraw.views.SeekbarDialog;
import com.velteto.ui.activities.BaseActivity;
import com.velteto.utils.app.AppUtils;
import com.velteto.utils.bitmap.BitmapUtils;
import com.velteto.utils.gestures.GestureUtils;
import com.velteto.utils.listeners.BooleanListener;
import com.velteto.utils.permissions.PermissionsUtil;
import com.velteto.utils.tasks.CompletionListener;
import com.velteto.utils.toast.ToastUtil;
import com.velteto.utils.view.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import yuku.ambilwarna.AmbilWarnaDialog;

public class DrawingActivity extends BaseActivity {

    /**
     * The view fields below are assigned by the subclass's view binding before initViews runs, and
     * the methods here use them without null checks.
     */
    DrawingView drawingView;

    ImageView drawButton;

    ImageView eraseButton;

    ImageView newButton;

    ImageView saveButton;

    ImageView undoButton;

    ImageView redoButton;

    ImageView galleryButton;

    ImageView shareButton;

    KonfettiView confettiView;

    FloatingActionButton menuButton;

    DrawingMenuView floatingMenu;

    AdView adView;

    /**
     * Set on the first global layout pass, so the incoming intent is handled only once.
     */
    private boolean initialized = false;
    /**
     * Set whenever the canvas reports a change and cleared only by a successful save;
     * onBackPressed reads it to decide whether to prompt before leaving.
     */
    private boolean hasUnsavedChanges = false;
    /**
     * Set in onDestroy; the save-then-exit callback in onBackPressed checks it before leaving the
     * screen.
     */
    private boolean destroyed = false;
    /**
     * Non-null while a color picker is open, which blocks a second one; it is reset to null on OK
     * or cancel.
     */
    private AmbilWarnaDialog colorPickerDialog;
    /**
     * Filled asynchronously by loadAds and false until the app's answer arrives.
     */
    boolean showAds;
    /**
     * The swatch currently marked selected; initViews sets it to the swatch tagged with the
     * starting color.
     */
    private ImageView currentPaintView;

    private AnalyticsManager analytics;
    /**
     * Stays null until loadInterstitial runs; showInterstitial treats null as no ad shown.
     */
    private AdMobInterstitial interstitialAd;

    /**
     * The chosen size is applied only when the popup is dismissed, not while the seekbar moves.
     */
    void showBrushSizeDialog(){

        final SeekbarDialog brushDialog = new SeekbarDialog(this);
        brushDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        brushDialog.setContentView(R.layout.brush_chooser);

        brushDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The value is stored both as the current size and as the last brush size, so
                // paintChanged can restore it after erasing; erase mode is also turned off.
                int seekbarSelected = brushDialog.getSeekbarValue();
                drawingView.setBrushSize(seekbarSelected);

                float x = (float)seekbarSelected;
                drawingView.setLastBrushSize(x);
                drawingView.setErase(false);
            }
        });

        // Display the dialog
        brushDialog.show();

        // Set the initial brush size
        float currentLastBrushSize = drawingView.getLastBrushSize();
        // The seekbar starts at the last brush size truncated to an int, so 12.7 becomes 12.
        brushDialog.setSeekbarValue((int)currentLastBrushSize);
    }


    /**
     * Uses the same popup for the eraser but writes only the current brush size, never the last
     * brush size, so the drawing size is kept and paintChanged brings it back; the seekbar always
     * starts at the medium_size resource rather than at the previous eraser size.
     */
    void showEraserSizeDialog(){
        final SeekbarDialog brushDialog = new SeekbarDialog(this);
        brushDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        brushDialog.setContentView(R.layout.brush_chooser);
        brushDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Get the seekbar value from the dialog
                int seekbarSelected = brushDialog.getSeekbarValue();
                drawingView.setErase(true);

                // Update the Drawing View
                drawingView.setBrushSize(seekbarSelected);

                brushDialog.dismiss();
            }
        });

        // Display the dialog
        brushDialog.show();

        // Set the initial brush size
        brushDialog.setSeekbarValue(getResources().getInteger(R.integer.medium_size));
    }

    /**
     * Each swatch carries its color as a hex string tag, which Color.parseColor turns into an ARGB
     * int; an unparseable tag throws IllegalArgumentException.
     */
    public void paintClicked(View view){

        paintChanged(Color.parseColor(view.getTag().toString()), view);

    }

    /**
     * view must be an ImageView, and currentPaintView must already be set by initViews; the old
     * swatch is deselected before the new one is selected, and the brush returns to drawing at the
     * last brush size.
     */
    public void paintChanged(int color, View view){

        ImageView newPaintView = (ImageView)view;

        drawingView.setColor(color);
        currentPaintView.setSelected(false);
        newPaintView.setSelected(true);
        currentPaintView = newPaintView;
        drawingView.setErase(false);
        drawingView.setBrushSize(drawingView.getLastBrushSize());
    }

    /**
     * Taps are ignored while a picker is already open.
     */
    public void colorChooseButtonClicked(final View view){
        if(colorPickerDialog==null) {
            analytics.trackEvent("Color picker button clicked", null);

            // The picker opens on the swatch's current tag color, which includes any earlier pick.
            int color = Color.parseColor(view.getTag().toString());

            // Create the color picker dialog
            colorPickerDialog = new AmbilWarnaDialog(this, color, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                    colorPickerDialog = null;
                }

                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    view.setBackgroundColor(color);

                    // Writes the color back as eight hex digits so the tag round-trips through
                    // Color.parseColor; opaque red, 0xFFFF0000 (a negative int), becomes
                    // #FFFF0000.
                    String colorHexString = String.format("#%08X", (0xFFFFFFFF & color));
                    view.setTag(colorHexString);
                    paintChanged(color, view);
                    analytics.trackEvent("Color picker color changed", null);

                    // Clearing the field lets the next tap open a new picker.
                    colorPickerDialog = null;
                }
            });
            colorPickerDialog.d();
        }
    }

    void toggleMenu(){
        if(floatingMenu.isShowing())
            floatingMenu.hideMenu();
        else
            floatingMenu.showMenu();
    }

    /**
     * On yes, the canvas is cleared first and an interstitial may follow.
     */
    void showNewDrawingDialog(){
        // The dialog callbacks hold only a weak reference and skip their work if the activity has
        // been collected.
        final WeakReference<DrawingActivity> activityRef = new WeakReference<>(this);
        //new drawing button
        AlertDialog.Builder newDialog = new AlertDialog.Builder(this);
        newDialog.b("New drawing");
        newDialog.a(R.string.start_new_drawing);
        newDialog.c(R.string.yes, (dialog, which) -> {
            DrawingActivity activity = activityRef.get();
            if (activity != null){
                activity.drawingView.startNew();
                dialog.dismiss();
                analytics.trackEvent("New button clicked", null);
                // The callback runs whether or not an ad appears, and only a shown ad is tracked.
                activity.showInterstitial(wasShown -> {
                    if (wasShown) {
                        analytics.trackEvent("Interstitial Was Shown for DrawingActivity", null);
                    }
                });

            }

        });
        newDialog.a(R.string.cancel, (dialog, which) -> dialog.cancel());
        newDialog.c();
    }

    void undo(){
        analytics.trackEvent("Undo button clicked", null);
        drawingView.undo();
        // hasUndo and hasRedo may change after an undo, so the button states are refreshed right
        // away.
        updateUndoRedoButtons();
    }

    void redo(){
        analytics.trackEvent("Redo button clicked", null);
        drawingView.redo();
        updateUndoRedoButtons();
    }

    /**
     * Confetti appears only when saveDrawing reports true.
     */
    void showSaveDialog(){
        final WeakReference<DrawingActivity> activityRef = new WeakReference<>(this);
        //save drawing
        AlertDialog.Builder saveDialog = new AlertDialog.Builder(this);
        saveDialog.b("Save drawing");
        saveDialog.a(R.string.save_drawing_question);
        saveDialog.b("Yes", (dialog, which) -> {
            DrawingActivity activity = activityRef.get();
            if (activity != null){
                // Confetti is shown only for a drawing that was saved.
                activity.saveDrawing((saved) -> {
                    DrawingActivity activity1 = activityRef.get();
                    if (saved && activity1 != null){
                        activity1.showConfetti();
                    }
                });
            }

        });
        saveDialog.a("Cancel", (dialog, which) -> dialog.cancel());
        saveDialog.c();
    }

    /**
     * Asks for read access to storage and, if it is granted, opens a chooser for any image type;
     * the result comes back to onActivityResult under request code 1.
     */
    void galleryButtonClicked(){
        final WeakReference<DrawingActivity> activityRef = new WeakReference<>(this);

        analytics.trackEvent("Gallery button clicked", null);

        final String rationale = getString(R.string.get_image_rational);
        PermissionsUtil.requestPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                rationale, (grantedMap) -> {
            DrawingActivity activity = activityRef.get();
            if (activity == null){
                return;
            }

            // A missing or null entry in the result map counts as denied.
            Boolean granted = Boolean.TRUE.equals(grantedMap.get(Manifest.permission.READ_EXTERNAL_STORAGE));
            if (granted){
                //open gallery
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(android.content.Intent.ACTION_GET_CONTENT);
                // Request code 1 must match the check in onActivityResult.
                activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);

                analytics.trackEvent("Gallery button - permission granted", null);
            }
            else{
                analytics.trackEvent("Gallery button - permission not granted", null);
                // If the user doesn't grant permission to read external then the gallery won't work
                ToastUtil.showTextCenteredToast(activity.getString(R.string.get_image_missing_permission), activity);
            }
        });

    }

    void share(){
        shareDrawing();

        analytics.trackEvent("Share button clicked", null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a gallery result (code 1) with RESULT_OK and a non-null data URI reaches loadImage;
        // cancelled or empty results are dropped.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if(data!=null && data.getData()!=null)
                    loadImage(data.getData());
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the floating menu and only considers leaving once the menu is closed.
        if(floatingMenu.isShowing())
            floatingMenu.hideMenu();
        else if(hasUnsavedChanges && drawingView.hasUndo()){
            //prompt user to save
            final WeakReference<DrawingActivity> activityRef = new WeakReference<>(this);

            // The exit prompt appears only when there are unsaved changes and the canvas has undo
            // history; otherwise back leaves at once.
            AlertDialog.Builder saveDialog = new AlertDialog.Builder(this);
            saveDialog.b(R.string.exit_drawing_title);
            saveDialog.a(R.string.exit_drawing_painting_not_saved);
            // Save leaves only after a successful save, while the activity is neither finishing
            // nor destroyed; a failed save keeps the user here, and an IllegalStateException from
            // the back call is ignored.
            saveDialog.c(R.string.exit_drawing_painting_save, (dialog, which) -> {
                DrawingActivity activity = activityRef.get();
                if (activity != null){
                    activity.saveDrawing((success) -> {
                        DrawingActivity activity1 = activityRef.get();
                        if (success && activity1 != null){
                            try {
                                if (!isFinishing() && !activity1.destroyed) {
                                    DrawingActivity.super.onBackPressed();
                                }
                            } catch (IllegalStateException e){
                                // Do nothing
                            }
                        }
                    });
                }

            });
            // Exit leaves without saving.
            saveDialog.b(R.string.exit_drawing_painting_exit, (dialog, which) -> {
                // Call the base super
                super.onBackPressed();
            });
            // Cancel has no listener, so it only closes the dialog.
            saveDialog.a(R.string.cancel, null);
            saveDialog.a().show();
        }
        else {
          super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        destroyed = true;
    }

    /**
     * Scales the image to the canvas size, clears the canvas and sets the image as its background;
     * the canvas must already be laid out, or a zero width or height is passed for scaling.
     */
    private void loadImage(Uri imgUri){
        try {
            Bitmap bitmap = BitmapUtils.getScaledBitmapFromUri(this, imgUri, drawingView.getWidth(), drawingView.getHeight());

            // The canvas is cleared only after decoding succeeds, so a failed load leaves the
            // current drawing untouched.
            drawingView.startNew();

            drawingView.setBackgroundBitmap(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showTextCenteredToast("Oops! Image could not be opened.", this);
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            try {
                Bitmap bitmap = BitmapUtils.getScaledBitmapFromUri(this, imgUri, drawingView.getWidth(), drawingView.getHeight());

                drawingView.startNew();

                drawingView.setBackgroundBitmap(bitmap);

            } catch (Exception e2) {
                e2.printStackTrace();
                ToastUtil.showTextCenteredToast("Oops! Image could not be opened.", this);
            }
            catch (OutOfMemoryError e2) {
                ToastUtil.showTextCenteredToast(getString(R.string.image_too_big), this);
            }
        }
    }

    /**
     * Passes to callback whether an ad was shown; with no interstitial object it reports false at
     * once, and a null callback is allowed.
     */
    private void showInterstitial(final BooleanListener callback){
        if (interstitialAd != null){
            interstitialAd.showInterstitialIfLoaded(new AdMobInterstitial.AdMobInterstitialListener() {
                @Override
                public void onInterstitialDone(boolean wasShown) {
                    if (callback != null){
                        callback.onResult(wasShown);
                    }
                }
            });
        }
        else if (callback != null){
            callback.onResult(false);
        }
    }

    /**
     * Captures the canvas, asks for write access and writes the bitmap to a folder named after the
     * app. callback gets false on denial or a failed write and true on success, but it is not
     * called if the capture returns null or if the activity is gone when the write finishes.
     */
    private void saveDrawing(final CompletionListener<Boolean> callback){
        // Get the drawing as a bitmap
        Bitmap bitmap = captureDrawing();
        if (bitmap == null){
            ToastUtil.showTextCenteredToast(getString(R.string.save_drawing_problem), this);
            return;
        }

        final WeakReference<DrawingActivity> activityRef = new WeakReference<>(this);

        final String rationale = getString(R.string.save_drawing_rational);
        PermissionsUtil.requestPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                rationale, (grantedMap) -> {
            DrawingActivity activity = activityRef.get();
            // If the activity was collected while the permission prompt was up, the save is
            // reported as failed.
            if (activity == null){
                if (callback != null){
                    callback.onComplete(false);
                }

                return;
            }

            Boolean granted = Boolean.TRUE.equals(grantedMap.get(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            if (granted){
                analytics.trackEvent("Save image - permission granted", null);

                // Save the bitmap
                BitmapUtils.saveBitmapToDirectory(bitmap, activity.getString(R.string.app_name), activity, (savedFile) -> {
                    boolean success = savedFile != null;
                    if (success){
                        DrawingActivity activity1 = activityRef.get();
                        if (activity1 != null){
                            // Only a successful write clears the unsaved-changes flag that
                            // onBackPressed reads.
                            activity1.hasUnsavedChanges = false;
                            analytics.trackEvent("Saved image", null);
                            ToastUtil.showTextCenteredToast("Drawing saved to Gallery in the Let's Draw folder!", activity1);
                            if (callback != null){
                                callback.onComplete(true);
                            }
                        }
                    }
                    else{
                        DrawingActivity activity1 = activityRef.get();
                        if (activity1 == null){
                            return;
                        }

                        ToastUtil.showTextCenteredToast("Oops! Image could not be saved.", activity1);
                        if (callback != null){
                            callback.onComplete(false);
                        }
                    }
                });
            }
            else{
                analytics.trackEvent("Save image - permission not granted", null);
                ToastUtil.showTextCenteredToast("Error - Missing permission for external storage.", activity);
                if (callback != null){
                    callback.onComplete(false);
                }
            }
        });
    }

    /**
     * Both callers treat a null bitmap as failure and show a toast.
     */
    private Bitmap captureDrawing(){
        return BitmapUtils.createBitmapFromView(drawingView);
    }

    /**
     * Follows the same permission flow as the gallery button, but loads the given URI directly
     * instead of opening a chooser.
     */
    private void requestImageLoad(final Uri imgUri){
        final WeakReference<DrawingActivity> activityRef = new WeakReference<>(this);

        final String rationale = getString(R.string.get_image_rational);
        PermissionsUtil.requestPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                rationale, (grantedMap) -> {
            DrawingActivity activity = activityRef.get();
            if (activity == null){
                return;
            }

            Boolean granted = Boolean.TRUE.equals(grantedMap.get(Manifest.permission.READ_EXTERNAL_STORAGE));
            if (granted){
                activity.loadImage(imgUri);
            }
            else{
                ToastUtil.showTextCenteredToast(getString(R.string.get_image_missing_permission), activity);
            }
        });
    }

    /**
     * Check if there was an action made to open this activity
     */
    private void handleIncomingIntent(){
        Intent intent = getIntent();
        if (intent != null){
            Uri imageUri = null;
            // Actions are compared ignoring case; a null action matches none and falls through to
            // the early return.
            if (Intent.ACTION_SEND.equalsIgnoreCase(intent.getAction())){
                // Send analytics
                Bundle bundle = new Bundle();
                bundle.putString("action_name", intent.getAction());
                analytics.trackEvent("Drawing Intent", bundle);

                // Get the image path
                Bundle extras = intent.getExtras();
                // getExtras() returns null when a send intent has no extras.
                if (extras == null || !extras.containsKey(Intent.EXTRA_STREAM)){
                    return;
                }

                imageUri = (Uri)extras.getParcelable(Intent.EXTRA_STREAM);
            }
            else if (Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction()) ||
                    Intent.ACTION_EDIT.equalsIgnoreCase(intent.getAction())){
                // Send analytics
                Bundle bundle = new Bundle();
                bundle.putString("action_name", intent.getAction());
                analytics.trackEvent("Drawing Intent", bundle);

                // View and edit intents carry the image as the intent's data URI.
                imageUri = getIntent().getData();
            }
            else {
                return;
            }

            // A view or edit intent with no data, or a send with no stream, has no image to load.
            if (imageUri != null){
                requestImageLoad(imageUri);
            }
        }
    }

    /**
     * Needs every view field bound first. It locks the orientation, routes canvas changes to the
     * unsaved flag and button states, and selects the starting color and brush. It defers intent
     * handling until the first layout pass.
     */
    void initViews(){
        analytics = new AnalyticsManager(getApplicationContext());

        // Tablets are locked to landscape, other devices to portrait.
        boolean isTablet = AppUtils.isTablet(this);
        if(isTablet){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        final WeakReference<DrawingActivity> activityRef = new WeakReference<>(this);

        drawingView.getDrawingViewCanvas().drawingViewListener = () -> {
            DrawingActivity activity = activityRef.get();

            if (activity != null){
                activity.hasUnsavedChanges = true;
                activity.updateUndoRedoButtons();
            }
        };

        // This string must equal the tag of one swatch in the floating menu, because
        // findViewWithTag matches tags with equals.
        String startingPaintColor = "#FF0000FF";
        currentPaintView = (ImageView)floatingMenu.findViewWithTag(startingPaintColor);
        currentPaintView.setSelected(true);

        // The starting size is the small_size resource; this line sets only the current size, not
        // the last brush size that paintChanged restores.
        int size = getResources().getInteger(R.integer.small_size);
        drawingView.setBrushSize(size);

        updateUndoRedoButtons();

        floatingMenu.hideMenu();


        final RelativeLayout contentView = findViewById(R.id.main_activity_content_view);
        // The listener only records when a drag starts and returns true for every event, even
        // after the activity is gone, so the view keeps receiving the rest of the drag.
        View.OnDragListener dragListener = (v, event) -> {
            DrawingActivity activity = activityRef.get();
            if (activity == null){
                return true; // consume event
            }

            if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
                // Send analytics
                analytics.trackEvent("Menu Button Drag started", null);
            }

            return true;
        };
        GestureUtils.addDragOnLongClick(menuButton, contentView, dragListener);

        // Set an on layout change listener on the container view
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, and the initialized flag
                // guards a second time, so handleIncomingIntent runs once against a measured
                // canvas whose size loadImage needs for scaling.
                if (activityRef.get() == null){
                    return;
                }

                // Layout is complete
                if(android.os.Build.VERSION.SDK_INT >= 16) {
                    // API 16 and later have removeOnGlobalLayoutListener; older versions only have
                    // removeGlobalOnLayoutListener.
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else{
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                if(!activityRef.get().initialized){
                    activityRef.get().initialized = true;

                    activityRef.get().handleIncomingIntent();
                }
            }
        });

        YoYo.with(Techniques.Pulse).repeat(5).playOn(menuButton);

    }

    /**
     * Shares a capture of the canvas through App.shareDrawing, or shows a toast if the capture
     * returns null.
     */
    private void shareDrawing(){
        // Capture the drawing
        Bitmap bitmap = captureDrawing();
        if (bitmap == null){
            ToastUtil.showTextCenteredToast(getString(R.string.share_drawing_problem), this);
            return;
        }

        App.shareDrawing(this, bitmap);
    }

    /**
     * Runs after a successful save. Color resources are resolved to color ints, then the particle
     * system gets those colors, directions from 0 to 359 degrees, two shapes and two sizes.
     */
    private void showConfetti(){
        List<Integer> colorIds = Arrays.asList(
                R.color.confetti_yellow,
                R.color.confetti_orange,
                R.color.confetti_purple,
                R.color.confetti_pink,
                R.color.confetti_blue,
                R.color.confetti_cyan,
                R.color.confetti_green,
                R.color.confetti_red
        );

        // Convert color ids to color values
        List<Integer> colors = new ArrayList<>(colorIds.size());
        for (Integer colorId : colorIds){
            colors.add(ContextCompat.a(this, colorId)) ;
        }

        // Create the params object
        ParticleSystem confettiParty = confettiView.a();
        confettiParty.addColors(colors);
        confettiParty.setDirection(0.0, 359.0);
        confettiParty.b(4.0f, 7.0f);
        confettiParty.a(true);
        confettiParty.a(1500L);
        confettiParty.addShapes(Shape.RECT, Shape.CIRCLE);
        confettiParty.addSizes(new Size[]{new Size(12, 5f), new Size(16, 6f)});
        // The arguments add half the view's width and a third of its height (integer divisions) to
        // its position; a view at (0, 0) sized 1080 by 1920 gives 540 and 640.
        confettiParty.a(this.confettiView.getX() + confettiView.getWidth() / 2, confettiView.getY() + confettiView.getHeight() / 3);
        confettiParty.a(100);
    }

    /**
     * Sets each button's enabled state through ViewUtils.setEnabledWithAlpha, based on whether the
     * canvas has undo or redo history.
     */
    private void updateUndoRedoButtons(){
        ViewUtils.setEnabledWithAlpha(undoButton, drawingView.hasUndo());
        ViewUtils.setEnabledWithAlpha(redoButton, drawingView.hasRedo());
    }

    /**
     * The banner is hidden first, then the app is asked asynchronously whether ads apply; only a
     * yes sets up the banner and fetches the interstitial.
     */
    void loadAds(){
        adView.setVisibility(View.GONE);
        final WeakReference<DrawingActivity> activityRef = new WeakReference<>(this);

        final App application = (App)getApplication();
        application.shouldShowAds(showAds -> {
            DrawingActivity activity = activityRef.get();
            if (activity != null){
                activity.showAds = showAds;

                if (activity.showAds){
                    application.setupBanner(activity.adView);
                    activity.loadInterstitial();
                }
            }
        });
    }

    private void loadInterstitial(){
        // Until this runs, showInterstitial reports false.
        interstitialAd = AdMobInterstitial.getInstance(this);
    }
}
