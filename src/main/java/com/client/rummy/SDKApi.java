/*
 * Static entry points that the JavaScript layer calls for device, package, clipboard, sharing and
 * tracking functions. Most methods read a value synchronously and return it as a string or number,
 * delegating to Cocos2dxHelper, DeviceInfo, ShareHelper or the trackers held in AppContext. Calls
 * that change the UI, such as orientation and the WhatsApp chat, are posted to the UI thread. Some
 * results arrive later through JsCallbackBridge instead of as return values. Methods that read
 * AppContext.activity or its trackers need AppContext.init to have run first.
 */
package com.client.rummy;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.client.rummy.session.AppContext;
import com.client.rummy.session.DeviceInfo;
import com.client.rummy.session.InviterHelper;
import com.client.rummy.session.ShareHelper;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SDKApi {

    public static void SDKAPIsetOrientation(String orientation){
        Activity rootActivity = AppContext.activity;

        // The orientation string is matched inside the posted task, so an unknown value returns
        // from the task and leaves the current orientation unchanged.
        rootActivity.runOnUiThread(()->{
            int requestedOrientation;
            if (orientation.equals("PORTRAIT")){
                // PORTRAIT maps to UNSPECIFIED rather than a fixed portrait mode, which hands the
                // choice back to the system and the manifest.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }else if (orientation.equals("LANDSCAPE")){
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            }else {
                return;
            }
            rootActivity.setRequestedOrientation(requestedOrientation);
        });
    }

    public static String SDKAPIgetInviterId(){
        String id = InviterHelper.getInviterId(Cocos2dxHelper.getActivity());
        Log.i("sdk","---- id "+id);
        return id;
    }
    /**
     * The network operator string starts with the three-digit country code followed by the network
     * code, so "40410" yields 404; an empty operator, as with no SIM, yields -1.
     */
    public static int SDKAPIgetMCC() {
        TelephonyManager telManager = (TelephonyManager) Cocos2dxHelper.getActivity().
                getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = telManager.getNetworkOperator();
        if (!TextUtils.isEmpty(networkOperator)) {
            return Integer.parseInt(networkOperator.substring(0, 3));
        }

        return -1;
    }

    /**
     * Falls back to "1.0.0" if the activity is unset or the package lookup fails.
     */
    public static String SDKAPIgetVersionName() {
        try {
            Activity context = AppContext.activity;
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "1.0.0";
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    public static long SDKAPIgetVersionCode() {
        long versionCode = 1;
        Activity context = AppContext.activity;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Before Android P only the int versionCode exists; from P on, getLongVersionCode also
            // carries the high bits. If the lookup fails the default of 1 is returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                versionCode = packageInfo.versionCode;
            } else {
                versionCode = packageInfo.getLongVersionCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String SDKAPIgetPackageName() {
        return Cocos2dxHelper.getPackageName();
    }

    public static String SDKAPIgetAndroidId() {
        return DeviceInfo.getAndroidId();
    }

    public static String SDKAPIgetImeiId() {
        return DeviceInfo.getImeiId();
    }

    public static String SDKAPIgetCustomDeviceId() {
        return DeviceInfo.getCustomDeviceId();
    }

    /**
     * Returns nothing to the caller and only triggers DeviceInfo.fetchAdvertisingId.
     */
    public static void SDKAPIgetAdvertisingId() {
        DeviceInfo.fetchAdvertisingId();
    }

    public static void SDKAPIsetKeepScreenOn(boolean keepScreenOn) {
        Cocos2dxHelper.setKeepScreenOn(keepScreenOn);
    }

    public static void SDKAPIvibrate() {
        Cocos2dxHelper.vibrate(0.3f);
    }

    public static void SDKAPIcopyTextToClipboard(String content) {
        Cocos2dxHelper.copyTextToClipboard(content);
    }

    public static String SDKAPIgetPhoneModel() {

        return DeviceInfo.getModel();
    }

    public static String SDKAPIgetPhoneDevice() {

        return DeviceInfo.getDevice();
    }

    public static String SDKAPIgetPhoneProduct() {

        return DeviceInfo.getProduct();
    }

    public static String SDKAPIgetPhoneBrand() {

        return DeviceInfo.getBrand();
    }

    public static String SDKAPIgetPhoneBoard() {

        return DeviceInfo.getBoard();
    }

    public static String SDKAPIgetPhoneCpuAbi() {
        return DeviceInfo.getCpuAbi();

    }

    public static String SDKAPIgetPhoneSerial() {
        return DeviceInfo.getSerial();
    }

    @SuppressLint("DefaultLocale")
    public static String SDKAPIgetPhoneResolution() {
        DisplayMetrics dm = Cocos2dxHelper.getActivity().
                getResources().getDisplayMetrics();
        float density = dm.density;
        int phoneWidth = dm.widthPixels;
        int phoneHeight = dm.heightPixels;
        // Dividing pixels by density gives dp, and the int cast truncates: 1080 x 2400 px at
        // density 2.75 gives "dp:392 X 872 px:1080 X 2400".
        int dpWidth = (int) (phoneWidth / density);
        int dpHeight = (int) (phoneHeight / density);

        return String.format("dp:%d X %d px:%d X %d", dpWidth, dpHeight, phoneWidth, phoneHeight);
    }

    public static String SDKAPIgetPhoneSystemVersions() {
        // Build.VERSION.SDK is the API level as a string, for example "33", not the release name.
        return Build.VERSION.SDK;
    }

    /**
     * Expects a JSON array holding the event name and an optional parameter object; parsing
     * happens in AppsFlyerTracker.logEventFromJson.
     */
    public static void SDKAPIsendAFEventSDKMethod(String nameAndJSONObject) {
        AppContext.appsFlyerTracker.logEventFromJson(nameAndJSONObject);
    }


    public static String SDKAPIgetFirstInstallTime() {
        String packageName = Cocos2dxHelper.getPackageName();
        PackageManager pm = Cocos2dxHelper.getActivity().getPackageManager();
        try {
            // firstInstallTime is milliseconds since the epoch, returned as text; an empty string
            // means the package lookup failed.
            return "" + pm.getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void SDKAPIstartConnectGooglePlay() {
        // Returns nothing to the caller; the referrer reaches JS later through the
        // onGoogleReferrer callback if the connection succeeds. referrerHelper is only created
        // when init ran on the task-root activity.
        AppContext.referrerHelper.startReferrerConnection();
    }

    public static String SDKAPIgetTextFromClipboard() {
        ClipboardManager cm = (ClipboardManager)Cocos2dxHelper.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Yields the first clip item's text, or an empty string when there is no clip, no items or
        // no text, so the caller never receives null.
        if (cm != null && cm.hasPrimaryClip()){
            if (cm.getPrimaryClip().getItemCount() > 0) {
                CharSequence addedText = cm.getPrimaryClip().getItemAt(0).getText();
                if (!TextUtils.isEmpty(addedText)){
                    return addedText.toString();
                }
            }
        }
        return "";
    }

    public static boolean SDKAPIshareTextToPackage(String text,String packageName)
    {
        return ShareHelper.shareTextToPackage(text,packageName);
    }

    public static void SDKAPIshareToPhoneText(String text,String title)
    {
        ShareHelper.shareToPhoneText(text,title);
    }

    public static void SDKAPIwhatsappChat(String whatsappPhone)
    {
        // The view intent is limited to the WhatsApp package so that no other app handles the chat
        // link.
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
            try {
                Intent whatsappIntent = new Intent(Intent.ACTION_VIEW,

                        Uri.parse("https://api.whatsapp.com/send?phone="+whatsappPhone));

                whatsappIntent.setPackage("com.whatsapp");

                Cocos2dxHelper.getActivity().startActivity(whatsappIntent);
            } catch (Exception unused) {
                // Any launch failure, such as WhatsApp not being installed, is reported to JS with
                // an empty message.
                JsCallbackBridge.sendWhatsappError("");
            }
        });
    }
    /**
     * Returns "1" once an activity was started for the URI and "0" if parsing or starting threw,
     * for example when no app handles the scheme.
     */
    public static String SDKAPIStartActivityByUri(String uri){
        try {
            Uri address = Uri.parse(uri);

            Intent viewIntent = new Intent(Intent.ACTION_VIEW, address);

            Cocos2dxHelper.getActivity().startActivity(viewIntent);
            return "1";
        }catch(Exception e){
            return "0";
        }
    }

    public static String SDKAPIGetAppsFlyerID(){

        return AppsFlyerLib.getInstance().getAppsFlyerUID(Cocos2dxHelper.getActivity());
    }
}
