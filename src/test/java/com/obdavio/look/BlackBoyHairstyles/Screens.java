package com.obdavio.look.BlackBoyHairstyles;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Waits, as a person would, for what the screens load off the main thread. */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds, for 5 s at most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of idle plus 10 ms sleep, about 5 s. On timeout it returns quietly,
        // so callers must assert afterwards.
        for (int tries = 0; tries < 500 && !done.getAsBoolean(); tries++) {
            // idle runs the onPostExecute calls that finished background loads have posted.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits until every grid cell shows its thumbnail; returns how many do. */
    static int loadThumbnails(RecyclerView grid) throws InterruptedException {
        // shown > 0 keeps an empty grid, where 0 == 0, from counting as loaded.
        idleUntil(() -> shown(grid) > 0 && shown(grid) == grid.getChildCount());
        return shown(grid);
    }

    private static int shown(RecyclerView grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }
}
