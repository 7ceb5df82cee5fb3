package com.obdavio.look.BlackBoyHairstyles;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One of the main activities. This activity shows all the items in a section
 * or a unit as a grid or a list.
 * This class also save all the photo assests to the external directory and
 * handles set as wallpaper functionality
 *
 */
public class Gallery132804 extends com.obdavio.look.BlackBoyHairstyles.AndromoActivity {
    /**
     * A single helper is shared by every instance of this activity.
     */
    private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();
    /** The id of theme used for this activity. */
    int themeId = -1;
    /** Index of the selected photo/item in catalogue. */
    private int selectedIndex = -1;
    /** Adapter for the photo grid. */
    PhotoAdapter adapter;
    int permissionRequestCode;
    private int pendingItemId;
    /** Set as wallpaper/picture allowed or not*/
    private boolean allowWallpaper = !Compat.isRestricted();
    /** Sharing of picture is allowed or not */
    private boolean allowShare = true;
    /** Indicates that request to set as wallpaper is complete*/
    private boolean wallpaperPending = false;
    /** Receiver for wallpaper change broadcasts. */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int thumbSize = 0;
    /** Recycler view layout manager */
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /** Number of columns in the recycler view*/
    private int columnCount = 0;
    /**
     * 1 selects the grid with spacing decoration and 0 selects a single-column list. Any other
     * value falls back to the list.
     */
    private int layoutType = 1;

    @Override
    protected final boolean hasExtraOption() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(com.obdavio.look.BlackBoyHairstyles.R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTypeName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(com.obdavio.look.BlackBoyHairstyles.R.string.Gallery132804_activity_title);
    }

    @Override
    protected final boolean isHelperEnabled() {
        return helper.isEnabled(this, "none");
    }

    @Override
    protected final void loadContentView() {
        setContentView(com.obdavio.look.BlackBoyHairstyles.R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Item ids are adapter positions from onCreateContextMenu, and NO_POSITION is the position a holder
        // reports when it is not bound. Such items are passed to the superclass instead of being
        // acted on.
        if (itemId != RecyclerView.NO_POSITION) {
            // Group 1 is set as wallpaper and group 3 is share, matching the groups used in
            // onCreateContextMenu. Group 2 is consumed without action.
            switch (item.getGroupId()) {
                case 1: {
                    if (!allowWallpaper) {
                        break;
                    }

                    // Store itemId to be used later.
                    permissionRequestCode = 2;
                    pendingItemId = itemId;

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted
                        // Should we show an explanation?
                        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an expanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            String message = getString(com.obdavio.look.BlackBoyHairstyles.R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    switch (i) {
                                        case DialogInterface.BUTTON_POSITIVE:

                                            // The same field-held request code is used here, so
                                            // the result is routed to the wallpaper case.
                                            android.support.v4.app.ActivityCompat.requestPermissions(Gallery132804.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:

                                            break;
                                    }
                                }
                            };
                            android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener).create();
                            dialog.show();
                        } else {
                            // No explanation needed, we can request the permission.
                            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Permission is already held, so the work runs at once and no callback is
                        // involved.
                        setAsWallpaperOrPicture(pendingItemId);
                    }
                    break;
                }
                case 2: {

                    break;
                }
                case 3: {
                    if (!allowShare) {
                        break;
                    }

                    Intent intent = null;
                    if (allowShare) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String assetUri = getAssetPath(itemId);
                        // getAssetPath returns an empty string for an empty asset entry. In that
                        // case no intent is started.
                        if(assetUri != "") {
                            // The share stream is a content URI under this app's provider
                            // authority, followed by the asset-relative path from getAssetPath.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.obdavio.look.BlackBoyHairstyles.provider.FileAssetProvider/"
                                    + assetUri));
                            intent = Intent.createChooser(intent,
                                    getString(com.obdavio.look.BlackBoyHairstyles.R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }
                    break;
                }
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver is registered here and unregistered in onDestroy. The two calls must stay
        // paired, or the receiver leaks or the unregister throws.
        registerReceiver(wallpaperReceiver, filter);

        // The theme is resolved only once and kept across later onCreate calls on the same
        // instance.
        if (themeId == -1) {
            themeId = ThemeResolver.getThemeId(this);
        }

        applyTitle(com.obdavio.look.BlackBoyHairstyles.R.string.Gallery132804_activity_title);

        // Get the recycler view
        recyclerView = (RecyclerView) findViewById(com.obdavio.look.BlackBoyHairstyles.R.id.recycler);

        if (recyclerView != null) {
            // Compute the width of each grid item
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Each thumb is a third of the shorter screen side, rounded down. For example, a
            // 1080x1920 display gives min(360, 640) = 360.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Compute number of column based on thumb size
            columnCount = display.getWidth() / thumbSize;

            // Round the number of columns up
            if (columnCount < (double) display.getWidth() / thumbSize) {
                ++columnCount;
            }

            // Compute the temb size again depending on number of columns
            thumbSize = display.getWidth() / columnCount;

            // Set the recycler view properties
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Connect the recycler view with its respective adapter
            adapter = new PhotoAdapter(this);
            // Spacing decoration only applies to the grid layout.
            if(layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }

        // Adding an ad banner
        AdBanner.
                attach(this, (LinearLayout) findViewById(com.obdavio.look.BlackBoyHairstyles.R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        // Call super class method.
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaperOrPicture(pendingItemId);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * This {@link Adapter} contains a mapping of all the photo assests to be shown
     * in the RecyclerView. A {@link ViewHolder} is created for each items and it
     * is bound to the data in this {@link Adapter}.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private Context context;
        private String[] fileNames;
        private ImageCache imageCache = null;
        /**
         * These file names drive the item count and the thumbnails. Positions are later used to
         * index Gallery132804_photo_files in getAssetPath, so that array needs at least as many
         * entries as this one.
         */
        int arrayRes = com.obdavio.look.BlackBoyHairstyles.R.array.Gallery132804_photo_index_files;
        Resources resources = getResources();


        /**
         * Create PhotoAdapter with given context object
         *
         * @param context object referring to the activity and its data
         */
        public PhotoAdapter(Context context) {
            this.fileNames = resources.getStringArray(arrayRes);
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
        }

        /**
         * Return the current size of the data contained in this adapter
         *
         * @return size of the data contained in this adapter
         */
        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        /**
         * Sets views and attributes for each element in {@link Adapter}
         *
         * @param holder   a ViewHolder
         * @param position current position in the adapter
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // If holder or thumbnail is null, do nothing
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
            // A holder whose layout has no thumbnail view is left blank rather than failing.
            if (thumbHolder == null || thumbHolder.thumbnail == null) {
                return;
            }

            // Get the relative path
            String rootDir = "Gallery132804/gallery_752269_693820_132804/";
            String assetPath = rootDir + fileNames[position];

            // Set the bitmap drawable from imageCache into the ImageView
            ImageLoadTask task = new ImageLoadTask(thumbHolder.thumbnail, assetPath);
            // The tag records which path the view is waiting for. It is cleared below when the
            // cache returns a drawable immediately. Otherwise the task passed in supplies the
            // image later.
            thumbHolder.thumbnail.setTag(assetPath);
            BitmapDrawable value = imageCache.getDrawable(assetPath, task);
            if (value != null) {
                thumbHolder.thumbnail.setImageDrawable(value);
                thumbHolder.thumbnail.setTag(null);
            }
        }

        /**
         * An intermediate step called by the adapter to create {@link ViewHolder}
         * for a grid entry
         *
         * @param parent   a ViewGroup holder
         * @param viewType type of view
         * @return a ThumbnailHolder for the inflated grid entry
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A new view to be shown
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.obdavio.look.BlackBoyHairstyles.R.layout.index_grid_entry, parent, false);

            // Create a new ThumbnailHolder and return it
            return new ThumbnailHolder(view);
        }

        /**
         * A viewholder for respective items in the adapter which handles clicks
         * and longclick events for the items of the adapter.
         * ImageView is shown in the grid.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View
                .OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            /**
             * Sets the onClick and onCreateContextMenuListener for the View
             * passed as the argument.
             *
             * @param view view for which onClick and onCreateContextMenuListener
             *             are to be set
             */
            public ThumbnailHolder(View view) {
                super(view);
                view.setOnClickListener(this);

                // The context menu is only wired when at least one of its actions is allowed, so a
                // long press does nothing otherwise.
                if (allowWallpaper || allowShare) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(com.obdavio.look.BlackBoyHairstyles.R.id.thumbnail);
                if (thumbnail != null) {
                    // A square of thumbSize, computed in onCreate before any holder is created, so
                    // every cell matches the column width.
                    LinearLayout.LayoutParams param =
                            new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(param);
                }
            }

            /**
             * When the view is clicked, start new Activity with index
             * of the view/grid clicked passed as an extra parameter
             *
             * @param view current View i.e., the {@link ViewHolder}
             */
            @Override
            public final void onClick(View view) {
                // The position is read at click time rather than stored, so it stays correct after
                // the list changes.
                int index = getAdapterPosition();
                try {
                    Class<?> activityClass = Class.forName("com.obdavio.look.BlackBoyHairstyles" +
                            ".Gallery132804_Content");
                    Intent viewContentIntent = new Intent(Gallery132804.this, activityClass);
                    // CLEAR_TOP reuses an existing content activity in the task instead of
                    // stacking another copy.
                    viewContentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    viewContentIntent.putExtra("index_position", index);
                    Navigator.launch(Gallery132804.this, viewContentIntent);
                } catch (ClassNotFoundException e) {

                }
            }

            /**
             * Creates context menu for the holder.
             *
             * @param menu     context menu that is being created
             * @param view     view for which onClick and onCreateContextMenuListener
             *                 are being created
             * @param menuInfo Extra information about the item for which
             *                 the menu should be shown.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {

                int index = getAdapterPosition();
                menu.setHeaderTitle(com.obdavio.look.BlackBoyHairstyles.R.string
                        .photo_context_menu_title);
                if (allowWallpaper) {
                    // The item id carries the adapter position. onContextItemSelected uses it as
                    // the photo index.
                    menu.add(1, index, 0, com.obdavio.look.BlackBoyHairstyles.R.string.photo_context_menu_wallpaper);
                }
                if (allowShare) {
                    menu.add(3, index, 0, com.obdavio.look.BlackBoyHairstyles.R.string.photo_context_menu_share);
                }
            }
        }

    }

    /**
     * Implementation of {@link BroadcastReceiver} for wallpaper changes
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        /**
         * When wallpaper is changed successfully, set wallpaperPending false
         * and show a Toast
         *
         * @param context Context in which the receiver is listening for
         *                broadcastedIntents
         * @param intent  Received Intent
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Request set wallpaper is setting the wallpaper
            if (wallpaperPending) {
                // Show request is complete & reset pending flag
                Toast.makeText(context, com.obdavio.look.BlackBoyHairstyles.R.string
                        .wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // The flag is reset so that later unrelated wallpaper changes stay silent.
                wallpaperPending = false;
            }
        }
    }

    /**
     * Set given content screen item as wallpaper or as picture contact screen
     *
     * @param whichItem Item in current activity for which set as wallpaper or picture is called
     *                  context menu was selected.
     */
    private void setAsWallpaperOrPicture(int whichItem) {
        // Check if set as wallpaper is allowed.
        if (!allowWallpaper) {
            return;
        }

        // Check if SDK version is below Gingerbread.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !AdHelper.isActive()) {

            // Always use set wallpaper method.
            // Get the output stream and set the wallpaper
            String assetUri = getAssetPath(whichItem);
            if (assetUri != "") {
                try {
                    // Request the wallpaper to be set
                    wallpaperPending = true;
                    InputStream inputStream = getResources().getAssets().open(assetUri);
                    WallpaperManager wManager = WallpaperManager.getInstance(this);
                    try {
                        wManager.setStream(inputStream);
                    } finally {
                        inputStream.close();
                    }

                    // Log successful set as wallpaper.
                    Analytics.logEvent("Photo", "Set as wallpaper", assetUri);
                    Analytics.logAction("Photo", "Set as wallpaper");
                } catch (IOException e) {
                    // Reset flag as wallpapper set fails
                    wallpaperPending = false;

                    Toast.makeText(this, com.obdavio.look.BlackBoyHairstyles.R.string
                            .failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else if (allowWallpaper) {
            String assetUri = getAssetPath(whichItem);

            // Check if asset URI is valid
            if (assetUri != "") {
                // First copy to a public directory.
                Uri pictureUri = copyToGallery(whichItem, allowWallpaper);

                // Create a Uri pointing to MediaStore gallery.
                Uri contentUri = null;
                File pictureFile = new File(pictureUri.getPath());
                String pictureAbsolutePath = pictureFile.getAbsolutePath();

                // The MediaStore is searched by absolute file path so an already indexed copy is
                // reused instead of inserted twice.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new
                                String[]{pictureAbsolutePath}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Picture exist in MediaStore
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String
                            .valueOf(id));
                } else if (pictureFile.exists()) {
                    // Picture image does not exist in MediaStore but file
                    // exist in file system.

                    // Insert into MediaStore.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, pictureAbsolutePath);

                    contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
                }
                if (cursor != null) {
                    cursor.close();
                }

                // With no content URI, for example when the copy failed, nothing is shown to the
                // user.
                if (contentUri != null) {
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(contentUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");

                    // The receiving app needs these grants to open the MediaStore URI. NEW_TASK is
                    // added on the chooser itself.
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent
                            .FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(wallpaperIntent, getString(com.obdavio.look
                            .BlackBoyHairstyles.R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Log successful set as picture event.
                    Analytics.logEvent("Photo", "Set picture as", assetUri);
                    Analytics.logAction("Photo", "Set picture as");

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ae) {
                        // Set as picture may not work on all devices.
                        // If set as picture is not working then set as wallpaper.
                        // If any of the API call fails.
                        if (AdHelper.isAvailable()) {
                            AdHelper.show(this);
                        } else {
                            try {
                                // Get the output stream and set the wallpaper
                                if (assetUri != "") {
                                    try {
                                        // Request the wallpaper to be set
                                        wallpaperPending = true;
                                        InputStream inputStream = getResources().getAssets().open
                                                (assetUri);
                                        WallpaperManager wManager = WallpaperManager
                                                .getInstance(this);
                                        try {
                                            wManager.setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }

                                        // Log successful set as wallpaper.
                                        Analytics.logEvent("Photo", "Set as wallpaper", assetUri);
                                        Analytics.logAction("Photo", "Set as wallpaper");
                                    } catch (IOException e) {
                                        // Reset flag as wallpapper set fails
                                        wallpaperPending = false;

                                        Toast.makeText(this, com.obdavio.look.BlackBoyHairstyles.R
                                                        .string.failed_to_set_wallpaper,
                                                Toast
                                                        .LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Get asset path of the photo to be shown
     *
     * @param itemId Item for which the asset path is required.
     */
    private String getAssetPath(int itemId) {
        // Photo assets being used
        String rootAssetDir = "Gallery132804/gallery_752269_693820_132804/";
        String[] assetFiles = getResources().getStringArray(com.obdavio.look.BlackBoyHairstyles.R
                .array.Gallery132804_photo_files);

        // Get asset path
        // An empty entry in the files array yields an empty path, which every caller treats as
        // "nothing to do".
        return !"".equals(assetFiles[itemId]) ? rootAssetDir + assetFiles[itemId] : "";
    }

    /**
     * Copies given asset to the public pictures directory
     *
     * @param whichItem index of the item to copy
     * @param saveFile  true - save file as wallpaper, false - save file for share
     * @return filePath for the newly created file
     */
    private Uri copyToGallery(int whichItem, boolean saveFile) {
        // Get source asset path
        String assetUri = getAssetPath(whichItem);

        // If source asset Uri is valid, proceed with copy to memory card
        if (assetUri != "") {
            Uri parsedUri = Uri.parse(assetUri);
            if (parsedUri != null) {
                File outputFile = null;

                // Get filename and its extension
                String fileName = parsedUri.getLastPathSegment();
                // The extension is taken from the last dot onward, so "a.b.jpg" gives ".jpg".
                String fileExt = (String) fileName.subSequence(fileName.lastIndexOf("."),
                        fileName.length());

                // If saving file then change filename to wallpaper otherwise
                // it is for sharing.
                if (!saveFile) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        fileExt = (String) fileName.subSequence(fileName.lastIndexOf("."),
                                fileName.length());
                        fileName = "wallpaper";
                    }
                }

                // Get output directory for pictures
                File directory = null;
                // API 8 and above use the platform's public Pictures directory. Older versions
                // build the same path by hand. In both cases the subfolder is "Galery" as spelled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment
                            .DIRECTORY_PICTURES), File.separator + "Galery");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "Galery");
                }

                // If directory does not exist, create one
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                // Get the file Uri of the newly created file.
                Uri destUri = null;
                String destFilePath = directory.getAbsolutePath();
                if (destFilePath != null) {
                    destFilePath = uniqueFilePath(destFilePath, fileName, fileExt);
                }

                if (destFilePath != null) {
                    destUri = Uri.parse(destFilePath);
                    if (destUri != null) {
                        outputFile = new File(destUri.getPath());
                    }
                }

                // If output file is valid, copy file to memory card
                if (outputFile != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetUri);

                        // Copy the asset file from Assets directory
                        copyAsset(afd, outputFile);

                        // Media Scan for the new copied file to Gallery.
                        Intent intent = new Intent(Intent
                                .ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy leaves no partial file, so callers find nothing to offer.
                        outputFile.delete();
                    }
                }

                // Return file URI
                return destUri;
            }

        }

        return null;
    }

    /**
     * Get a unique file path to save the input file.
     *
     * @param destDir  Directory where to search for the file path.
     * @param fileName Name of the input file.
     * @param fileExt  Extension (with .) of the input file.
     */
    private static String uniqueFilePath(String destDir, String fileName, String fileExt) {
        // The counter starts at 1 on the first clash, and the extension stays last. For example,
        // with wallpaper.jpg taken, the next is wallpaper1.jpg, then wallpaper2.jpg.
        int count = 0;
        String candidateName = fileName + fileExt;

        File candidateFile = new File(destDir, candidateName);
        // Only existence at this moment is checked. Nothing reserves the name before it is
        // written.
        while (candidateFile.exists()) {
            ++count;
            candidateName = fileName + count + fileExt;
            candidateFile = new File(destDir, candidateName);
        }
        return "file://" + destDir + File.separator + candidateName;
    }

    /**
     * Copy given source asset to destination file.
     *
     * @param src  source asset which is to be copied
     * @param dest path where asset is to be copied
     */
    private static void copyAsset(AssetFileDescriptor src, File dest) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            // The copy uses an 8 KiB buffer. read returns -1 at end of stream, and a short read
            // writes only the bytes actually read.
            byte[] buffer = new byte[8 * 1024];
            int read;
            inStream = new BufferedInputStream(src.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(dest));
            while ((read = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The error is logged and then rethrown, so copyToGallery sees the failure.
            throw e;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
}
