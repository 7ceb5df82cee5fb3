package com.obdavio.look.BlackBoyHairstyles;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows, filling the screen, the photo of Gallery132804 at the intent's "index_position". The
 * manifest gives it the gallery's title.
 */
public class Gallery132804_Content extends AppCompatActivity {
    /** The gallery's photo folder under the assets, as its getAssetPath builds it. */
    protected String getAssetFolder() {
        return "Gallery132804/gallery_752269_693820_132804/";
    }

    protected int getPhotoFilesId() {
        return R.array.Gallery132804_photo_files;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_content);

        String[] photoFiles = getResources().getStringArray(getPhotoFilesId());
        // Without the extra the first photo shows. An index at or past the array's length throws
        // ArrayIndexOutOfBoundsException.
        String assetPath = getAssetFolder() + photoFiles[getIntent().getIntExtra("index_position", 0)];
        ImageView photo = (ImageView) findViewById(R.id.photo);
        // The tag is set before the lookup, so a load started by it can match its path. A cache
        // hit starts no load and clears the tag.
        photo.setTag(assetPath);
        BitmapDrawable cached = ImageCache.getInstance(this).getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (cached != null) {
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
    }
}
