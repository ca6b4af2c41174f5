/*
 * Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView), which is not
 * served to this build. Written from the app's callers; it loads nothing from the network: a load
 * fills the view with a plain placeholder banner, the word "Ad" on a plain coloured background.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner slot. It needs an ad unit id and an {@link AdSize} before {@link #loadAd} can fill it;
 * the placeholder then appears and the {@link AdListener} hears {@code onAdLoaded}.
 */
public class AdView extends FrameLayout {

    private static final String TAG = "AdView";

    /** Background of the placeholder banner. */
    private static final int PLACEHOLDER_BACKGROUND = Color.rgb(0xE0, 0xE0, 0xE0);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private TextView placeholder;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Null until a size was set. */
    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Fills the banner with the placeholder on the main thread and reports the load to the
     * listener. A view without unit id or size, or one already destroyed, reports a failed load.
     */
    public void loadAd(AdRequest request) {
        // The request is ignored and nothing is fetched, unlike the library's AdView, which loads
        // an ad over the network.
        mainHandler.post(() -> {
            if (destroyed || adUnitId == null || adSize == null) {
                Log.w(TAG, "loadAd ignored: destroyed=" + destroyed + ", adUnitId=" + adUnitId + ", adSize=" + adSize);
                if (!destroyed && adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST,
                            "The ad unit id and ad size must be set before loadAd", "com.google.android.gms.ads"));
                }
                return;
            }
            showPlaceholder();
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    private void showPlaceholder() {
        if (placeholder == null) {
            placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setTextColor(Color.DKGRAY);
            placeholder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(PLACEHOLDER_BACKGROUND);
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Drops the placeholder and the listener; later loads do nothing. */
    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        adListener = null;
        removeAllViews();
        placeholder = null;
    }
}
