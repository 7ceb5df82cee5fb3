package com.obdavio.look.BlackBoyHairstyles;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The base of every screen of the app. It sets the screen's content view and offers the other
 * screens named by {@link #getActivityClasses()} in the options menu.
 */
public abstract class AndromoActivity extends AppCompatActivity {
    /** Menu group of the items that open the other screens; their ids index getActivityClasses. */
    private static final int SCREENS_GROUP = 1000;

    /** The fully qualified class names of the app's screens, in menu order. */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTypeName();

    protected abstract String getActivityTitle();

    protected abstract boolean isHelperEnabled();

    /** Sets the screen's content view; called from onCreate, before the screen looks up its views. */
    protected abstract void loadContentView();

    protected boolean hasExtraOption() {
        return false;
    }

    protected boolean isMainActivity() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadContentView();
    }

    /** Sets the screen's title from a string resource. */
    protected void applyTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] classes = getActivityClasses();
        for (int i = 0; i < classes.length; i++) {
            ActivityInfo info = new Intent().setClassName(this, classes[i])
                    .resolveActivityInfo(getPackageManager(), 0);
            // resolveActivityInfo gives null for a class name the package does not declare; such
            // names and the current screen get no menu item.
            if (info != null && !classes[i].equals(getClass().getName())) {
                // The item id is the index into getActivityClasses, which onOptionsItemSelected
                // reads back, so the array must keep its order while the menu is shown.
                menu.add(SCREENS_GROUP, i, i, info.loadLabel(getPackageManager()));
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == SCREENS_GROUP) {
            // Any item in SCREENS_GROUP is taken as an index into getActivityClasses, as
            // onCreateOptionsMenu set it.
            Navigator.launch(this, new Intent().setClassName(this, getActivityClasses()[item.getItemId()]));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Optional helpers that a screen may look up by name. This app bundles none. */
    static class ActivityHelper {
        boolean isEnabled(Context context, String name) {
            return false;
        }
    }
}
