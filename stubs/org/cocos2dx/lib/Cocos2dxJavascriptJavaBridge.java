// Stand-in for the Cocos2d-x engine's JavaScript bridge. There is no JavaScript engine here, so
// evalString logs the script under the tag "Cocos2dxJS": that log is what reached the game.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJS";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
