/*
 * A detail screen that pages through the photos named in a string resource array, showing one
 * fragment per entry, and lets the user share the current photo, set it as wallpaper, or toggle
 * captions. onCreate builds the pager adapter, registers a wallpaper-changed receiver that
 * onDestroy unregisters, and jumps to the page index passed in the intent extras. Caption
 * visibility lives in captionsVisible; it is saved under "CaptionState" and pushed into live
 * fragments through the adapter's weak-reference map. Sharing copies the asset into internal
 * storage and hands out a provider URI. Setting a wallpaper checks the storage permission first,
 * then either streams the asset to WallpaperManager or copies it into the public Pictures folder
 * and offers an ATTACH_DATA chooser.
 */
package com.mivorio.dev733677.app831342;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev733677.app831342.ads.AdUnits;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1598018781_134502d959_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares it; only isParentReachable consults it.
     */
    private static MivorioActivity.NavigationHelper helper = new MivorioActivity.NavigationHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int lastPosition = -1;
    /**
     * Never changed in this class, so onCreate always honours the index_position extra.
     */
    private boolean restoreIndex = true;
    /**
     * Evaluated once when the activity is constructed. It gates the wallpaper menu item, the
     * wallpaper context item and both wallpaper paths.
     */
    private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Decides whether the captions menu item survives and what caption state a fresh start uses
     * when no saved bundle exists.
     */
    private boolean captionsDefault = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a direct setStream call and cleared on IOException or once the
     * success toast shows. The receiver therefore reports success only for a wallpaper change that
     * this activity started through that direct path.
     */
    private boolean wallpaperPending = false;
    /**
     * Shared caption state: getItem reads it for new pages, and refreshFragment plus the toggle
     * loop push it into existing ones.
     */
    private boolean captionsVisible = captionsDefault;
    private CaptionHelper captionHelper = null;
    /**
     * Receives the system wallpaper-changed broadcast for as long as the activity lives between
     * onCreate and onDestroy.
     */
    private class WallpaperChangeReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    public Photogallery_1598018781_134502d959_Content() {
    }

    protected boolean isParentReachable() { return helper.isParentReachable(this, "material"); }
    /**
     * Swaps the superclass's unpinned detail styles for their pinned counterparts. For example,
     * DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage. Any other style id
     * passes through unchanged.
     */
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if (resId==R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (resId==R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }
    protected boolean getHandleCustomWindowColor() { return false; }
    protected boolean isDetailActivity() { return true; }
    protected boolean isToolbarEnabled() { return true; }
    protected String getActivityTypeForAnalytics() { return "Photo"; }
    public String[] getParentClassNamesArray() { return getResources().getStringArray(R.array.activity_000_classes); }
    protected String getActivityTitleForAnalytics() { return getString(R.string.Photogallery_1598018781_134502d959_activity_title); }

    protected void setContentView() { setContentView(R.layout.photo_main); }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1598018781_134502d959_activity_title);

        // A saved bundle wins over captionsDefault. A bundle that lacks the key yields true.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else
        {
            captionsVisible = captionsDefault;
        }

        // Obtained before the adapter exists, because getItem hands this same helper to every
        // fragment it creates.
        captionHelper = CaptionHelper.getInstance(this);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration is paired with the unregisterReceiver call in onDestroy.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages. At a display density of 2.0 the gap
        // is 32 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // The adapter must be attached before setCurrentItem below, or there are no pages to jump
        // to.
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (restoreIndex) {
            Bundle extras = getIntent().getExtras();
            int currentPageIndex = -1;
            if (extras != null) {
                // A missing extra, or missing extras, gives -1, which leaves the pager on page 0.
                currentPageIndex = extras.getInt("index_position", -1);
            }
            if (currentPageIndex != -1) {
                // Passing false jumps straight to the page instead of scrolling through the pages
                // before it.
                pager.setCurrentItem(currentPageIndex, false);
            }
        }
        // onDelayedAdLoad repeats this call into the same layout.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdUnits.CONTENT);
    }
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdUnits.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Copies the asset at position into the app's private files directory under a name made from
     * the current millisecond count plus the asset's extension. For example, a count of 12345 with
     * "p1.jpg" gives "12345.jpg". It then wraps that file in a provider URI whose authority is the
     * package name plus ".provider". Any exception during the copy or the URI lookup is swallowed
     * and null is returned, so callers must handle null.
     */
    private Intent createShareIntent(final int position) {
        if (shareEnabled)
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String photoAssetPath = getPhotoAssetPath(position);

            if (photoAssetPath != "") {

                // substring keeps the dot, so ".../p1.png" gives ".png".
                String extension = photoAssetPath.substring(photoAssetPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;

                File fileRef = new File(this.getFilesDir(), fileName);
                try {

                    try (InputStream is = getAssets().open(photoAssetPath);
                         FileOutputStream fos = new FileOutputStream(fileRef)) {
                        byte[] buffer = new byte[1024];
                        int len;

                        // Copies in 1 KB chunks and stops when read returns 0 or -1.
                        while ((len = is.read(buffer, 0, buffer.length)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                    }

                    Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", fileRef);
                    // The read grant lets the chosen target app open the provider URI even though
                    // the file is private to this app.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    return shareIntent;
                }
                catch (Exception e) {}
            }
        }
        return null;
    }
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            // Wraps the intent in a chooser titled with share_using. A null from createShareIntent
            // stays null.
            return shareIntent != null ? Intent.createChooser(shareIntent, getString(R.string.share_using)) : null;
        }
        return null;
    }
    /**
     * Builds "Photogallery_1598018781_134502d959/gallery_0/<entry>" from the photo_files array.
     * For example, position 0 with entry "p1.jpg" gives ".../gallery_0/p1.jpg". It returns "" when
     * the position is out of range or the entry is empty, and every caller tests for that ""
     * before opening the asset.
     */
    private String getPhotoAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1598018781_134502d959_photo_files);
        String photoAsset = "";
        if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
            photoAsset = "Photogallery_1598018781_134502d959" + "/" + "gallery_0" + "/" + photoFiles[position];
        }
        return photoAsset;
    }

    /**
     * Uses instantiateItem, which returns the fragment already held for that position or creates
     * one, and also records the weak reference. Positions outside 0..count-1 are ignored, so
     * callers may pass position + 1 past the last page.
     */
    private void refreshFragment(int position, boolean captionState, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment primaryFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (primaryFragment != null) {
                primaryFragment.setCaptionsVisible(captionState, animate);
            }
        }
    }

    /**
     * During a drag, position is the page on the left and position + 1 is the page coming into
     * view. Both get the current caption state without animation, so a page sliding in already
     * matches.
     */
    public final void onPageScrolled(int position, float positionOffset, int offsetPixels) {
        refreshFragment(position, captionsVisible, false);
        refreshFragment(position + 1, captionsVisible, false);
    }

    public final void onPageSelected(int position) {
        // Clears the pager's cached current page view before the newly selected page is refreshed.
        pager.currentPageView = null;
        refreshFragment(position, captionsVisible, false);
    }

    public final void onPageScrollStateChanged(int state) {

    }

    /**
     * Inflates the XML menu, removes the captions item when captionsDefault is false and the
     * wallpaper item when wallpapers are unsupported, then adds the share item in code as an
     * always-visible icon.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.share:
                // Shares whichever page is showing at the moment the item is tapped.
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                // This may only request permission; the actual wallpaper change can happen later
                // in onRequestPermissionsResult.
                setWallpaper();
                return true;
            // Only the current page animates the change. Other live fragments get the new state
            // without animation. Pages not yet created read captionsVisible when getItem builds
            // them.
            case R.id.captions:
                // toggle caption state
                captionsVisible = !captionsVisible;
                int currentPosition = pager.getCurrentItem();
                refreshFragment(currentPosition, captionsVisible, true);

                // Walks every position. Positions that were never created have no map entry, and
                // pages that were destroyed have a cleared reference; both yield null and are
                // skipped.
                for (int position=0;position<pagerAdapter.getCount();position++) {
                    Fragment cachedFragment = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(position);
                    if (fragmentRef != null) {
                        cachedFragment = fragmentRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;
                    if ((position!=currentPosition) && (fragment!=null)) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Request code that routes the storage permission result back into the wallpaper flow.
     */
    private static final int REQUEST_STORAGE_CODE = 2;
    /**
     * Read inside the rationale dialog's click listener at click time; setWallpaper always sets it
     * to REQUEST_STORAGE_CODE first.
     */
    private int pendingRequest;
    /**
     * Sets the current page as wallpaper when storage write permission is already held. Otherwise
     * it asks for permission, showing a rationale dialog first when the system says one is due.
     * The wallpaper is then set from onRequestPermissionsResult after a grant.
     */
    private void setWallpaper()
    {
        pendingRequest = REQUEST_STORAGE_CODE;

        // no permission granted yet, so maybe need to show an explanation
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // request the required permission for the pending operation
                                    ActivityCompat.requestPermissions(Photogallery_1598018781_134502d959_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequest);
                                }
                            }
                        });

            } else {
                // no explanation necessary, so request permissions
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_STORAGE_CODE);
            }
        }
        else {
            setWallpaperForPosition(pager.getCurrentItem());
        }
    }

    /**
     * One listener serves both buttons; it acts only on BUTTON_POSITIVE, so Cancel just closes the
     * dialog.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener doSetWallpaperListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, doSetWallpaperListener)
                .setNegativeButton(android.R.string.cancel, doSetWallpaperListener)
                .create().show();
    }
    /**
     * Only REQUEST_STORAGE_CODE is handled here. A denial, or an empty result from a cancelled
     * request, does nothing further, and other codes go to the superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_STORAGE_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, so set the wallpaper
                    setWallpaperForPosition(pager.getCurrentItem());
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Items are told apart by group id: 1 for wallpaper and 3 for share. Both use item id 0, so
     * onContextItemSelected switches on getGroupId.
     */
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperSupported) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    public boolean onContextItemSelected(MenuItem item) {

        // Both actions target the page showing now, not the one under the long-press.
        int currentItem = pager.getCurrentItem();
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperSupported) {
                        setWallpaper();
                    }
                    return true;

                case 2:
                    // no action
                    return true;

                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(currentItem);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;

                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Below GINGERBREAD, on devices where WallpaperCompat reports no set-as support, it streams
     * the asset straight into WallpaperManager; wallpaperPending is raised first so the change
     * broadcast shows the success toast. Every other device goes through the set-as chooser.
     */
    private void setWallpaperForPosition(final int position) {
        if (wallpaperSupported) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsSetAs()) {
                String photoPath = getPhotoAssetPath(position);
                if (photoPath != "") {
                    try {
                        wallpaperPending = true;
                        try (InputStream stream = getResources().getAssets().open(photoPath)) {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaChooser(position);
            }
        }
    }
    /**
     * Copies the photo into public Pictures, resolves a MediaStore content URI for the copy, and
     * offers an ATTACH_DATA chooser so another app can set the wallpaper. If no activity can
     * handle the chooser, it opens the system wallpaper picker when available; otherwise it falls
     * back to streaming the asset directly, as setWallpaperForPosition does.
     */
    private void setWallpaperViaChooser(final int position) {
        if (wallpaperSupported) {
            String photoPath = getPhotoAssetPath(position);
            if (photoPath != "") {
                Uri wallpaperUri = copyPhotoToPictures(position, wallpaperSupported);
                if (wallpaperUri == null) {
                    return;
                }
                Uri imageUri = findOrInsertMediaUri(this, new File(wallpaperUri.getPath()));
                if (imageUri != null) {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(imageUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent setAsIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(setAsIntent);
                    } catch (ActivityNotFoundException ex) {
                        if (WallpaperCompat.canOpenWallpaperPicker()) {
                            WallpaperCompat.openWallpaperPicker(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        try (InputStream stream = getResources().getAssets().open(photoPath)) {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // too bad
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up an image row whose DATA column equals the file's absolute path. If a row is found,
     * it builds a content URI from the row's id; for example, id 42 gives EXTERNAL_CONTENT_URI/42.
     * Otherwise it inserts a new row for the file if the file exists. It returns null when the
     * file is missing, and returns whatever insert gives back.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        // first check that the media item already exists

        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on both branches before returning.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);

                // insert the image
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return null;
    }
    private Uri copyPhotoToPictures(int position, boolean isWallpaper) {
        String photoAssetPath = getPhotoAssetPath(position);
        File photoFile = null;

        if (photoAssetPath != "") {

            // The asset path is relative with no scheme, so getLastPathSegment below yields just
            // the file name, for example "p1.png".
            Uri assetPhotoUri = Uri.parse(photoAssetPath);
            if (assetPhotoUri != null) {

                // ensure that the Pictures directory exists

                String fullAssetFileName = assetPhotoUri.getLastPathSegment();
                String assetPathExt = fullAssetFileName.substring(fullAssetFileName.lastIndexOf("."));

                String fileBareName = "image";
                String fileExt = ".jpg";

                if (isWallpaper) {
                    fileBareName = "wallpaper";
                    if ((fullAssetFileName != null) && !"".equals(fullAssetFileName)) {
                        fileExt = assetPathExt;
                    }
                }
                else if ((fullAssetFileName != null) && !"".equals(fullAssetFileName)) {
                    fileBareName = fullAssetFileName;
                    fileExt = assetPathExt;
                }

                File imageDirectory = null;
                // FROYO and later ask the system for the public Pictures directory; older builds
                // compose the same location under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    imageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Girly Wallpapers");
                }
                else {
                    imageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Girly Wallpapers");
                }
                if (!imageDirectory.exists()) {
                    imageDirectory.mkdirs();
                }

                String uniqueFilePath = null;
                String imageDirectoryPath = imageDirectory.getAbsolutePath();
                if (imageDirectoryPath != null) {
                    uniqueFilePath = uniqueFilePath(imageDirectoryPath, fileBareName, fileExt);
                }

                Uri returnUri = null;

                if (uniqueFilePath != null) {
                    returnUri = Uri.parse(uniqueFilePath);
                    if (returnUri != null) {
                        photoFile = new File(returnUri.getPath());
                    }
                }

                try {
                    if (photoFile != null) {
                        // AssetManager.openFd throws for assets stored compressed in the package.
                        // That IOException is logged and shown here, no broadcast is sent and
                        // null is returned.
                        copyAssetToFile(getResources().getAssets().openFd(photoAssetPath), photoFile);
                        // Asks the media scanner to index the new file so that galleries and
                        // MediaStore can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnUri));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return null;
                }
                return returnUri;
            }
        }
        return null;
    }
    private static String uniqueFilePath(String directoryPath, String bareFileName, String fileExtension) {
        int count = 0;
        String fileNameIncremented = bareFileName + fileExtension;
        File tempFile = new File(directoryPath, fileNameIncremented);
        while (tempFile.exists()) {
            fileNameIncremented = bareFileName + ++count + fileExtension;
            tempFile = new File(directoryPath, fileNameIncremented);
        }
        return "file://" + directoryPath + File.separator + fileNameIncremented;
    }
    /**
     * Streams the descriptor's contents into the file through buffered streams in 8 KB chunks
     * until read returns -1. Both streams are closed in the finally block. Any IOException is
     * printed and rethrown so the caller can report the failure.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream assetStream = null;
        OutputStream fileStream = null;
        try
        {
            final int BUFFER_SIZE = 8192; 
            byte[] buffer = new byte[BUFFER_SIZE];
            assetStream = new BufferedInputStream(descriptor.createInputStream());

            fileStream = new BufferedOutputStream(new FileOutputStream(file));

            int readLen = 0;
            while ((readLen = assetStream.read(buffer)) != -1) {
                fileStream.write(buffer, 0, readLen);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (assetStream != null) {
                    assetStream.close();
                }
                if (fileStream != null) {
                    fileStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;				
            }
        }
    }

    /**
     * Uses the same "CaptionState" key that onCreate and onRestoreInstanceState read.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }
    /**
     * Sets captionsVisible from the bundle before passing it to the superclass; a missing key
     * again yields true.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    public void onStart() {
        super.onStart();
    }
    public void onStop() {
        super.onStop();
    }
    public void onPause() {
        super.onPause();
    }
    public void onResume() {
        super.onResume();
    }
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * A state-saving pager adapter with one page per photo_files entry. fragmentRefs maps each
     * position to its most recent fragment through weak references, which lets the activity reach
     * live fragments for caption updates without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public final int getCount() {
            // Re-reads the array on each call; the count is the number of photo_files entries.
            return getResources().getStringArray(R.array.Photogallery_1598018781_134502d959_photo_files).length;
        }

        /**
         * Builds the fragment for one position from three parallel arrays: files, titles and
         * captions. The titles and captions arrays must be at least as long as the files array, or
         * indexing throws. The new fragment starts with the current captionsVisible, and null is
         * returned only when resources are unavailable.
         */
        public final Fragment getItem(int position) {
            Fragment resultFragment = null;
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Photogallery_1598018781_134502d959_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1598018781_134502d959_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1598018781_134502d959_photo_captions);

                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {
                    String photoPath = "Photogallery_1598018781_134502d959" + "/" + "gallery_0" + "/" + photoFiles[position];
                    resultFragment = PhotoViewerFragment.newInstance(photoPath, photoTitles[position], photoCaptions[position], captionsVisible, captionHelper);
                }
            }

            return resultFragment;
        }
        /**
         * Clears the weak reference but leaves the map entry in place. Later lookups therefore get
         * a reference whose get() returns null, which the caption toggle loop skips.
         */
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // free ref in map for potential gc
            WeakReference<Fragment> wr = fragmentRefs.get(position);
            if (wr != null) {
                wr.clear();
            }
        }
        /**
         * The superclass returns the fragment it already holds for this position or creates one
         * through getItem. Either way, the map entry is replaced with a fresh weak reference to
         * it.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> wr = fragmentRefs.get(position);
                if (wr != null) {
                    wr.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }
}
