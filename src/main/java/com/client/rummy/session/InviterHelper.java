/*
 * Uses StartupHelper's file and key constants, so both classes read the same entry; the result is
 * "" until a start link has carried an inviterId.
 */
package com.client.rummy.session;

import android.content.Context;

import core.startup.StartupHelper;

/**
 * Reads the inviter id that StartupHelper kept.
 */
public class InviterHelper {

    public static String getInviterId(Context context) {
        return context.getSharedPreferences(StartupHelper.PREFERENCES, Context.MODE_PRIVATE)
                .getString(StartupHelper.INVITER_ID, "");
    }
}
