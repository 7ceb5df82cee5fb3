package com.obdavio.look.BlackBoyHairstyles;

import android.os.Build;

/** Platform checks that need no Context. */
final class Compat {
    private Compat() {
    }

    /** Whether this platform cannot set a wallpaper: WallpaperManager came with API 5 (ECLAIR). */
    static boolean isRestricted() {
        // ECLAIR is API level 5, so this is false on API 5 and above.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
