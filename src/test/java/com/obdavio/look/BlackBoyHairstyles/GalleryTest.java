/*
 * Runs each gallery screen under Robolectric and checks its jobs end to end: the thumbnail grid,
 * opening a photo, sharing, setting a wallpaper with and without the storage permission, and the
 * options menu. The runner builds one instance per row of galleries(), so every test runs once for
 * each gallery, with the other gallery as its menu target. Each test enters through open(), which
 * waits for the grid to load, then taps or long-presses cells and reads back started intents,
 * resolver inserts, saved files and the shadow wallpaper.
 */
package com.obdavio.look.BlackBoyHairstyles;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each job of a gallery screen, run from the screen as a person uses it, in both galleries. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {
    /**
     * These are the positions, as clickOnItem counts them, of the wallpaper and share entries in a
     * cell's long-press menu.
     */
    private static final int WALLPAPER = 0;
    private static final int SHARE = 1;

    /**
     * Each row holds the constructor's arguments in order, and the two rows swap roles; name = {0}
     * labels each run by its gallery class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        return Arrays.asList(
                new Object[] {Gallery132804.class, "Gallery132804/gallery_752269_693820_132804/",
                        R.array.Gallery132804_photo_files, R.array.Gallery132804_photo_index_files,
                        R.string.Gallery132804_activity_title, Gallery132819.class, R.string.Gallery132819_activity_title},
                new Object[] {Gallery132819.class, "Gallery132819/gallery_752269_693820_132819/",
                        R.array.Gallery132819_photo_files, R.array.Gallery132819_photo_index_files,
                        R.string.Gallery132819_activity_title, Gallery132804.class, R.string.Gallery132804_activity_title});
    }

    private final Class<? extends AndromoActivity> gallery;
    private final String folder;
    /**
     * photos[i] is the full-size file opened from cell i, and thumbnails[i] is that cell's grid
     * image; both are names relative to folder.
     */
    private final String[] photos;
    private final String[] thumbnails;
    private final String title;
    private final Class<? extends AndromoActivity> other;
    private final String otherTitle;
    private final Application app = RuntimeEnvironment.getApplication();

    public GalleryTest(Class<? extends AndromoActivity> gallery, String folder, int photosId, int thumbnailsId,
            int titleId, Class<? extends AndromoActivity> other, int otherTitleId) {
        this.gallery = gallery;
        this.folder = folder;
        this.photos = app.getResources().getStringArray(photosId);
        this.thumbnails = app.getResources().getStringArray(thumbnailsId);
        this.title = app.getString(titleId);
        this.other = other;
        this.otherTitle = app.getString(otherTitleId);
    }

    /**
     * setup() takes the activity through create, start, resume and visible, and loadThumbnails
     * then runs the main looper until every cell shows its image, so each test starts from a
     * loaded grid with cached thumbnails.
     */
    private AndromoActivity open(Class<? extends AndromoActivity> screen) throws Exception {
        AndromoActivity activity = Robolectric.buildActivity(screen).setup().get();
        Screens.loadThumbnails((RecyclerView) activity.findViewById(R.id.recycler));
        return activity;
    }

    /** Long-presses the grid cell and picks the context menu's entry. */
    private static void choose(Activity activity, int cell, int entry) {
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(cell).performLongClick();
        // The entry is clicked by its list position, and idling the main looper afterwards runs
        // whatever the click posted, so started intents exist before the caller asserts.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * These raw asset bytes are the reference that shared streams and saved copies must match byte
     * for byte.
     */
    private byte[] asset(String path) throws Exception {
        InputStream in = app.getAssets().open(path);
        byte[] bytes = in.readAllBytes();
        in.close();
        return bytes;
    }

    private Bitmap decoded(String path) throws Exception {
        byte[] bytes = asset(path);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static File savedCopy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Galery/" + name);
    }

    /** Checks the started chooser wraps ATTACH_DATA of the MediaStore row inserted for the file. */
    private void assertOffered(Activity activity, File copy) {
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        // Only the newest insert is checked, because an earlier wallpaper choice in the same test
        // leaves its own row first.
        ShadowContentResolver.InsertStatement row = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(copy.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // The attached data must be a row URI under the images table, not a file URI of the copy.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    /**
     * Each index file must give one cell whose drawable is the very object held by ImageCache, not
     * just an equal bitmap.
     */
    @Test
    public void showsOneLoadedThumbnailPerIndexFile() throws Exception {
        AndromoActivity activity = open(gallery);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);

        assertEquals(title, activity.getTitle());
        assertEquals(thumbnails.length, grid.getChildCount());
        for (int i = 0; i < thumbnails.length; i++) {
            BitmapDrawable shown = (BitmapDrawable) ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable();
            // A null task works here only while the entry is cached, since a miss would execute
            // the task; open() has already waited for every thumbnail.
            assertSame(ImageCache.getInstance(activity).getDrawable(folder + thumbnails[i], null), shown);
            assertTrue(shown.getBitmap().sameAs(decoded(folder + thumbnails[i])));
        }
    }

    @Test
    public void tapOpensThatPhoto() throws Exception {
        AndromoActivity activity = open(gallery);
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(1).performClick();

        // The tap must start gallery + _Content, for example Gallery132804_Content, whose onCreate
        // reads the photo index from the intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(gallery.getName() + "_Content", started.getComponent().getClassName());
        // The screen is built from the very intent that was started, so its index_position extra
        // reaches the content screen.
        Activity content = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().get();
        ImageView photo = (ImageView) content.findViewById(R.id.photo);
        // The photo decodes on a background task, so the looper runs until the photo appears.
        Screens.idleUntil(() -> photo.getDrawable() != null);
        assertEquals(title, content.getTitle());
        // Cell 1 must show photos[1]; since getIntExtra defaults to 0, this proves that the tapped
        // position was passed.
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(decoded(folder + photos[1])));
    }

    @Test
    public void shareSendsThePhotosBytes() throws Exception {
        AndromoActivity activity = open(gallery);
        choose(activity, 2, SHARE);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream URI is resolved through the content resolver, so the provider that owns it
        // must answer getType and supply the bytes.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        InputStream in = app.getContentResolver().openInputStream(stream);
        assertArrayEquals(asset(folder + photos[2]), in.readAllBytes());
        in.close();
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersIt() throws Exception {
        // The permission is granted before opening, so the wallpaper choice copies the photo at
        // once with no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AndromoActivity activity = open(gallery);

        choose(activity, 1, WALLPAPER);
        assertArrayEquals(asset(folder + photos[1]), Files.readAllBytes(savedCopy("wallpaper.jpg").toPath()));
        assertOffered(activity, savedCopy("wallpaper.jpg"));

        // A second choice must keep the first copy: the name gains a counter, so cell 2 lands in
        // wallpaper1.jpg beside wallpaper.jpg.
        choose(activity, 2, WALLPAPER);
        assertArrayEquals(asset(folder + photos[2]), Files.readAllBytes(savedCopy("wallpaper1.jpg").toPath()));
        assertOffered(activity, savedCopy("wallpaper1.jpg"));
    }

    @Test
    public void wallpaperWaitsForThePermission() throws Exception {
        AndromoActivity activity = open(gallery);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        choose(activity, 0, WALLPAPER);
        // The storage request must carry code 2, the code that the results below are delivered
        // with.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Earlier started intents are dropped so that the denial check sees only what the denial
        // starts.
        shadowOf(activity).clearNextStartedActivities();

        // A denial must neither write the copy nor start any activity.
        activity.onRequestPermissionsResult(2, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(savedCopy("wallpaper.jpg").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, the pending choice resumes: the photo of cell 0, chosen
        // before the request, is saved and offered with no new tap.
        activity.onRequestPermissionsResult(2, storage, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset(folder + photos[0]), Files.readAllBytes(savedCopy("wallpaper.jpg").toPath()));
        assertOffered(activity, savedCopy("wallpaper.jpg"));
    }

    @Test
    public void rationaleOkRequestsThePermission() throws Exception {
        // With a rationale due, the wallpaper choice must first explain itself in a dialog instead
        // of requesting the permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        AndromoActivity activity = open(gallery);
        choose(activity, 0, WALLPAPER);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(app.getString(android.R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertEquals(app.getString(android.R.string.ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Pressing OK, followed by a run of the looper, then issues the request with code 2.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForTheChooserTheAssetBecomesTheWallpaper() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for an intent
        // that no activity resolves, so the chooser cannot start and the direct wallpaper path is
        // taken.
        shadowOf(app).checkActivities(true);
        AndromoActivity activity = open(gallery);
        choose(activity, 2, WALLPAPER);

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(wallpaper.sameAs(decoded(folder + photos[2])));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The first ACTION_WALLPAPER_CHANGED broadcast brings the success toast; the repeat below
        // leaves the count at 1, so the screen reacts only once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void optionsMenuOpensTheOtherGallery() throws Exception {
        AndromoActivity activity = open(gallery);
        Menu menu = shadowOf(activity).getOptionsMenu();
        // There is one item because onCreateOptionsMenu leaves out the screen's own class and any
        // class that does not resolve to an activity.
        assertEquals(1, menu.size());
        assertEquals(otherTitle, menu.getItem(0).getTitle().toString());

        // Selecting the item runs onOptionsItemSelected, which launches the class at index itemId
        // of getActivityClasses.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(other.getName(), started.getComponent().getClassName());
        RecyclerView grid = (RecyclerView) open(other).findViewById(R.id.recycler);
        assertEquals(3, Screens.loadThumbnails(grid));
    }
}
