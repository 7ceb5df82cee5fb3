package com.obdavio.look.BlackBoyHairstyles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host: `mvn -q test -Dtest=Launch` starts the activity that
 * the manifest marks MAIN/LAUNCHER, lets the thumbnails load, prints the screen's title and how
 * many thumbnails show, and draws the screen to target/launch.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Finds the activity marked MAIN/LAUNCHER. It gives null if none is, and the next line
        // then throws NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is looked up by name, so this follows whatever the manifest marks.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // This waits 5 s at most, so the count can be lower than the cells if loading is slow.
        int shown = Screens.loadThumbnails(grid);
        System.out.println(activity.getTitle() + ": " + shown + " thumbnails");

        View screen = activity.getWindow().getDecorView();
        // The decor view has a size from setup's layout. createBitmap throws for a width or height
        // of 0.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist.
        FileOutputStream out = new FileOutputStream("target/launch.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
