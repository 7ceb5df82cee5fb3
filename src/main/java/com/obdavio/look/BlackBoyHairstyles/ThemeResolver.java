package com.obdavio.look.BlackBoyHairstyles;

import android.content.Context;

final class ThemeResolver {
    private ThemeResolver() {
    }

    /** The theme resource id the activity runs with: the application's, as no screen sets its own. */
    static int getThemeId(Context context) {
        // This is 0 when the manifest's application element sets no theme.
        return context.getApplicationInfo().theme;
    }
}
