package com.obdavio.look.BlackBoyHairstyles;

/**
 * Shows, filling the screen, the photo of Gallery132819 at the intent's "index_position".
 */
public class Gallery132819_Content extends Gallery132804_Content {
    @Override
    protected String getAssetFolder() {
        // File names come from this gallery's own photo_files array, so both must name the same
        // folder.
        return "Gallery132819/gallery_752269_693820_132819/";
    }

    @Override
    protected int getPhotoFilesId() {
        return R.array.Gallery132819_photo_files;
    }
}
