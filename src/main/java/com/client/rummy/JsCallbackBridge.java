package com.client.rummy;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Each send method calls a function on window.callbackSDKJSKEY with one string argument.
 */
public class JsCallbackBridge {
    private static String jsBridgeObject = "callbackSDKJSKEY";

    public static void sendGoogleReferrer(final String methodName) {
        callJs("SDKCALLBACKonGoogleReferrer", methodName);
    }

    public static void sendGoogleReferrerArgs(final String methodName) {
        callJs("SDKCALLBACKonGoogleReferrerGetArgs", methodName);
    }

    public static void sendWhatsappError(final String methodName) {
        callJs("SDKCALLBACKonWhatsupError", methodName);
    }

    public static void sendAppsFlyerStartSuccess(final String methodName) {
        callJs("SDKCALLBACKonAppsFlyerStartSuccess", methodName);
    }

    public static void sendAdvertisingId(final String methodName) {
        callJs("SDKCALLBACKonAdvertisingIdCallbak", methodName);
    }

    /**
     * Backslashes are escaped first, so those added for quotes are not doubled; e.g. a'b becomes
     * a\'b. A null params value becomes an empty argument.
     */
    public static void callJs(final String methodName, final String params) {
        // Escape the value so it cannot leave the single-quoted JS string literal
        final String safeParams = params == null ? "" : params.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Queued on the GL thread, so this returns before the JS runs.
        Cocos2dxHelper.runOnGLThread(() -> {
            Cocos2dxJavascriptJavaBridge.evalString("window." + jsBridgeObject + "." + methodName + "('" + safeParams + "')");
        });
    }

}
