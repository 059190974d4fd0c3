/*
 * Starts a plain-text ACTION_SEND from the engine's current activity, either aimed at one package
 * or shown in a titled chooser; both paths build the same intent.
 */
package com.client.rummy.session;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Shares plain text through ACTION_SEND.
 */
public class ShareHelper {

    /**
     * Returns false when the activity could not be started, e.g. the package is not installed.
     */
    public static boolean shareTextToPackage(String text, String packageName) {
        try {
            Intent intent = textIntent(text);
            intent.setPackage(packageName);
            Cocos2dxHelper.getActivity().startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any exception gives false, not only ActivityNotFoundException, so a null activity
            // also ends here.
            return false;
        }
    }

    public static void shareToPhoneText(String text, String title) {
        // There is no catch here, so a failure to start reaches the caller.
        Cocos2dxHelper.getActivity().startActivity(Intent.createChooser(textIntent(text), title));
    }

    private static Intent textIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
