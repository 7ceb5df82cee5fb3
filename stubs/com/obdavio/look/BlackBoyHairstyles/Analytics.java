/*
 * Stand-in for the analytics service, which this build does not include: each event and action is
 * written to the device log instead of being sent.
 */
package com.obdavio.look.BlackBoyHairstyles;

import android.util.Log;

final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    static void logEvent(String category, String action, String label) {
        Log.i(TAG, category + ": " + action + ": " + label);
    }

    static void logAction(String category, String action) {
        Log.i(TAG, category + ": " + action);
    }
}
