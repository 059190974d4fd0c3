/*
 * Entry activity: super.onCreate runs first, as Android requires, so AppContext.init always gets
 * an activity whose base setup has finished.
 */
package com.client.rummy;

import android.os.Bundle;

import com.client.rummy.session.AppContext;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: the engine's activity, then AppContext.init.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.init(this);
    }
}
