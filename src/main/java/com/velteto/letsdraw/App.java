/*
 * Runs once when the application process starts. It initializes the purchase manager with this
 * Application, ties it to the process lifecycle owner, and then initializes the ad service.
 */
package com.velteto.letsdraw;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.velteto.letsdraw.ads.AdsService;
import com.velteto.purchaseutils.util.PurchaseManager;

/**
 * Initialization of the in-app purchasing library and ad service
 */

public final class App extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        PurchaseManager purchases = PurchaseManager.INSTANCE;
        purchases.initialize(this);
        // ProcessLifecycleOwner follows the app as a whole moving to the foreground and
        // background, not any single activity.
        purchases.registerLifecycle(ProcessLifecycleOwner.get());
        AdsService.INSTANCE.initialize(this);
    }


}
