// Stand-in for the Cocos2d-x engine's Cocos2dxActivity, which is not on any registry: an Activity
// that hands itself to Cocos2dxHelper, as the engine's does. No GL view or game is run here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }
}
