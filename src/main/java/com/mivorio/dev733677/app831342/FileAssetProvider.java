package com.mivorio.dev733677.app831342;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * <p>
 * A {@link ContentProvider} to provide access to files in the project's
 * assets directory.
 * </p>
 * <p>
 * All incoming URIs are expected to be file names in the Android asset
 * directory.
 * </p>
 */
public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    /**
     * Obtains the asset manager
     */
    @Override
    public boolean onCreate() {
        // All query and open calls use this manager, and returning true marks the provider as
        // loaded.
        this.assetManager = this.getContext().getAssets();
        return true;
    }

    /**
     * Returns a cursor to retrieve metadata about (un)compressed asset
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    	// Find the (un)compressed file size via an AssetFileDescriptor
    	String filename = uri.getPath().substring(1);
    	// Stays 0 when openFd throws for a missing or compressed asset, or reports length 0.
    	long filesize = 0;
    	if (filename != null) {
    		try {
	        	AssetFileDescriptor descriptor = this.assetManager.openFd(filename);
	        	if (descriptor != null) {
	        		filesize = descriptor.getLength();
	        		try {
	        			descriptor.close();
	        		} catch (IOException e) { /* empty: ignored */ }
	        	}        		
    		} catch (IOException e) { /* empty: not found */ }
    	}
    	
    	// Construct the cursor that can be read for the specified file
    	String[] columns = (filesize == 0) ? 
    			new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA } : 
    			new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        MatrixCursor cursor = new MatrixCursor(columns);
        // With no known size, the SIZE column is left out instead of reporting 0 bytes.
        if (filesize == 0) {
	        // Row values must follow the column order chosen above.
	        cursor.addRow(new Object[] { 
	        		uri.getLastPathSegment(),
	        		"image/jpeg", // We only support images
	        		uri.getLastPathSegment() 
	        });        	
        } else {
	        // Same order as above, with SIZE second as a Long.
	        cursor.addRow(new Object[] { 
	        		uri.getLastPathSegment(),
	        		Long.valueOf(filesize),
	        		"image/jpeg", // We only support images
	        		uri.getLastPathSegment() 
	        });
        }
        return cursor;
    }
    
    /*
     * Provides a content type for the given URI
     */
    @Override
    public String getType(Uri uri) {
    	// Fixed type matching the MIME_TYPE column in query, whatever the URI.
    	return "image/jpeg"; // We only support images
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only, so nothing is inserted, deleted or updated.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    	// Reads are served through openAssetFile, which returns an offset into the asset data.
    	return null; // Not supported for assets
    }
    
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    	// Same slash stripping as query, so "/img/a.jpg" opens "img/a.jpg".
    	String filename = uri.getPath().substring(1);
    	if (filename == null) {
    		throw new FileNotFoundException(buildErrorMessage(uri));
    	}
    	try {
			// The caller owns the returned descriptor and must close it.
			return this.assetManager.openFd(filename);
		} catch (IOException e) {
			// Not found
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
    }    

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
    	String filename = uri.getPath().substring(1);
    	if (filename == null) {
    		throw new FileNotFoundException(buildErrorMessage(uri));
    	}
    	try {
			// Ignores mimeType and opts and opens the same asset as openAssetFile.
			return this.assetManager.openFd(filename);
		} catch (IOException e) {
			// Not found
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
    }
    
    /**
     * Generates a localized error message for file not found errors
     */
    private static String buildErrorMessage(Uri uri) {
    	// Uses the application context so the message needs no provider context.
    	return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }
}
