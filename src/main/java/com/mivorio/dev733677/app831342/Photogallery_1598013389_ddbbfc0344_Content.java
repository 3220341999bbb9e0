/*
 * Shows a swipeable gallery of photos stored as app assets, with one page per entry in a
 * string-array resource, and lets the user share the current photo or set it as wallpaper. Sharing
 * copies the asset into private storage and sends it through a file-provider URI. Setting a
 * wallpaper first checks the storage permission, then saves the asset to a public Pictures folder,
 * resolves its MediaStore URI and offers an "attach data" chooser; it falls back to the system
 * picker or to writing the stream straight to WallpaperManager. A caption on/off flag is shared by
 * the activity, the adapter and every page fragment, survives recreation through the saved state,
 * and is pushed to live fragments through weak references. A receiver for the wallpaper-changed
 * broadcast turns a pending direct write into a success toast.
 */
package com.mivorio.dev733677.app831342;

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

public class Photogallery_1598013389_ddbbfc0344_Content
extends MivorioActivity
implements ViewPager.OnPageChangeListener {
    /**
     * Created once in the static block and shared by every instance of this activity; here it only
     * answers the parent-reachability check.
     */
    private static MivorioActivity.NavigationHelper activityHelper;
    PhotoViewPager pager;
    GalleryPagerAdapter pagerAdapter;
    int currentIndex = -1;
    /**
     * Gates reading the "index_position" extra in onCreate; while true, the launching intent can
     * choose the first page shown.
     */
    private boolean restoreIndex = true;
    /**
     * Fixed when the activity is constructed; it hides the wallpaper menu item and context item,
     * and both wallpaper methods return early when it is false.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperDisabled();
    private boolean canShare = true;
    private boolean showCaptions = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired or
     * unregistering will fail.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to true just before a direct WallpaperManager write and cleared on IOException or by the
     * receiver after it shows the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * The caption state that every page follows: getItem bakes it into new fragments, the page
     * callbacks reapply it, and the captions menu item flips it.
     */
    private boolean captionsVisible = this.showCaptions;
    /**
     * Stored before the rationale dialog opens because its click listener reads the field later;
     * onRequestPermissionsResult only handles code 2.
     */
    private int permissionRequestCode;
    /**
     * Handed to every fragment that getItem builds, so it is assigned in onCreate before the
     * adapter is attached to the pager.
     */
    private CaptionHelper captionHelper = null;

    static {
        activityHelper = new MivorioActivity.NavigationHelper();
    }

    @Override
    protected boolean isParentReachable() {
        return Photogallery_1598013389_ddbbfc0344_Content.activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps the two unpinned detail styles to their pinned counterparts and passes any other
        // style id through unchanged.
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Photogallery_1598013389_ddbbfc0344_activity_title);
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setToolbarTitle(R.string.Photogallery_1598013389_ddbbfc0344_activity_title);
        if (bundle != null) {
            // A missing key defaults to visible captions; the same key is written in
            // onSaveInstanceState.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.showCaptions;
        }
        // Obtained before the adapter is created and set on the pager, since attaching the adapter
        // can already make getItem run.
        this.captionHelper = CaptionHelper.getInstance(this);
        // The system sends this action after any wallpaper change, including the ones made through
        // WallpaperManager below.
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.pagerAdapter = new GalleryPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        // 16 dp becomes 32 px at density 2.0.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics());
        this.pager.setPageMargin(pageMargin);
        this.pager.setAdapter(this.pagerAdapter);
        // The activity is its own page listener, so swipes and selections keep each page's
        // captions in step with captionsVisible.
        this.pager.setOnPageChangeListener(this);
        if (this.restoreIndex) {
            Bundle extras = this.getIntent().getExtras();
            int startIndex;
            if (extras != null) {
                startIndex = extras.getInt("index_position", -1);
            } else {
                startIndex = -1;
            }
            // -1 means no start page was requested; setCurrentItem with false jumps to the page
            // without a scroll animation.
            if (startIndex != -1) {
                this.pager.setCurrentItem(startIndex, false);
            }
        }
        // onDelayedAdLoad makes the same call into the same layout when the base class asks for a
        // later load.
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdUnits.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdUnits.CONTENT);
    }

    /**
     * Returns null when sharing is off, the position has no asset, or any step of the copy or URI
     * lookup throws; callers then simply start nothing.
     */
    private Intent createShareIntent(int position) {
        if (this.canShare) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            String path = this.getPhotoPath(position);
            if (path != "") {
                // The extension keeps its dot, so an asset "x/y.png" is copied to a file named
                // "<current millis>.png" in the private files directory.
                String extension = path.substring(path.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File file = new File(this.getFilesDir(), fileName);
                try {
                    // Copy the asset into private storage so it can be shared through the file provider
                    try (InputStream inputStream = this.getAssets().open(path);
                         FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        byte[] buffer = new byte[1024];
                        while (true) {
                            // read returns -1 at the end of the asset, and the loop stops on any
                            // value not above zero.
                            int read = inputStream.read(buffer, 0, buffer.length);
                            if (read <= 0) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                    }
                    // The authority is the package name plus ".provider"; the returned content URI
                    // is what the receiving app opens.
                    Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                    // The read grant lets the receiving app open the shared URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    return intent;
                }
                catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled by share_using; a null share intent stays null.
     */
    private Intent createShareChooser(int position) {
        if (this.canShare) {
            Intent intent = this.createShareIntent(position);
            if (intent != null) {
                return Intent.createChooser(intent, this.getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns "" for a position outside the file array or for a blank entry; otherwise it prefixes
     * the gallery asset folder, so entry "a.jpg" becomes "<folder>/gallery_2/a.jpg".
     */
    private String getPhotoPath(int position) {
        String[] files = this.getResources().getStringArray(R.array.Photogallery_1598013389_ddbbfc0344_photo_files);
        if (position >= 0 && position < files.length && !"".equals(files[position])) {
            return "Photogallery_1598013389_ddbbfc0344/gallery_2/" + files[position];
        }
        return "";
    }

    private void updateFragment(int position, boolean visible, boolean animate) {
        // Positions outside the adapter are ignored; during a swipe on the last page
        // onPageScrolled passes position+1, which equals getCount and is skipped here.
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // Returns the fragment already held for this position, or builds one through getItem,
            // and in both cases the override records it in fragmentRefs.
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, position);
            if (photoViewerFragment == null) return;
            photoViewerFragment.setCaptionsVisible(visible, animate);
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // Both the page being left and the one coming into view get the current caption state
        // without animation, so neighbours match while a swipe is under way.
        this.updateFragment(position, this.captionsVisible, false);
        this.updateFragment(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's currentPageView reference before syncing the newly selected page.
        this.pager.currentPageView = null;
        this.updateFragment(position, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items that don't apply are removed from the inflated menu, so their ids never reach
            // onOptionsItemSelected.
            if (!this.showCaptions) {
                menu.removeItem(R.id.captions);
            }
            if (!this.canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.canShare) {
            // The share item is added in code, not taken from the menu resource, and is always
            // shown in the action bar with the share icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.set_as_wallpaper: {
                // Wallpaper changes always go through the permission check, which may defer the
                // work to the permission-result callback.
                this.checkStoragePermission();
                return true;
            }
            case R.id.share: {
                // Shares the page now showing; a null chooser (sharing off or copy failed) starts
                // nothing.
                Intent chooser = this.createShareChooser(this.pager.getCurrentItem());
                if (chooser != null) {
                    this.startActivity(chooser);
                }
                return true;
            }
            case R.id.captions: {
                // The current page animates the change; every other page that is still alive is
                // updated below without animation.
                this.captionsVisible = !this.captionsVisible;
                int current = this.pager.getCurrentItem();
                this.updateFragment(current, this.captionsVisible, true);
                int index = 0;
                while (index < this.pagerAdapter.getCount()) {
                    Fragment fragment = null;
                    // The map only holds pages instantiated so far, and destroyed or collected
                    // pages give null and are skipped.
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(index);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)fragment;
                    if (index != current && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                    ++index;
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Has three outcomes: with permission granted it sets the wallpaper at once; if a rationale is
     * due it shows a dialog and requests only after OK; otherwise it requests right away, and the
     * result arrives in onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                this.showRationale(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener(){

                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        // Any button but the positive one leaves the permission unrequested.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1598013389_ddbbfc0344_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Photogallery_1598013389_ddbbfc0344_Content.this.permissionRequestCode);
                        }
                    }
                });
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            return;
        }
        this.setWallpaper(this.pager.getCurrentItem());
    }

    private void showRationale(String message, DialogInterface.OnClickListener onClickListener) {
        // One listener serves both buttons, so it tells OK from Cancel by the button constant it
        // receives.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 is handled here; any other code goes to the base class.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array, as after a cancelled request, counts as a denial, and nothing
        // further happens.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.setWallpaper(this.pager.getCurrentItem());
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.canSetWallpaper) {
            // Context items are told apart by group id, 1 for wallpaper and 3 for share, since
            // both use item id 0.
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.canShare) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int current = this.pager.getCurrentItem();
        // Handles the item only when the pager reports a current page; otherwise the base class
        // decides.
        if (current != -1) {
            switch (menuItem.getGroupId()) {
                // Group 2 is consumed and returns true without doing anything.
                case 2: {
                    break;
                }
                case 1: {
                    if (this.canSetWallpaper) {
                        this.checkStoragePermission();
                    }
                    break;
                }
                case 3: {
                    if (this.canShare) {
                        Intent intent = this.createShareChooser(current);
                        if (intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    break;
                }
                // Groups this activity did not add go to the base class.
                default: {
                    return super.onContextItemSelected(menuItem);
                }
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    private void setWallpaper(int position) {
        if (!this.canSetWallpaper) {
            return;
        }
        // On Gingerbread and later, or where WallpaperCompat reports "set as" support, the chooser
        // route is used; only other devices take the direct stream write below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.supportsSetAs()) {
            this.setWallpaperViaChooser(position);
            return;
        }
        String path = this.getPhotoPath(position);
        if (path != "") {
            try {
                // Raised before setStream so the wallpaper-changed broadcast that follows the
                // write produces the success toast.
                this.wallpaperPending = true;
                try (InputStream inputStream = this.getResources().getAssets().open(path)) {
                    WallpaperManager.getInstance(this).setStream(inputStream);
                }
                this.getActivityTitleForAnalytics();
            }
            catch (IOException e) {
                this.wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Every step returns silently on an empty path or a null URI; the chooser is only offered once
     * the photo is a saved gallery file with a MediaStore URI.
     */
    private void setWallpaperViaChooser(int position) {
        if (!this.canSetWallpaper) {
            return;
        }
        String path = this.getPhotoPath(position);
        if (path == "") {
            return;
        }
        // canSetWallpaper is known true here because of the guard above, so the saved copy is
        // named "wallpaper" plus the asset's extension.
        Uri savedUri = this.saveToGallery(position, this.canSetWallpaper);
        if (savedUri == null) {
            return;
        }
        Uri mediaUri = Photogallery_1598013389_ddbbfc0344_Content.getMediaUri(this, new File(savedUri.getPath()));
        if (mediaUri == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
        intent.setDataAndType(mediaUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        // Grants read and write access on the media URI to whichever app the user picks from the
        // chooser.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getActivityTitleForAnalytics();
        try {
            this.startActivity(chooser);
        }
        catch (ActivityNotFoundException e) {
            // When no activity accepts the chooser intent, the system wallpaper picker is tried
            // first, and the asset stream is written directly only if that picker is not
            // available.
            if (WallpaperCompat.canOpenWallpaperPicker()) {
                WallpaperCompat.openWallpaperPicker(this);
                return;
            }
            // No activity can handle "set as", so set the wallpaper directly
            try {
                if (path != "") {
                    try {
                        this.wallpaperPending = true;
                        try (InputStream inputStream = this.getResources().getAssets().open(path)) {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        }
                        this.getActivityTitleForAnalytics();
                    }
                    catch (IOException ioException) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            catch (NullPointerException nullPointerException) {
                return;
            }
        }
    }

    /**
     * Looks up the image row whose _data column equals the file's absolute path; a row with id 42
     * yields EXTERNAL_CONTENT_URI + "/42". Without a row, an existing file is inserted with only
     * its path and the new row's URI is returned, and a missing file gives null.
     */
    private static Uri getMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            // The cursor is closed on both the found and not-found paths before returning.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        // A file saved moments earlier may not be indexed yet, because saveToGallery only
        // broadcasts a scan request; the insert covers that case.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    private Uri saveToGallery(int position, boolean asWallpaper) {
        String path = this.getPhotoPath(position);
        File file = null;
        if (path != "") {
            Uri assetUri = Uri.parse(path);
            if (assetUri != null) {
                String baseName = assetUri.getLastPathSegment();
                // With asWallpaper set the base name is replaced but the extension kept, so
                // "sunset.png" is saved as "wallpaper.png", or "wallpaper1.png" if that name is
                // taken.
                String extension = baseName.substring(baseName.lastIndexOf("."));
                if (asWallpaper) {
                    if (baseName != null && !"".equals(baseName)) {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (baseName == null || "".equals(baseName)) {
                    baseName = "image";
                    extension = ".jpg";
                }
                File directory;
                // Froyo added the public Pictures directory call; older versions build the same
                // folder path by hand from external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Girly Wallpapers");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Girly Wallpapers");
                }
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String target = directory.getAbsolutePath();
                if (target != null) {
                    target = uniqueFileUri(target, baseName, extension);
                }
                Uri targetUri;
                if (target != null) {
                    targetUri = Uri.parse(target);
                    if (targetUri != null) {
                        file = new File(targetUri.getPath());
                    }
                } else {
                    targetUri = null;
                }
                if (file != null) {
                    try {
                        // openFd only works for assets stored uncompressed; otherwise it throws an
                        // IOException, which lands in the catch and gives null.
                        Photogallery_1598013389_ddbbfc0344_Content.copyAsset(this.getResources().getAssets().openFd(path), file);
                        this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", targetUri));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return null;
                    }
                }
                return targetUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String directory, String baseName, String extension) {
        int counter = 0;
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        while (file.exists()) {
            fileName = baseName + (++counter) + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies through an 8 KB buffer; any IOException is logged and rethrown so saveToGallery can
     * show its failure toast.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(descriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            // The input stream is closed before the output stream, and a close failure is rethrown
            // like a copy failure.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Saved under the same "CaptionState" key that onCreate and onRestoreInstanceState
            // read back.
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Defaults to visible captions, matching onCreate, and is assigned before the base
            // class restores its views.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds one PhotoViewerFragment per entry of the file array and also keeps weak references by
     * position, so the activity can reach live pages without keeping destroyed ones in memory.
     */
    public final class GalleryPagerAdapter
    extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public GalleryPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            // The page count equals the length of the file array; titles and captions are indexed
            // by the same position.
            return Photogallery_1598013389_ddbbfc0344_Content.this.getResources().getStringArray(R.array.Photogallery_1598013389_ddbbfc0344_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Photogallery_1598013389_ddbbfc0344_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Photogallery_1598013389_ddbbfc0344_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1598013389_ddbbfc0344_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1598013389_ddbbfc0344_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // Each new fragment starts with the caption state in force at the moment it is
                    // built; later toggles reach it through fragmentRefs or updateFragment.
                    return PhotoViewerFragment.newInstance("Photogallery_1598013389_ddbbfc0344/gallery_2/" + files[position], titles[position], captions[position], Photogallery_1598013389_ddbbfc0344_Content.this.captionsVisible, Photogallery_1598013389_ddbbfc0344_Content.this.captionHelper);
                }
            }
            // Null comes back only when resources or one of the arrays is unavailable.
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
            super.destroyItem(viewGroup, position, object);
            // The weak reference is cleared but its map entry stays, so the caption loop reads
            // null for this position until it is instantiated again.
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position) {
            // Any earlier reference for this position is cleared and replaced, so the map holds at
            // most one entry per position.
            Object item = super.instantiateItem(viewGroup, position);
            if (item != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)item;
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }

    }

    /**
     * Shows the success toast only while a direct write is pending, so wallpaper changes that this
     * activity did not start produce no toast.
     */
    final class WallpaperReceiver
    extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Photogallery_1598013389_ddbbfc0344_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1598013389_ddbbfc0344_Content.this.wallpaperPending = false;
            }
        }
    }

}
