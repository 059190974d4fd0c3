/*
 * Test helper that turns the bridge stub's log into the list of scripts sent to JS, in the order
 * they ran.
 */
package com.client.rummy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Runs what is queued on the main looper, then reads the log of a stand-in. */
class TestJs {
    static List<String> logs(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** What reached the JS bridge stand-in, without the "window.callbackSDKJSKEY." prefix. */
    static List<String> calls() {
        // The log is not cleared within a test, so each call returns every script so far; for
        // example, the second referrer check sees two.
        return logs(Cocos2dxJavascriptJavaBridge.TAG).stream()
                .map(msg -> msg.replace("window.callbackSDKJSKEY.", "")).collect(Collectors.toList());
    }
}
