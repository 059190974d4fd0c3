// Stand-in for the AppsFlyer SDK (an ad attribution service), with only the members this project
// calls. It reaches no server: start succeeds when given the key init was given and then hands the
// conversion listener an organic install; events are logged under the tag "AppsFlyer".
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    public static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        return this;
    }

    public void start(Context context, String key, AppsFlyerRequestListener listener) {
        if (devKey == null || !devKey.equals(key)) {
            listener.onError(41, "dev key does not match init");
            return;
        }
        listener.onSuccess();
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_status", "Organic");
        // Here onSuccess and the conversion data both arrive synchronously inside start. The real
        // SDK delivers them after its server answers.
        conversionListener.onConversionDataSuccess(conversionData);
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            preferences.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
    }
}
