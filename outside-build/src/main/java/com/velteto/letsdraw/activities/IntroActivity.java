/*
 * Runs the start menu: new drawing, gallery, and buttons to remove ads through a purchase. After
 * the views are bound, initialize sets up analytics, fixes the orientation (landscape on tablets,
 * portrait otherwise) and shows the menu with a rating dialog. Each resume calls refreshAds, which
 * hides every ad element, clears the interstitial, and then asks the App whether ads should show
 * and whether billing is supported to decide what to re-enable. New drawings open after an
 * interstitial step, and the gallery opens only after the storage read permission is granted.
 * Asynchronous callbacks hold the activity weakly and stop if it has gone.
 */
package com.velteto.letsdraw.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import c.b.a.g_2;

import com.google.android.gms.ads.AdView;
import com.velteto.letsdraw.App;
import com.velteto.letsdraw.R;
import com.velteto.letsdraw.ads.AdMobInterstitial;
import com.velteto.letsdraw.analytics.AnalyticsManager;
import com.velteto.ui.activities.BaseActivity;
import com.velteto.utils.app.AppUtils;
import com.velteto.utils.intent.IntentUtils;
import com.velteto.utils.listeners.BooleanListener;
import com.velteto.utils.listeners.SuccessListener;
import com.velteto.utils.permissions.PermissionsUtil;
import com.velteto.utils.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class IntroActivity extends BaseActivity {

    public View menuContainer;

    public ProgressBar progressBar;

    public AdView adView;

    /**
     * Package-private and assigned by IntroActivity_; refreshAds decides which of the two purchase
     * buttons, if either, is visible.
     */
    View removeAdsButton;

    View consumeRemoveAdsButton;

    /**
     * A null interstitial means none is set up: refreshAds clears it, and initInterstitial sets it
     * again only when ads should show.
     */
    private AdMobInterstitial interstitial;
    /**
     * Created in initialize; the click handlers and rating callbacks use it, so they assume
     * initialize has already run.
     */
    private AnalyticsManager analytics;

    /**
     * Without an interstitial, the listener gets false at once; otherwise it gets the wasShown
     * flag from AdMob's callback. A null listener is allowed and simply not called.
     */
    private void showInterstitial(final BooleanListener l) {

        if (interstitial != null) {
            interstitial.showInterstitialIfLoaded(new AdMobInterstitial.AdMobInterstitialListener() {
                @Override
                public void onInterstitialDone(boolean wasShown) {
                    if (l != null) {
                        l.onResult(wasShown);
                    }
                }
            });
        } else {
            if (l != null) {
                l.onResult(false);
            }

        }
    }

    private boolean hasGooglePlay() {
        return IntentUtils.isGooglePlayAvailable(getApplicationContext());
    }

    private void initInterstitial() {
        interstitial = AdMobInterstitial.getInstance(this);
    }

    /**
     * Replaces the loading spinner with the menu, then offers the rating dialog.
     */
    private void showMenu() {
        menuContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        showRatingDialog();
    }

    /**
     * Skipped without Google Play, since the good-rating path sends the user to the Play Store.
     */
    private void showRatingDialog() {

        if (!hasGooglePlay()) {
            return;
        }

        g_2.c_2 builder = new g_2.c_2(this);

        builder.a(3.0F);

        builder.a(5);

        builder.a(new g_2.c_2.c_3() {
            @Override
            public void a(final g_2 dialog, final float rating, boolean thankYouDialogNeverShow) {


                // Logs the chosen star count, opens the store listing, and closes the dialog.
                final Bundle bundle = new Bundle();
                bundle.putFloat("stars_number", rating);
                analytics.trackEvent("Rater - Good rating selected", bundle);

                IntentUtils.launchPlayStore(getApplicationContext());

                dialog.dismiss();
            }
        });

        builder.a(new g_2.c_2.a_2() {
            @Override
            public void a(String reviewText) {
                // The review text becomes the body of an email to the support address, with the
                // subject taken from resources.
                analytics.trackEvent("Rater - Bad review sent", null);
                IntentUtils.sendEmail(getApplicationContext(), getString(R.string.support_email), getString(R.string.support_subject), reviewText);
            }
        });

        builder.a().show();
    }

    /**
     * The listener ignores the result flag, so the drawing screen opens and the event is logged
     * whether or not an ad was actually shown.
     */
    void openNewDrawing() {

        final WeakReference<IntroActivity> activityRef = new WeakReference<IntroActivity>(this);
        BooleanListener listener = new BooleanListener() {
            @Override
            public void onResult(boolean result) {
                IntroActivity activity = activityRef.get();
                if (activity != null) {
                    analytics.trackEvent("Interstitial Was Shown for IntroActivity", null);
                    Intent intent = new Intent(activity, DrawingActivity_.class);
                    activity.startActivity(intent);
                }
            }
        };

        showInterstitial(listener);
    }

    /**
     * Opens the gallery only after the storage read permission is answered; rationale text is
     * passed along for the permission prompt.
     */
    public void galleryButtonClicked() {

        final WeakReference<Activity> activityRef = new WeakReference<>(this);

        String whyPermissionIsRequired = getString(R.string.get_image_rational);
        PermissionsUtil.PermissionRequestListener listener = new PermissionsUtil.PermissionRequestListener() {
            @Override
            public void onPermissionResponse(Map<String, Boolean> permissionsMap) {
                Activity activity = activityRef.get();
                if (activity == null) {
                    return;
                }

                // Boolean.TRUE.equals treats a missing entry (null) the same as a refusal.
                Boolean didGet = permissionsMap.get(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (Boolean.TRUE.equals(didGet)) {
                    Intent intent = new Intent(activity, GalleryActivity_.class);
                    activity.startActivity(intent);
                } else {
                    ToastUtil.showTextCenteredToast(getString(R.string.get_image_missing_permission), activityRef.get());
                }
            }
        };

        PermissionsUtil.requestPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, whyPermissionIsRequired, listener);

    }

    /**
     * Buys the remove-ads product; on success it logs the purchase and calls refreshAds so the
     * buttons and ads are re-evaluated, and on failure it toasts the exception message.
     */
    void purchaseRemoveAds() {
        App app = (App)getApplication();
        analytics.trackEvent("Remove Ads was clicked", null);

        final WeakReference<IntroActivity> activityRef = new WeakReference<>(this);
        app.getPurchaseClient().purchase(this, "com.sketchpad.letsdraw.remove_ads", new SuccessListener() {
            @Override
            public void onSuccess() {
                IntroActivity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                analytics.trackEvent("Remove Ads was purchased", null);
                activity.refreshAds();
            }

            @Override
            public void onError(Exception e) {
                IntroActivity activity = activityRef.get();
                if (activity != null) {
                    ToastUtil.showTextCenteredToast(e.getMessage(), activity);;
                }
            }
        });
    }

    /**
     * Consumes the same product and calls refreshAds on success; errors are ignored. refreshAds
     * shows this button only on test devices where ads are off.
     */
    void consumeRemoveAds() {
        App app = (App)getApplication();
        analytics.trackEvent("Consume button pressed", null);
        final WeakReference<IntroActivity> activityRef = new WeakReference<>(this);
        app.getPurchaseClient().consumePurchase("com.sketchpad.letsdraw.remove_ads", new SuccessListener() {
            @Override
            public void onSuccess() {
                IntroActivity activity = activityRef.get();
                if (activity != null) {
                    activity.refreshAds();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * analytics is created before showMenu, because the rating dialog's callbacks use it.
     */
    void initialize() {
        analytics = new AnalyticsManager(getApplicationContext());

        setRequestedOrientation(AppUtils.isTablet(this) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        c.e.a.a_2.c(this);
        showMenu();
    }

    /**
     * Hides everything first so a stale state is never left visible, then rebuilds it from two
     * answers. Example: ads on and billing supported shows the banner, loads an interstitial and
     * reveals the remove button; ads off with billing on a test device reveals only the consume
     * button; no billing reveals neither button.
     */
    void refreshAds() {
        removeAdsButton.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
        consumeRemoveAdsButton.setVisibility(View.GONE);
        interstitial = null;

        final WeakReference<IntroActivity> activityRef = new WeakReference<>(this);

        final App app = (App)getApplication();
        BooleanListener setupBannersListener = new BooleanListener() {
            @Override
            public void onResult(boolean shouldShowAd) {

                final IntroActivity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                if (shouldShowAd) {
                    app.setupBanner(activity.adView);
                    activity.initInterstitial();
                }

                // The billing query is nested so the button choice can use shouldShowAd from the
                // outer answer.
                app.isBillingSupported(new BooleanListener() {
                    @Override
                    public void onResult(boolean billingSupported) {
                        IntroActivity activity = activityRef.get();
                        if (activity == null) {
                            return;
                        }
                        if (billingSupported) {
                            if (shouldShowAd) {
                                activity.removeAdsButton.setVisibility(View.VISIBLE);
                            } else if (app.isTestDevice()) {
                                activity.consumeRemoveAdsButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        };
        app.shouldShowAds(setupBannersListener);

    }

    /**
     * Asks for confirmation first; the default back behaviour runs only from the dialog's
     * listener, through IntroActivity.super.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.a(R.string.exit_the_app_question);
        builder.c(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IntroActivity.super.onBackPressed();
            }
        });
        builder.a(R.string.cancel, null);
        builder.a().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        c.e.a.a_2.d(this);
    }

    /**
     * refreshAds runs on every return to the foreground, so ad and purchase state are queried
     * again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        c.e.a.a_2.e(this);

        refreshAds();

    }
}
