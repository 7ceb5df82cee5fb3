/*
 * Stand-in for the interstitial ad service, which this build does not include: it is never active,
 * has no ad available, and shows nothing.
 */
package com.obdavio.look.BlackBoyHairstyles;

import android.app.Activity;

final class AdHelper {
    private AdHelper() {
    }

    static boolean isActive() {
        return false;
    }

    static boolean isAvailable() {
        return false;
    }

    static void show(Activity activity) {
    }
}
