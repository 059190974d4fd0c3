/*
 * Copies inviterId from the data URI of the starting intent into the "startup" preferences. A
 * start without the parameter keeps the stored value, so the last id seen wins.
 */
package core.startup;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

/**
 * Keeps the inviterId query parameter of the link that started the activity, if it has one.
 */
public class StartupHelper {
    public static final String PREFERENCES = "startup";
    public static final String INVITER_ID = "inviterId";

    public static void init(Activity activity) {
        Uri data = activity.getIntent().getData();
        // getQueryParameter throws on opaque URIs such as mailto:, so those are skipped.
        if (data == null || !data.isHierarchical()) {
            return;
        }
        String inviterId = data.getQueryParameter(INVITER_ID);
        if (inviterId != null) {
            activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString(INVITER_ID, inviterId).apply();
        }
    }
}
