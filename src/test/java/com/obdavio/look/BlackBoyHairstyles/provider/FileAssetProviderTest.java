/*
 * Checks that opening a provider URI whose asset does not exist fails with FileNotFoundException
 * through the content resolver, which routes the URI by its authority to FileAssetProvider.
 */
package com.obdavio.look.BlackBoyHairstyles.provider;

import android.net.Uri;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    @Test
    public void aLinkToAMissingAssetIsNotFound() {
        // The URI names a real gallery folder with an absent file name, so only the file lookup
        // fails.
        final Uri missing = Uri.parse("content://com.obdavio.look.BlackBoyHairstyles.provider.FileAssetProvider/"
                + "Gallery132804/gallery_752269_693820_132804/missing.jpg");
        assertThrows(FileNotFoundException.class,
                () -> RuntimeEnvironment.getApplication().getContentResolver().openInputStream(missing));
    }
}
