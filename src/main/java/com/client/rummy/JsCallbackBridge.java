/*
 * Forwards native results to the game's JavaScript layer. Each send method names a JS callback and
 * passes one string. callJs escapes that string, moves to the GL thread and evaluates a call on
 * the shared bridge object under window.
 */
package com.client.rummy;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JsCallbackBridge {
    /**
     * Object under window that must hold every callback, so a referrer of x becomes
     * window.callbackSDKJSKEY.SDKCALLBACKonGoogleReferrer('x').
     */
    private static String jsBridgeObject = "callbackSDKJSKEY";

    public static void sendGoogleReferrer(final String referrer) {
        callJs("SDKCALLBACKonGoogleReferrer", referrer);
    }

    public static void sendGoogleReferrerArgs(final String afStatus) {
        callJs("SDKCALLBACKonGoogleReferrerGetArgs", afStatus);
    }

    public static void sendWhatsappError(final String error) {
        callJs("SDKCALLBACKonWhatsupError", error);
    }

    public static void sendAppsFlyerStartSuccess(final String appsFlyerUid) {
        callJs("SDKCALLBACKonAppsFlyerStartSuccess", appsFlyerUid);
    }

    public static void sendAdvertisingId(final String advertisingId) {
        callJs("SDKCALLBACKonAdvertisingIdCallbak", advertisingId);
    }

    public static void callJs(final String methodName, final String params) {
        // Escape the value so it cannot leave the single-quoted JS string literal
        final String safeParams = params == null ? "" : params.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // evalString runs on the GL thread, so calls from the UI thread or from SDK callback
        // threads are queued there rather than run directly.
        Cocos2dxHelper.runOnGLThread(() -> {
            Cocos2dxJavascriptJavaBridge.evalString("window." + jsBridgeObject + "." + methodName + "('" + safeParams + "')");
        });
    }

}
