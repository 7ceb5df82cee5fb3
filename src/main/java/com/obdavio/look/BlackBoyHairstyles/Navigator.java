/*
 * Starts the given intent from the given activity; AndromoActivity's options menu opens screens
 * through it.
 */
package com.obdavio.look.BlackBoyHairstyles;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens. */
final class Navigator {
    private Navigator() {
    }

    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
