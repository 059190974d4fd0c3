package com.client.rummy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** What reached the JS bridge stand-in, without the "window.callbackSDKJSKEY." prefix. */
class TestJs {
    static List<String> calls() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream()
                .map(item -> item.msg.replace("window.callbackSDKJSKEY.", "")).collect(Collectors.toList());
    }
}
