/*
 * Holds the process-wide activity and tracker references that SDKApi reads. init must run first:
 * it stores the activity, sets pan-mode keyboard handling, starts StartupHelper and, only for the
 * task-root activity, creates both trackers and initializes AppsFlyer.
 */
package com.client.rummy.session;

import android.app.Activity;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.client.rummy.JsCallbackBridge;
import com.client.rummy.tracking.AppsFlyerTracker;
import com.client.rummy.tracking.InstallReferrerTracker;
import com.rummy.cool2025.R;

import core.startup.StartupHelper;

public class AppContext {

    public static Activity activity;
    public static InstallReferrerTracker referrerHelper;
    public static AppsFlyerTracker appsFlyerTracker;

    public static void init(Activity activity) {
        AppContext.activity = activity;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        StartupHelper.init(AppContext.activity);

        // A non-root launch returns before the trackers are created, so they stay null unless an
        // earlier init already set them.
        if (!AppContext.activity.isTaskRoot()) {
            return;
        }

        appsFlyerTracker = new AppsFlyerTracker();
        referrerHelper = new InstallReferrerTracker();
        // 初始化
        appsFlyerTracker.initAppsFlyer();
    }

    /**
     * Separate from init: starts AppsFlyer with the key string resource and, on success, passes
     * the AppsFlyer UID to JS; start errors are dropped.
     */
    public static void startAppsFlyer() {
        AppsFlyerLib instance = AppsFlyerLib.getInstance();
        Activity activity = AppContext.activity;
        instance.start(activity, activity.getApplication().getString(R.string.appsflyer), new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                JsCallbackBridge.sendAppsFlyerStartSuccess(AppsFlyerLib.getInstance().getAppsFlyerUID(AppContext.activity));
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }
}
