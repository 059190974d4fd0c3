/*
 * Reads the Play install referrer on each request and sends it to JS. startReferrerConnection
 * closes any previous client and opens a new one. When setup finishes, it fetches the referrer
 * details, forwards the referrer string through JsCallbackBridge and closes the connection.
 * referrerClient marks the current client, so late callbacks from a replaced client are ignored.
 */
package com.client.rummy.tracking;

import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.client.rummy.JsCallbackBridge;

import org.cocos2dx.lib.Cocos2dxHelper;

public class InstallReferrerTracker {

    /**
     * Null while no connection is open; endReferrerConnection resets it, so calling end twice does
     * nothing the second time.
     */
    private InstallReferrerClient referrerClient = null;
    /**
     * Keeps the last details fetched, and stays set after the connection closes.
     */
    protected ReferrerDetails referrerDetails = null;

    public void endReferrerConnection() {
        if (referrerClient != null) {
            referrerClient.endConnection();
            referrerClient = null;
        }
    }

    public void startReferrerConnection() {
        endReferrerConnection();
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(Cocos2dxHelper.getActivity()).build();
        referrerClient = client;
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // A later start has already ended this client and fetches through its own.
                if (referrerClient != client) {
                    return;
                }
                // Non-OK codes send nothing to JS, but the connection is still closed below.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        referrerDetails = client.getInstallReferrer();
                        if (referrerDetails != null) {
                            JsCallbackBridge.sendGoogleReferrer(referrerDetails.getInstallReferrer());
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                endReferrerConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }
}
