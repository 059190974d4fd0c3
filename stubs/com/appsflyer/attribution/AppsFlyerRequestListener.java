// Stand-in for the AppsFlyer SDK's start listener (AppsFlyer is an ad attribution service).
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}
