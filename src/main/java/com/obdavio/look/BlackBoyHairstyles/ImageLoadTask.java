package com.obdavio.look.BlackBoyHairstyles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread and keeps it in the {@link ImageCache}. The image is
 * set on the view only while the view's tag is still that asset path, as the view may have been
 * bound to another path meanwhile.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        InputStream stream = null;
        try {
            // Runs on a background thread, so nothing here may touch the view beyond reading its
            // context and resources.
            stream = imageView.getContext().getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // decodeStream gives null for data it cannot decode. Nothing is cached then and the
            // view is left as it was.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
            // Cached from the background thread. LruCache's get and put are synchronized.
            ImageCache.getInstance(imageView.getContext()).put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // On the main thread. A drawable whose view has moved to another path stays cached but is
        // not shown.
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
