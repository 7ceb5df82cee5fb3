/*
 * Stand-in for the ad banner service, which this build does not include: it serves no ad and
 * leaves the banner's layout empty.
 */
package com.obdavio.look.BlackBoyHairstyles;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdBanner {
    private AdBanner() {
    }

    static void attach(Activity activity, LinearLayout adLayout) {
    }
}
