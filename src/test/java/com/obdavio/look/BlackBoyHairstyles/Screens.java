package com.obdavio.look.BlackBoyHairstyles;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import static org.robolectric.Shadows.shadowOf;

/** Waits, as a person would, for what the screens load off the main thread. */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper until every grid cell shows its thumbnail (for 5 s at most); returns how many do. */
    static int loadThumbnails(RecyclerView grid) throws InterruptedException {
        int shown = 0;
        for (int tries = 0; tries < 500 && (shown == 0 || shown < grid.getChildCount()); tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                    shown++;
                }
            }
            Thread.sleep(10);
        }
        return shown;
    }
}
