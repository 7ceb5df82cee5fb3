/*
 * Shows the gallery's bundled asset photos as a grid of square thumbnails, and lets the user open,
 * share or set any of them as wallpaper. A tap opens a detail activity for that position. A long
 * press builds a context menu whose item ids carry the adapter position. Choosing "set as" first
 * checks the write-storage permission, then runs setPhotoAs. setPhotoAs copies the asset into the
 * public Pictures folder, finds or creates its MediaStore row and offers an ATTACH_DATA chooser,
 * or else writes the wallpaper directly. The wallpaperPending flag is shared with a broadcast
 * receiver, which shows a success toast when the system reports the wallpaper change.
 */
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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
 * Activity behind the photo index screen; the layout, title and ad banner come through the
 * AndromoActivity hooks overridden below.
 */
public class Gallery132819 extends AndromoActivity {
  PhotoAdapter adapter;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  /**
   * Adapter position saved while the permission prompt is open, so onRequestPermissionsResult can
   * finish the same photo.
   */
  private int pendingItemId;
  private static AndromoActivity.ActivityHelper featureGate = new AndromoActivity.ActivityHelper();
  /**
   * -1 means the theme has not been resolved yet; onCreate fills it in once.
   */
  int themeIndex = -1;
  /**
   * Request code passed by the rationale dialog; it is set to 2, which is the case handled in
   * onRequestPermissionsResult.
   */
  int pendingPermissionRequest;
  private int selectedPosition = -1;
  /**
   * Computed once when the activity is built; it gates every wallpaper path and the wallpaper menu
   * entry.
   */
  private boolean canSetWallpaper = !Compat.isRestricted();
  private boolean canShare = true;
  /**
   * Set just before a wallpaper stream is written and cleared on failure, so the receiver toasts
   * only for changes this screen caused.
   */
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
  /**
   * Both stay 0 until onCreate measures the display; view holders read thumbnailSize, so they must
   * be created after that sizing.
   */
  private int thumbnailSize = 0;
  private int columnCount = 0;
  /**
   * VERTICAL selects the grid manager and the spacing decoration; other values fall back to a
   * plain list.
   */
  private int layoutMode = GridLayoutManager.VERTICAL;
  @Override
  public final String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final boolean isHelperEnabled() {
    // The helper is enabled or not according to featureGate, queried with the key "none".
    return featureGate.isEnabled(this, "none");
  }

  @Override
  protected final String getActivityTypeName() {
    return "Photo Index";
  }

  @Override
  protected final String getActivityTitle() {
    return getString(R.string.Gallery132819_activity_title);
  }
  
  /**
   * Sets the photo at this adapter position as wallpaper or another "set as" target, or does
   * nothing when it is disabled or the position has an empty file entry.
   */
  private void setPhotoAs(int position) {
    if (canSetWallpaper) {
      // On Gingerbread and later, or while the ad helper is active, the photo goes through a
      // system chooser; older platforms fall to the direct wallpaper branch below.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || AdHelper.isActive()) {
        if (!canSetWallpaper) {
          return;
        }
        // An empty result means the photo array has no file at this position.
        String assetPath = getAssetPath(position);
        if (assetPath != "") {
          Uri pictureUri = copyAssetToGallery(position, canSetWallpaper);
          File pictureFile = new File(pictureUri.getPath());
          String absolutePath = pictureFile.getAbsolutePath();
          Uri contentUri = null;
          // Looks for an existing media row whose DATA column equals the copied file's path, so a
          // repeated request reuses its content Uri.
          Cursor cursor = getContentResolver().query(
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              new String[] { MediaStore.Images.Media._ID },
              MediaStore.Images.Media.DATA + "=? ",
              new String[] { absolutePath }, null);
          if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                String.valueOf(id));
          } else if (pictureFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
          }
          // Closed after both branches, because the insert path still reads nothing from it.
          if (cursor != null) {
            cursor.close();
          }
          // When neither the lookup nor the insert produced a Uri, nothing is launched and no
          // message is shown.
          if (contentUri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(contentUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // The grant flags let the chosen app read the content Uri without holding a storage
            // permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooserIntent = Intent.createChooser(intent,
                getString(R.string.set_as_chooser_title));
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Analytics.logEvent("Photo", "Set picture as", assetPath);
            Analytics.logAction("Photo", "Set picture as");
            // If no activity can handle the chooser, the fallback shows an ad when one is
            // available, and otherwise writes the wallpaper directly.
            try {
              startActivity(chooserIntent);
            } catch (ActivityNotFoundException notFound) {
              if (AdHelper.isAvailable()) {
                AdHelper.show(this);
              } else {
                try {
                  if (assetPath != "") {
                    try {
                      // Raised before setStream, because the WALLPAPER_CHANGED broadcast can
                      // arrive as soon as the stream is applied.
                      wallpaperPending = true;
                      InputStream imageStream = getResources().getAssets().open(assetPath);
                      try {
                        // The wallpaper is read straight from the asset, not from the copy in
                        // Pictures.
                        WallpaperManager.getInstance(this).setStream(imageStream);
                      } finally {
                        imageStream.close();
                      }
                      Analytics.logEvent("Photo", "Set as wallpaper", assetPath);
                      Analytics.logAction("Photo", "Set as wallpaper");
                    } catch (IOException ioException) {
                      // Reset so that a later wallpaper change made elsewhere does not show the
                      // success toast.
                      wallpaperPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                          .show();
                    }
                  }
                } catch (java.lang.NullPointerException nex) {
                }
              }
            }
          }
        }
      } else if (canSetWallpaper) {
        // Older platform without the ad helper: no copy or media row is made, and the asset stream
        // is applied directly.
        String assetPath = getAssetPath(position);
        if (assetPath != "") {
          try {
            wallpaperPending = true;
            InputStream imageStream = getResources().getAssets().open(
                assetPath);
            try {
              WallpaperManager.getInstance(this).setStream(imageStream);
            } finally {
              imageStream.close();
            }
            Analytics.logEvent("Photo", "Set as wallpaper", assetPath);
            Analytics.logAction("Photo", "Set as wallpaper");
          } catch (IOException ioException) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }
  
  private Uri copyAssetToGallery(int position, boolean asWallpaper) {
    String assetPath = getAssetPath(position);
    if (assetPath != "") {
      Uri assetUri = Uri.parse(assetPath);
      File outputFile = null;
      if (assetUri != null) { 
        String fileName = assetUri.getLastPathSegment();
        // The extension keeps its dot, so "braids.png" gives ".png".
        String extension = fileName.substring(fileName.lastIndexOf("."));
        // Wallpaper copies swap the base name for "wallpaper" but keep the extension, so
        // "braids.png" becomes "wallpaper.png", or "wallpaper1.png" if that name is already taken.
        if (asWallpaper) {
          if (fileName != null && !"".equals(fileName)) {
            extension = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          } else {
            fileName = "wallpaper";
            extension = ".jpg";
          }
        } else if (fileName == null || "".equals(fileName)) {
          fileName = "image";
          extension = ".jpg";
        }
        File dir;
        // Froyo and later ask the platform for the public Pictures folder; older versions build
        // the same path under external storage by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          dir = new File(Environment.getExternalStoragePublicDirectory(
              Environment.DIRECTORY_PICTURES), File.separator + "Galery");
        } else {
          dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Galery");
        }
        if (!dir.exists()) {
          // Creates any missing parent folders so the FileOutputStream in copyStream can open the
          // target.
          dir.mkdirs();
        }
        String outUri = dir.getAbsolutePath();
        if (outUri != null) {
          // Picks a name that does not clash with an earlier copy, so repeated requests never
          // overwrite a file.
          outUri = uniqueFilePath(outUri, fileName, extension);
        }
        Uri imageUri = (outUri != null) ? Uri.parse(outUri) : null;
        if (imageUri != null) {
          outputFile = new File(imageUri.getPath());
        }
        if (outputFile != null) {
          try {
            // openFd reads the asset through a file descriptor, which copyStream turns into a
            // stream.
            copyStream(getResources().getAssets().openFd(assetPath), outputFile);
            // noinspection deprecation
            sendBroadcast(new Intent(  Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
            return imageUri;
          } catch (IOException e) {
            e.printStackTrace();
            // A failed copy leaves no partial file, so the caller finds nothing to offer.
            outputFile.delete();
          }
        }
        return imageUri;
      }
    }
    return null;
  }
  /**
   * Maps an adapter position to an asset path under the gallery folder; an empty array entry gives
   * "". The position comes from the adapter, which reads a different array, so both arrays must
   * list photos in the same order and be at least as long.
   */
  private String getAssetPath(int position) {
    String[] photoFiles = getResources().getStringArray(R.array.Gallery132819_photo_files);
    return !"".equals(photoFiles[position]) ? "Gallery132819/gallery_752269_693820_132819/"
        + photoFiles[position] : "";
  }

  private static String uniqueFilePath(String dir, String fileName, String extension) {
    String baseFileName = fileName + extension;
    File outFile = new File(dir, baseFileName);
    int uniqueNum = 0;
    while (outFile.exists()) {
      baseFileName = fileName + (++uniqueNum) + extension;
      outFile = new File(dir, baseFileName);
    }
    return "file://" + dir + File.separator + baseFileName;
  }

  /**
   * Copies all bytes from the asset descriptor into the target file, printing any IOException and
   * throwing it again to the caller.
   */
  private static void copyStream(AssetFileDescriptor source, File target) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      byte[] buffer = new byte[8192];
      in = new BufferedInputStream(source.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(target));
      // read returns -1 at the end of the stream; each pass writes only the numRead bytes that
      // were filled.
      for (int numRead; (numRead = in.read(buffer)) != -1;) {
        out.write(buffer, 0, numRead);
      }
    } catch (IOException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      // Closing the buffered output also flushes it, so the last partial buffer reaches the file
      // here.
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException ex) {
        ex.printStackTrace();
        throw ex;

      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as the
    // activity.
    final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, intentFilter);
    if (themeIndex == -1) {
      themeIndex = ThemeResolver.getThemeId(this);
    }
    applyTitle(R.string.Gallery132819_activity_title);
    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    if (recyclerView != null) {
      // Sizes the thumbnails so whole columns fill the screen width. On a 1000x1800 display,
      // min(333, 600) is 333; 1000/333 gives 3 columns, and since 3 is less than 3.003 this
      // becomes 4, so each thumbnail is 1000/4 = 250.
      Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / thumbnailSize;
      if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
        columnCount++;
      }
      thumbnailSize = display.getWidth() / columnCount;
      recyclerView.setHasFixedSize(true);
      // Only VERTICAL produces the grid; HORIZONTAL and any other value give a single-column list.
      switch(layoutMode) {
      case GridLayoutManager.HORIZONTAL:
        layoutManager = new LinearLayoutManager(this);
        break;
      case GridLayoutManager.VERTICAL:
        layoutManager = new GridLayoutManager(this, columnCount);
        break;
      default:
        layoutManager = new LinearLayoutManager(this);
      }
      recyclerView.setLayoutManager(layoutManager);
      adapter = new PhotoAdapter(this);
      // Spacing is added only in grid mode, to match the grid manager chosen above.
      if (layoutMode == GridLayoutManager.VERTICAL) {
        recyclerView.addItemDecoration(new com.obdavio.look.BlackBoyHairstyles.GridSpacingDecoration(this));
      }
      recyclerView.setAdapter(adapter);
    }
    LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdBanner.attach(this, adLayout);
  }

  @Override
  protected final void loadContentView() {
    // Supplies the layout that holds the recycler and contentAdLayout views, which onCreate looks
    // up by id.
    setContentView(R.layout.photo_index_main);
  }
  
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
  
  @Override
  protected void onPause() {
    super.onPause();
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

  @Override
  protected final boolean isMainActivity() {
    return false;
  }

  /**
   * The item id carries the adapter position and the group id the action: 1 sets as wallpaper, 3
   * shares, and 2 is accepted but does nothing.
   */
  @Override
  public boolean onContextItemSelected(MenuItem menuItem) {
    boolean isHandled = true;
    int position = menuItem.getItemId();
    // NO_POSITION comes from a holder that was no longer bound when its menu was built; it is
    // passed to the superclass.
    if (position != RecyclerView.NO_POSITION) {
      switch (menuItem.getGroupId()) {
      case 1:
        if (canSetWallpaper) {
          pendingPermissionRequest = 2;
          pendingItemId = position;
          // If the permission is already granted, the photo is handled at once; otherwise
          // setPhotoAs runs later from onRequestPermissionsResult.
          if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
              != PackageManager.PERMISSION_GRANTED) {
            // The rationale dialog asks again only when the user taps OK; Cancel leaves the
            // request pending with no action taken.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              final String rationaleMessage = getString(R.string.file_save_permission_request);
              DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                      ActivityCompat.requestPermissions(Gallery132819.this,
                          new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                          pendingPermissionRequest);
                      break;

                    case DialogInterface.BUTTON_NEGATIVE:
                      // Do nothing
                      break;
                  }
                }
              };
              new AlertDialog.Builder(this).setMessage(rationaleMessage).setPositiveButton(android.R.string.ok, confirmListener).setNegativeButton(android.R.string.cancel, confirmListener).create().show();
            } else {
              ActivityCompat.requestPermissions(this,
                  new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
          } else {
            setPhotoAs(pendingItemId);
          }
        }
        break;
      case 2:
        break;
      case 3:
        // Sharing passes a content Uri from the app's own asset provider, so no copy is written
        // and no permission is needed; the type is always sent as image/jpeg.
        if (canShare) {
          Intent shareIntent = null;
          if (canShare) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
              intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.obdavio.look.BlackBoyHairstyles.provider.FileAssetProvider/"
                  + assetPath));
              shareIntent = Intent.createChooser(intent,
                  getString(R.string.share_using));
            }
          }
          // shareIntent stays null for an empty file entry, and then nothing is started.
          if (shareIntent != null) {
            startActivity(shareIntent);
          }
        }
        break;
      default:
        isHandled = super.onContextItemSelected(menuItem);
      }
    } else {
      isHandled = super.onContextItemSelected(menuItem);
    }
    return isHandled;
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    switch (requestCode) {
      // Only the first result is checked, since a single permission is requested; a denial
      // silently drops the pending photo.
      case 2 : {
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setPhotoAs(pendingItemId);
        }
        break;
      }
      default: {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    }
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Matches the registerReceiver call in onCreate; leaving it out would leak the receiver when
    // the activity is destroyed.
    unregisterReceiver(wallpaperReceiver);
  }
  
  /**
   * Binds the thumbnail list; the item count and each thumbnail path come from the index array
   * read when the adapter is created.
   */
  public final class PhotoAdapter extends RecyclerView.Adapter {
    private ImageCache imageLoader = null;
    int photoFilesArrayId = R.array.Gallery132819_photo_index_files;
    /**
     * Field initializers run before the constructor body and use the outer activity's resources,
     * so they do not depend on ctx.
     */
    Resources resources = getResources();
    String[] photoFiles = resources.getStringArray(photoFilesArrayId);
    private Context context;
    private final LayoutInflater inflater;
    public PhotoAdapter(Context ctx) {
      this.context = ctx;
      inflater = LayoutInflater.from(ctx);
      imageLoader = ImageCache.getInstance(ctx);
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PhotoViewHolder contentHolder = (PhotoViewHolder) holder;
      if (contentHolder != null && contentHolder.thumbnail != null) {
        String assetPath = "Gallery132819/gallery_752269_693820_132819/" + photoFiles[position];
        ImageLoadTask loadTask = new ImageLoadTask(contentHolder.thumbnail, assetPath);
        contentHolder.thumbnail.setTag(assetPath);
        BitmapDrawable imageDrawable = imageLoader.getDrawable(assetPath, loadTask);
        if (imageDrawable != null) {
          contentHolder.thumbnail.setImageDrawable(imageDrawable);
          contentHolder.thumbnail.setTag(null);
        }
      }
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated against the parent so the entry's layout params apply, but not attached; the
      // RecyclerView attaches it itself.
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.index_grid_entry, parent, false);
      return new PhotoViewHolder(view);
    }
    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }
    /**
     * Wraps an index content view and provides easy access to the encapsulated
     * sub-views. Obtains a reference to the encapsulated view by calling
     * findViewById() once, to avoid subsequent expensive calls.
     */
    public final class PhotoViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      
      public PhotoViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        // The long-press menu is hooked up only when at least one of its actions is enabled.
        if (canSetWallpaper || canShare) {
          view.setOnCreateContextMenuListener(this);
        }
        this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Every thumbnail is a square of the size computed in onCreate, so the grid columns fill
          // the width exactly.
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize,
              thumbnailSize);
          thumbnail.setLayoutParams(params);
        }
      }
      
      @Override
      public final void onClick(View contextView) {
        int position = getAdapterPosition();
        try {
          Class<?> contentClass = Class
              .forName("com.obdavio.look.BlackBoyHairstyles.Gallery132819_Content");
          Intent contentIntent = new Intent(Gallery132819.this, contentClass);
          contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          contentIntent.putExtra("index_position", position);
          Navigator.launch(Gallery132819.this, contentIntent);
        } catch (ClassNotFoundException e) {
          
        }
      }
      
      @Override
      public final void onCreateContextMenu(ContextMenu contextMenu, View view,
          ContextMenu.ContextMenuInfo menuInfo) {
        // The adapter position is stored as the menu item id, and onContextItemSelected reads it
        // back as the photo position.
        int menuItemId = getAdapterPosition();
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
          contextMenu.add(1, menuItemId, 0,
                R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
          contextMenu.add(3, menuItemId, 0,
              R.string.photo_context_menu_share);
        }
      }
    }
  }
  
  /**
   * Shows the success toast only when the change follows this activity's own setStream call, and
   * lowers the flag so later changes stay quiet.
   */
  private final class WallpaperReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully,
            Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }
}
