/*
 * Robolectric tests of starting AppActivity. The first checks what a normal start sets up and the
 * JS callbacks that starting AppsFlyer produces. The second checks that an activity which is not
 * the task root still becomes AppContext.activity but gets no trackers.
 */
package com.client.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.client.rummy.session.AppContext;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startsTheAppThenAppsFlyerTracking() {
        // Static fields keep their values from earlier tests in the same JVM, so they are cleared
        // to show that this start creates them.
        AppContext.appsFlyerTracker = null;
        AppContext.referrerHelper = null;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertSame(activity, Cocos2dxHelper.getActivity());
        // The mask keeps only the adjust bits of softInputMode and drops the state bits.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        assertNotNull(AppContext.appsFlyerTracker);
        assertNotNull(AppContext.referrerHelper);

        // This succeeds only if init and start used the same dev key, because the AppsFlyerLib
        // stub reports an error otherwise.
        AppContext.startAppsFlyer();
        String uid = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
        // The order follows the stub: onSuccess gives the start callback with the UID, and then
        // the conversion data, whose af_status is "Organic", gives the referrer args.
        assertEquals(List.of("SDKCALLBACKonAppsFlyerStartSuccess('" + uid + "')",
                "SDKCALLBACKonGoogleReferrerGetArgs('Organic')"), TestJs.calls());
    }

    @Test
    public void activityThatIsNotTaskRootLeavesTheTrackersUnmade() {
        AppContext.appsFlyerTracker = null;
        AppContext.referrerHelper = null;
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // Set before setup, so onCreate already sees a non-root activity.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();

        assertSame(controller.get(), AppContext.activity);
        assertNull(AppContext.appsFlyerTracker);
        assertNull(AppContext.referrerHelper);
    }
}
