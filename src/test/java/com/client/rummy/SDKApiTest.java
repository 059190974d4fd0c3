/*
 * Robolectric tests of SDKApi's static entry points. Each test sets up a fresh AppActivity, which
 * AppContext and Cocos2dxHelper then point to. Effects are checked on shadowed system services, or
 * through TestJs. TestJs first runs the work that is queued on the main looper, then reads the
 * scripts the bridge stub logged. Where a result comes back asynchronously, the test idles or
 * polls before it asserts.
 */
package com.client.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKApiTest {
    private AppActivity activity;
    private Application application;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        application = activity.getApplication();
    }

    @Test
    public void sendsAppsFlyerEventsWithTheirValuesAndNothingForBadJson() {
        // The argument is a JSON array of an event name and an optional value map. "{amount=10}"
        // is the map's toString in the stub's log.
        SDKApi.SDKAPIsendAFEventSDKMethod("[\"purchase\",{\"amount\":10}]");
        SDKApi.SDKAPIsendAFEventSDKMethod("[\"login\"]");
        // Malformed JSON logs nothing and no exception escapes, so the log holds only the two
        // earlier events.
        SDKApi.SDKAPIsendAFEventSDKMethod("[\"broken\",");
        // The missing map in the login event is logged as null.
        assertEquals(List.of("logEvent purchase {amount=10}", "logEvent login null"), TestJs.logs(AppsFlyerLib.TAG));
    }

    @Test
    public void appsFlyerIdIsTheSameOnEachCall() {
        // The stub keeps the UID in preferences, so a second call returns the same value.
        String id = SDKApi.SDKAPIGetAppsFlyerID();
        assertFalse(id.isEmpty());
        assertEquals(id, SDKApi.SDKAPIGetAppsFlyerID());
    }

    @Test
    public void installReferrerFromThePlayStoreReachesTheGame() {
        SDKApi.SDKAPIstartConnectGooglePlay();
        // With no Play Store package installed, a connect attempt produces no callback at all, not
        // even an error.
        assertEquals(List.of(), TestJs.calls());

        // The Play Store, a device program, stands here as a package with the referrer service.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(application.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName(store.packageName,
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(application.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(application.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // The fake service answers any request with install_referrer set to "utm_source=ads".
        shadowOf(application).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", "utm_source=ads");
                return answer;
            }
        });

        SDKApi.SDKAPIstartConnectGooglePlay();
        assertEquals(List.of("SDKCALLBACKonGoogleReferrer('utm_source=ads')"), TestJs.calls());
        // After the referrer is delivered, the connection is unbound, so there is exactly one
        // unbound connection.
        assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());

        // A second start before the first connection is set up still fetches the referrer.
        SDKApi.SDKAPIstartConnectGooglePlay();
        SDKApi.SDKAPIstartConnectGooglePlay();
        assertEquals(List.of("SDKCALLBACKonGoogleReferrer('utm_source=ads')",
                "SDKCALLBACKonGoogleReferrer('utm_source=ads')"), TestJs.calls());
        // Each of the two extra starts delivers the referrer and unbinds, so there are 1 + 2 = 3
        // unbound connections.
        assertEquals(3, shadowOf(application).getUnboundServiceConnections().size());
    }

    @Test
    public void orientationFollowsLandscapeAndPortraitOnly() {
        SDKApi.SDKAPIsetOrientation("LANDSCAPE");
        // Only the exact upper-case words are recognized. LANDSCAPE maps to the sensor landscape
        // mode.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        SDKApi.SDKAPIsetOrientation("portrait");
        // "portrait" in lower case is ignored, and the previous orientation stays.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        SDKApi.SDKAPIsetOrientation("PORTRAIT");
        // PORTRAIT gives UNSPECIFIED, not a portrait constant.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void inviterIdFromTheStartLinkIsKept() {
        // The first activity was started without a link, so nothing is stored yet.
        assertEquals("", SDKApi.SDKAPIgetInviterId());
        Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/join?inviterId=42"))).setup();
        assertEquals("42", SDKApi.SDKAPIgetInviterId());
        // A later start without a link leaves the stored id alone.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("42", SDKApi.SDKAPIgetInviterId());
    }

    @Test
    public void mccIsTheOperatorsFirstThreeDigits() {
        TelephonyManager telephony = application.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setNetworkOperator("310260");
        // "310260" gives its first three digits, 310.
        assertEquals(310, SDKApi.SDKAPIgetMCC());
        shadowOf(telephony).setNetworkOperator("");
        // An empty operator string gives -1.
        assertEquals(-1, SDKApi.SDKAPIgetMCC());
    }

    @Test
    public void appFactsComeFromThePackage() {
        // The install time is set on the package info that PackageManager returns. It comes back
        // as a decimal string of milliseconds.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo("com.rummy.cool2025").firstInstallTime = 1700000000000L;
        assertEquals("1.2.0", SDKApi.SDKAPIgetVersionName());
        assertEquals(3, SDKApi.SDKAPIgetVersionCode());
        assertEquals("com.rummy.cool2025", SDKApi.SDKAPIgetPackageName());
        assertEquals("1700000000000", SDKApi.SDKAPIgetFirstInstallTime());
    }

    @Test
    public void deviceIds() {
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", SDKApi.SDKAPIgetAndroidId());
        ShadowTelephonyManager telephony = shadowOf(application.getSystemService(TelephonyManager.class));
        telephony.setImei("356938035643809");
        // Under Robolectric the IMEI comes from the shadow, so the value set here is returned.
        assertEquals("356938035643809", SDKApi.SDKAPIgetImeiId());
        telephony.setReadPhoneStatePermission(false);
        // Removing the permission makes the lookup throw SecurityException, and DeviceInfo turns
        // that into "".
        assertEquals("", SDKApi.SDKAPIgetImeiId());
        String id = SDKApi.SDKAPIgetCustomDeviceId();
        assertFalse(id.isEmpty());
        // The custom id is created once and then read back unchanged.
        assertEquals(id, SDKApi.SDKAPIgetCustomDeviceId());
    }

    @Test
    public void advertisingIdArrivesFromTheBackgroundEmptyWithoutPlayServices() throws InterruptedException {
        SDKApi.SDKAPIgetAdvertisingId();
        List<String> calls = TestJs.calls();
        // The id comes from a background thread, so the test polls up to 500 × 20 ms = 10 s. Each
        // calls() idles the main looper, so a script posted after the thread finishes runs on the
        // next poll.
        for (int i = 0; i < 500 && calls.isEmpty(); i++) {
            Thread.sleep(20);
            calls = TestJs.calls();
        }
        // The lookup fails under Robolectric, and the null id reaches JS as ''.
        assertEquals(List.of("SDKCALLBACKonAdvertisingIdCallbak('')"), calls);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void phoneFactsAreTheBuildFieldsAndDisplay() {
        for (String field : List.of("MODEL", "DEVICE", "PRODUCT", "BRAND", "BOARD", "CPU_ABI", "SERIAL")) {
            // Writes each field's name in lower case into the static Build field, so each getter's
            // result shows which field it read.
            ReflectionHelpers.setStaticField(Build.class, field, field.toLowerCase());
        }
        assertEquals(List.of("model", "device", "product", "brand", "board", "cpu_abi", "serial"),
                List.of(SDKApi.SDKAPIgetPhoneModel(), SDKApi.SDKAPIgetPhoneDevice(), SDKApi.SDKAPIgetPhoneProduct(),
                        SDKApi.SDKAPIgetPhoneBrand(), SDKApi.SDKAPIgetPhoneBoard(), SDKApi.SDKAPIgetPhoneCpuAbi(),
                        SDKApi.SDKAPIgetPhoneSerial()));
        assertEquals("35", SDKApi.SDKAPIgetPhoneSystemVersions());
        // xxhdpi scales by 3, so 360 × 640 dp gives 1080 × 1920 px.
        assertEquals("dp:360 X 640 px:1080 X 1920", SDKApi.SDKAPIgetPhoneResolution());
    }

    @Test
    public void keepScreenOnSetsAndClearsTheFlag() {
        // runOnUiThread runs at once here because the test runs on the main thread, so the flag
        // can be checked right away.
        SDKApi.SDKAPIsetKeepScreenOn(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        SDKApi.SDKAPIsetKeepScreenOn(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void vibratesFor300Milliseconds() {
        SDKApi.SDKAPIvibrate();
        // The stub multiplies seconds by 1000, so 300 ms means SDKApi passed about 0.3 seconds.
        assertEquals(300, shadowOf(application.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void clipboardKeepsTheCopiedText() {
        // An empty clipboard reads as "".
        assertEquals("", SDKApi.SDKAPIgetTextFromClipboard());
        SDKApi.SDKAPIcopyTextToClipboard("join my table");
        assertEquals("join my table", SDKApi.SDKAPIgetTextFromClipboard());
        application.getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newRawUri("link", Uri.parse("https://example.com/t")));
        // A URI clip has no text, so it also reads as "".
        assertEquals("", SDKApi.SDKAPIgetTextFromClipboard());
    }

    @Test
    public void sharesTextToAPackageOrThroughAChooser() throws Exception {
        SDKApi.SDKAPIshareToPhoneText("join my table", "Invite");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Invite", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the send intent in EXTRA_INTENT and puts the title in EXTRA_TITLE.
        assertEquals("join my table", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        ComponentName chat = new ComponentName("com.chat", "com.chat.ShareActivity");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(chat, send);
        // From here on, an intent that no installed activity resolves throws
        // ActivityNotFoundException. Before this, every start succeeds.
        shadowOf(application).checkActivities(true);
        assertTrue(SDKApi.SDKAPIshareTextToPackage("join my table", "com.chat"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.chat", sent.getPackage());
        assertEquals("join my table", sent.getStringExtra(Intent.EXTRA_TEXT));
        // No activity matches com.missing, so the start throws and the method returns false.
        assertFalse(SDKApi.SDKAPIshareTextToPackage("join my table", "com.missing"));
    }

    @Test
    public void whatsappChatOpensTheChatOrReportsAnError() {
        SDKApi.SDKAPIwhatsappChat("911234567890");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://api.whatsapp.com/send?phone=911234567890"), chat.getData());
        assertEquals("com.whatsapp", chat.getPackage());
        // The first start succeeds because activity checks are still off, so no error callback is
        // sent.
        assertEquals(List.of(), TestJs.calls());
        shadowOf(application).checkActivities(true);
        SDKApi.SDKAPIwhatsappChat("911234567890");
        // With checks on and no WhatsApp activity installed, the failure is reported to JS with an
        // empty argument.
        assertEquals(List.of("SDKCALLBACKonWhatsupError('')"), TestJs.calls());
    }

    @Test
    public void startActivityByUriAnswersWhetherItStarted() {
        assertEquals("1", SDKApi.SDKAPIStartActivityByUri("https://example.com/rules"));
        assertEquals(Uri.parse("https://example.com/rules"), shadowOf(activity).getNextStartedActivity().getData());
        shadowOf(application).checkActivities(true);
        // The same start now fails, and the method answers "0".
        assertEquals("0", SDKApi.SDKAPIStartActivityByUri("https://example.com/rules"));
    }

    @Test
    public void bridgeEscapesTheArgumentAndQueuesTheScript() {
        // Single quotes, backslashes and newlines are escaped, so the argument can sit inside a JS
        // string in single quotes.
        JsCallbackBridge.sendGoogleReferrer("it's a\\b\nc");
        JsCallbackBridge.sendAdvertisingId(null);
        // Nothing is logged yet: runOnGLThread only posts the scripts to the main looper, and
        // calls() runs them.
        assertTrue(ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).isEmpty());
        assertEquals(List.of("SDKCALLBACKonGoogleReferrer('it\\'s a\\\\b\\nc')", "SDKCALLBACKonAdvertisingIdCallbak('')"),
                TestJs.calls());
    }
}
