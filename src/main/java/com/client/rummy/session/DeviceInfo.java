/*
 * Static lookups of device ids and Build fields. Every getter that reads AppContext.activity needs
 * AppContext.init to have run first, or it throws NullPointerException; the Build getters need
 * nothing. Only the advertising id is asynchronous: it reaches JavaScript later through
 * JsCallbackBridge and is never a return value.
 */
package com.client.rummy.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.client.rummy.JsCallbackBridge;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

/**
 * Device ids and Build fields, read through AppContext.activity.
 */
@SuppressLint("HardwareIds")
public class DeviceInfo {

    public static String getAndroidId() {
        return Settings.Secure.getString(AppContext.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns "" when the system refuses the IMEI.
     */
    @SuppressLint("MissingPermission")
    public static String getImeiId() {
        TelephonyManager telManager = (TelephonyManager) AppContext.activity.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getImei exists only from API 26 (O), so older systems use getDeviceId.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telManager.getImei() : telManager.getDeviceId();
        } catch (SecurityException e) {
            // Thrown when READ_PHONE_STATE is not held; SDKApiTest checks that this path returns
            // "".
            return "";
        }
    }

    /**
     * A random id made on the first call and kept, so later calls give the same.
     */
    public static String getCustomDeviceId() {
        SharedPreferences preferences = AppContext.activity.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = preferences.getString("customDeviceId", null);
        // A null default marks the first call. apply updates the in-memory preferences at once, so
        // a call made right after still reads the same id. Clearing app data makes a new id.
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("customDeviceId", id).apply();
        }
        return id;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public static String getSerial() {
        return Build.SERIAL;
    }

    /**
     * Sends the advertising id to JS from a background thread; the argument is empty when Play
     * services can't give one.
     */
    public static void fetchAdvertisingId() {
        // getAdvertisingIdInfo blocks and throws when called on the main thread, so each call
        // starts its own thread.
        new Thread(() -> {
            String id = null;
            try {
                id = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.activity).getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs once per call, whether or not the lookup worked; a null id reaches JS as ''
            // (see the bridge test).
            JsCallbackBridge.sendAdvertisingId(id);
        }).start();
    }
}
