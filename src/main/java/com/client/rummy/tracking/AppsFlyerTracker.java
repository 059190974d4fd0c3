/*
 * Wraps the AppsFlyer SDK. initAppsFlyer registers the key from resources together with a
 * conversion listener that reports af_status to JS. logEventFromJson turns a JSON array sent from
 * the script side into an AppsFlyer event. Both read the activity from AppContext, so it must be
 * set first.
 */
package com.client.rummy.tracking;

import android.app.Activity;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.client.rummy.JsCallbackBridge;
import com.client.rummy.session.AppContext;
import com.rummy.cool2025.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerTracker {

    private Activity getActivity() {
        return AppContext.activity;
    }

    public void initAppsFlyer() {
        String key = getActivity().getString(R.string.appsflyer);
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Only the success path reports anything; requireNonNull throws
                // NullPointerException if the conversion data has no af_status entry.
                JsCallbackBridge.sendGoogleReferrerArgs(Objects.requireNonNull(conversionData.get("af_status")).toString());
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        };

        AppsFlyerLib instance = AppsFlyerLib.getInstance();
        instance.init(key, conversionListener, getActivity());
    }


    /**
     * The input is [name] or [name, {params}]; for example ["purchase",{"amount":5}] logs purchase
     * with params {amount=5}.
     */
    public void logEventFromJson(String nameAndJSONObject) {
        try {
            JSONArray array = new JSONArray(nameAndJSONObject);
            String eventName = array.getString(0);
            JSONObject object;
            if (array.length() > 1) {
                object = array.getJSONObject(1);
            } else {
                object = null;
            }

            HashMap<String, Object> params = null;
            // An absent or empty object leaves params null, so the event is logged with no values.
            if (object != null && object.length() > 0) {
                params = new HashMap<String, Object>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, object.get(key));
                }
            }
            AppsFlyerLib.getInstance().logEvent(Cocos2dxHelper.getActivity(), eventName, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
