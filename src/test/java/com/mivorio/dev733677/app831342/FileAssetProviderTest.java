/*
 * Checks the app's asset content provider through a ContentResolver, the way another app would use
 * it. Querying one asset's content URI must give a single row with the file name, byte size and
 * MIME type, and opening the same URI must give exactly the asset's bytes. A missing path must
 * raise FileNotFoundException with a message that names the URI.
 */
package com.mivorio.dev733677.app831342;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Another app reads an asset through FileAssetProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    private static final String PHOTO = "Photogallery_1598018781_134502d959/gallery_0/photo_1.jpg";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static Uri uri(String path) {
        // Builds the URI under the authority the test expects the provider to answer for, with the
        // asset path appended unchanged.
        return Uri.parse("content://com.mivorio.dev733677.app831342.assets/" + path);
    }

    @Test
    public void queryGivesNameSizeAndTypeAndOpenGivesTheBytes() throws Exception {
        // Reads the asset directly to get the expected value, so the size and content checks need
        // no fixed numbers.
        byte[] asset = ShareAndWallpaperTest.read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO));
        Cursor cursor = resolver.query(uri(PHOTO), null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));

        AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(uri(PHOTO), "r");
        assertArrayEquals(asset, ShareAndWallpaperTest.read(descriptor.createInputStream()));
    }

    @Test
    public void missingFileGivesTheLocalizedErrorNamingTheUri() throws Exception {
        try {
            resolver.openAssetFileDescriptor(uri("missing.jpg"), "r");
            fail();
        } catch (FileNotFoundException e) {
            // Compares the whole message, prefix included, so any change to the provider's error
            // text breaks this test.
            assertEquals("Unable to open file: " + uri("missing.jpg"), e.getMessage());
        }
    }
}
