package com.mivorio.dev733677.app831342;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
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
import android.widget.LinearLayout;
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

/**
 * Full-screen pager over the photos listed in the photo_files string array, read from assets. It
 * keeps one caption visibility flag for all pages, and offers sharing and setting a photo as
 * wallpaper from the options and context menus.
 */
public class Photogallery_1598013924_42d25438f9_Content extends MivorioActivity  implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares one helper.
     */
    private static MivorioActivity.NavigationHelper activityHelper = new MivorioActivity.NavigationHelper();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    // Request code for storage permissions request
    private int storageRequestCode;

    // Index for start photo
    int startIndex = -1;

    // Whether to use intent to determine index for start photo
    private boolean useIntentIndex = true;

    // True if wallpaper setting is enabled
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();

    // True if share photo is enabled
    private boolean shareEnabled = true;

    // Caption options
    private boolean captionsEnabled = true;

    // Broadcast receiver for wallpaper intent
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    // True if the Activity has initiated setting wallpaper
    private boolean wallpaperPending = false;

    // True if captions visible
    private boolean captionsVisible = captionsEnabled;

    // Viewer settings
    private CaptionHelper viewerSettings = null;

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected int getDetailOverridesResId() {

        // Unpinned detail styles are swapped for their pinned counterparts. Any other style is
        // returned unchanged.
        int resId = super.getDetailOverridesResId();

        switch (resId) {
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
                resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
                break;

            case R.style.DetailOverrides_UnpinnedNoImage:
                resId = R.style.DetailOverrides_PinnedNoImage;
                break;
        }

        return resId;
    }



    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {

        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1598013924_42d25438f9_activity_title);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Provides operation for onCreate processing for derived activities
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1598013924_42d25438f9_activity_title);

        // Retrieve current caption state
        if (savedInstanceState != null) {
            // A saved state takes precedence over captionsEnabled. If the key is missing, captions
            // default to visible.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }

        // Retrieve caption styles
        this.viewerSettings = CaptionHelper.getInstance(this);

        // Register for wallpaper change events
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with unregisterReceiver in onDestroy. The receiver sees every wallpaper
        // change, but only shows a toast while wallpaperPending is set.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        viewPager = this.findViewById(R.id.pager);

        // 16dp converted to pixels for the current display, e.g. 32px at a density of 2.0.
        viewPager.setPageMargin((int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16, getResources().getDisplayMetrics())));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // Check status of 'use start position' option
        if (useIntentIndex) {

            // -1 means no start index was supplied, and the pager stays on its first page.
            int index = -1;

            // If we are using intent index, extract index from intent data
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                index = extras.getInt("index_position",-1);
            }

            if (index != -1) {
                // Jumps straight to the page without a scroll animation.
                viewPager.setCurrentItem(index, false);
            }
        }

        // Setup ad using layout attributes linking to ad units defined
        // in module settings.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The same ad load also runs in onDelayedAdLoad.
        AdLoader.loadAd(this, adLayout, AdUnits.CONTENT);
    }

    /**
     * Unregisters the wallpaper receiver on destroy
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        // Unregister the wallpaper receiver
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Setup ad using layout attributes linking to ad units defined
        // in module settings.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdUnits.CONTENT);
    }

    /**
     * Reads and clears the activity's wallpaperPending flag, so it is only useful while the
     * activity is registered.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        /**
         * Called when a broadcasted intent is received
         * @param context
         * @param intent
         */
        @Override
        public final void onReceive(Context context, Intent intent) {

            // If wallpaper has been set successfully, notify the user
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so later wallpaper changes made elsewhere do not show the success toast.
                wallpaperPending = false;
            }
        }
    }

    /**
     * Creates a share intent for a photo if sharing is enabled and
     * a sharable version of the photo can be obtained
     *
     * @param photo  Photo to share
     *
     * @return       The share intent
     */
    private Intent createShareIntent(int photo) {

        if (shareEnabled) {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            boolean shared = false;
            String filePath = getPhotoPath(photo);

            // The asset is copied into getFilesDir so the file provider can hand out a content URI
            // for it. The copy is named after the current time in milliseconds plus the original
            // extension, e.g. "a.jpg" becomes "1234567890123.jpg".
            if (filePath != "") {

                // The extension keeps its leading dot.
                String extension = filePath.substring(filePath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                final File file = new File(getFilesDir(), fileName);
                try {

                    try (InputStream input = getAssets().open(filePath);
                         FileOutputStream output = new FileOutputStream(file)) {

                        byte[] buffer = new byte[1024];

                        // Copying stops once read returns 0 or -1.
                        for (int length; (length = input.read(buffer, 0, buffer.length)) > 0; ) {
                            output.write(buffer, 0, length);
                        }
                    }

                    // The authority is the package name plus ".provider" and has to match the
                    // provider the app declares.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);

                    // Lets the app that receives the share open the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shared = true;

                } catch (Exception e) {
                }

                // Any exception during the copy leaves shared false, so null is returned and
                // sharing does nothing.
                if (shared) {
                    return shareIntent;
                }
            }
        }

        return null;
    }

    /**
     * Creates a chooser using an intent to share the photo, provided sharing
     * is enabled and an intent can be created.
     *
     * @param photo The photo to share
     * @return The chooser or null
     */
    private Intent createShareChooser(int photo) {
        if (shareEnabled) {
            Intent intent = createShareIntent(photo);
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns an asset-based file path for the photo with the index specified
     * @param photo  The index of the photo
     * @return       The photo file path
     */
    private String getPhotoPath(int photo) {

        Resources resources = this.getResources();

        String[] photos =
                resources.getStringArray(R.array.Photogallery_1598013924_42d25438f9_photo_files);

        // An out-of-range index or an empty array entry yields "". Callers treat "" as having no
        // photo.
        if (photo >= 0 && photo < photos.length && !"".equals(photos[photo])) {
            // The path is relative to the assets root, with the same prefix used in
            // PhotoPagerAdapter.getItem.
            return "Photogallery_1598013924_42d25438f9/gallery_3/" + photos[photo];
        }
        else{
            return "";
        }
    }

    /**
     * Resets the state of the captions for the photo with the specified index
     * @param index    Index of photo to reset
     * @param visible  True to show captions
     * @param animate  True to animate the caption display
     */
    private void applyCaptionState(int index, boolean visible, boolean animate) {

        // Indexes outside the adapter range are ignored, so callers may pass one past the last
        // page.
        if (index >= 0 && index < pagerAdapter.getCount()) {
            // Returns the existing fragment for the position, or has the adapter create and cache
            // one.
            PhotoViewerFragment item = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, index);
            if (item != null) {
                item.setCaptionsVisible(visible, animate);
            }
        }
    }

    /**
     * Applies the current caption flag to the page at position and to the one after it, without
     * animation, so both pages match while they are on screen.
     */
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {

        // Reset caption state for pages adjacent to the focused one
        applyCaptionState(position, captionsVisible, false);
        applyCaptionState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    /**
     * Applies the caption flag to page i without animation, after clearing the pager's currentPageView.
     */
    @Override
    public final void onPageSelected(int i) {

        // Clear the pager's cached page
        viewPager.currentPageView = null;

        // Reset the caption state of the focused page
        applyCaptionState(i, captionsVisible, false);
    }

    /**
     * Create options menu content
     * @param  menu  Menu to populate with options
     * @return true if menu created successfully, false otherwise
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {

            // Remove caption options if captions are disabled
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            // Remove set as wallpaper option if wallpaper is disabled
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // If share is enabled, setup support for sharing
        if (shareEnabled) {

            // Get the menu item
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            // The share item is added in code with id R.id.share, which onOptionsItemSelected
            // matches. It is always shown as an action, with the share icon.
            if (shareItem != null) {

                // Show it as an action as well
                final int share_action = MenuItem.SHOW_AS_ACTION_ALWAYS;
                shareItem.setShowAsAction(share_action);

                if (shareItem != null) {

                    shareItem.setShowAsAction(share_action);

                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Process selected option item
     * @param  item  Selected option
     * @return true if handled, false if not
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;

            case R.id.captions:

                // Toggle caption state
                captionsVisible = !captionsVisible;

                // Obtain current page
                int currentPage = viewPager.getCurrentItem();

                // Only the current page animates the change. Every other page is updated instantly
                // below.
                applyCaptionState(currentPage, captionsVisible, true);

                // Only pages whose fragments are still held in the weak cache are updated. Pages
                // created later read captionsVisible in getItem.
                for (int index = 0; index < pagerAdapter.getCount(); index++) {

                    // Look up the page in the fragment cache
                    Fragment cached = null;
                    WeakReference<Fragment> weakRef = pagerAdapter.fragmentCache.get(index);
                    if (weakRef != null) {
                        cached = weakRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;

                    if (index != currentPage && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }

                return true;

            case R.id.share:
                Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Starts the setup of the wallpaper
     */
    private void setAsWallpaper() {

        // Code 2 must match case 2 in onRequestPermissionsResult. The direct request below passes
        // the literal 2.
        storageRequestCode = 2;

        // If permission not granted,
        // raise prompt to get the the user to grant the required permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // Only the positive button requests the permission. The negative
                                // button dismisses without setting the wallpaper.
                                ActivityCompat.requestPermissions(Photogallery_1598013924_42d25438f9_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                });

            } else {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {

            // Permission is already held, so the current page is applied at once.
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Handles the result of a permission grant request
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // If the permission is denied, nothing is applied and no message is shown.
        switch (requestCode) {

            // Request code specific to wallpaper related operations,
            // the same value as the code passed to the requestPermissions method.
            case 2:

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission has been granted successfully,
                    // so perform operation using new permission
                    applyWallpaper(viewPager.getCurrentItem());
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Creates the context menu
     * @param menu
     * @param v
     * @param menuInfo
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Configure wallpaper option
        if (wallpaperEnabled) {
            // Context items all use item id 0 and are told apart by group id: 1 for wallpaper and
            // 3 for share. onContextItemSelected switches on these groups.
            menu.add(1, 0, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }

        // Configure share option if enabled
        if (shareEnabled) {

            menu.add(3, 0, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    /**
     * Called when an item has been selected from the context menu
     *
     * Note: this is pretty much a duplicate of onOptionsItemSelected
     * @param item
     * @return
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Identify the current photo
        int photo = viewPager.getCurrentItem();
        if (photo != -1) {

            switch (item.getGroupId()) {

                case 1:
                    if (wallpaperEnabled) {
                        setAsWallpaper();
                    }
                    break;

                // Group 2 is consumed without any action.
                case 2:
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(photo);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Sets the wallpaper to the photo with the specified index
     * @param photo  Index of photo to set wallpaper to
     */
    private void applyWallpaper(int photo) {

        // If on earlier than Gingerbread (SDK 9) and the wallpaper
        // compatibility layer is not enabled, use the WallpaperManager
        // to set the wallpaper directly.
        if (wallpaperEnabled) {
            // The direct WallpaperManager path runs only before SDK 9 when the compat layer is
            // off. Every other case goes through the chooser intent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
                    !WallpaperCompat.supportsSetAs()) {

                String file = getPhotoPath(photo);
                if (file != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast shows the
                        // success toast. It is reset if opening or writing the asset fails.
                        wallpaperPending = true;

                        Resources resources = getResources();
                        AssetManager assets = resources.getAssets();
                        try (InputStream srcStream = assets.open(file)) {
                            WallpaperManager.getInstance(this).setStream(srcStream);
                        }

                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                setWallpaperViaIntent(photo);
            }
        }
    }

    /**
     * Sets the wallpaper to the photo with the specified index using
     * an intent to obtain user input about where and how to apply it.
     *
     * @param photo  Index of photo to apply
     */
    private void setWallpaperViaIntent(int photo) {

        if (wallpaperEnabled) {
            String file = getPhotoPath(photo);
            if (file != "") {
                // The photo is copied into the public Pictures folder and registered with
                // MediaStore, so the target app receives a media content URI rather than an asset
                // path.
                Uri mediaUri = exportToPictures(photo, wallpaperEnabled);
                if (mediaUri == null) {
                    return;
                }

                Uri uri = findOrInsertMediaUri(this, new File(mediaUri.getPath()));

                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The chooser's target app needs read and write access to the media URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Starts the chooser in a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {

                        startActivity(chooserIntent);

                    } catch (ActivityNotFoundException e) {

                        // If no activity handles the intent, see if the fallback
                        // wallpaper compatibility layer is present, if so, run it.
                        if (WallpaperCompat.canOpenWallpaperPicker()) {
                            // This fallback runs only when no app handles ACTION_ATTACH_DATA.
                            WallpaperCompat.openWallpaperPicker(this);
                        }

                        // Otherwise use the WallpaperManager to set the wallpaper directly.
                        else {

                            try {
                                if (file != "") {
                                    try {
                                        wallpaperPending = true;

                                        Resources resources = getResources();
                                        AssetManager assets = resources.getAssets();
                                        try (InputStream srcStream = assets.open(file)) {
                                            WallpaperManager.getInstance(this).setStream(srcStream);
                                        }

                                        getActivityTitleForAnalytics();

                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex) {
                                // Do nothing just stop the exception from propagating
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds a reliable URI to a media item
     * @param context  The context to resolve resources against
     * @param file     A file to find
     * @return         A URI for the file if it can be determined
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String fileAbsolutePath = file.getAbsolutePath();
        String[] projection = new String[] { MediaStore.Images.Media._ID };
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data=? ", new String[]{fileAbsolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            //query existing uri
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else{
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                //insert the new record.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, fileAbsolutePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else{
                return null;
            }
        }
    }

    /**
     * Exports a photo with an index to the public pictures folder
     * @param photo
     * @return
     */
    private Uri exportToPictures(int photo, boolean wallpaper) {

        Uri photoUri = null;

        String photoFileName = getPhotoPath(photo);
        if (photoFileName != "") {
            // Only the last segment of the asset path is used, as the file name.
            Uri imageUri = Uri.parse(photoFileName);
            if (imageUri != null) {
                String fileName = imageUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));

                if (wallpaper) {

                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        // Wallpaper exports are always named "wallpaper" plus the original
                        // extension. uniqueFileName adds a counter when that name already exists.
                        fileName = "wallpaper";

                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }

                } else {

                    // If extension/filename not present, use defaults "image.jpg"
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File exportLocation = null;

                // Both branches point at the same app-named folder under Pictures. Builds before
                // SDK 8 assemble the path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

                    exportLocation = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Cute Girly Wallpapers");

                } else {
                    exportLocation = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Cute Girly Wallpapers");
                }

                if (!exportLocation.exists()) {
                    exportLocation.mkdirs();
                }

                String parent = exportLocation.getAbsolutePath();
                String name = null;

                if (parent != null){
                    name = uniqueFileName(parent, fileName, extension);
                }

                File destination = null;
                if (name != null) {
                    photoUri = Uri.parse(name);
                    if (photoUri != null) {
                        destination = new File(photoUri.getPath());
                    }
                }

                if (destination != null) {

                    Resources resources = getResources();
                    AssetManager assets = resources.getAssets();

                    try {
                        // openFd works only for assets stored uncompressed in the package.
                        AssetFileDescriptor assetFile = assets.openFd(photoFileName);
                        copyStream(assetFile, destination);

                        // Asks the media scanner to index the new file so gallery apps can see it.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                        sendBroadcast(scanIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return null;
                    }
                }
            }
        }

        return photoUri;
    }

    /**
     * Returns a unique name for a file given a parent and extension
     * @param parent
     * @param name
     * @param extension
     * @return
     */
    private static String uniqueFileName(String parent, String name, String extension) {

        // Tries the bare name first, then inserts a counter before the extension, e.g.
        // wallpaper.jpg, then wallpaper1.jpg, then wallpaper2.jpg.
        String actualName = name + extension;
        File file = new File(parent, actualName);

        int i = 0;
        while (file.exists()) {

            i++;
            actualName = name + i + extension;
            file = new File(parent, actualName);
        }

        return "file://" + parent + File.separator + actualName;
    }

    /**
     * Copies a source into a destination.
     * @throws IOException
     **/
    private static void copyStream(AssetFileDescriptor assetFd, File destination) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {

            // 8 KB chunks, copied until read returns -1.
            byte[] buffer = new byte[1024 * 8];

            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            while (true) {
                int count = in.read(buffer);
                if (count == -1) {
                    break;
                }
                out.write(buffer, 0, count);
            }

            in.close();
            out.close();

        } catch (IOException ex) {
            ex.printStackTrace();
            // Logged and rethrown, so the caller's catch still runs.
            throw ex;

        } finally {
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


    /**
     * Page count and page contents come from the photo string arrays on every call. The titles and
     * captions arrays need at least as many entries as photo_files, or getItem throws for the
     * extra positions.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1598013924_42d25438f9_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {

            PhotoViewerFragment item = null;
            Resources resources = getResources();

            if (resources != null) {

                String[] photoAssets = resources.getStringArray(R.array.Photogallery_1598013924_42d25438f9_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1598013924_42d25438f9_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1598013924_42d25438f9_photo_captions);

                if (photoAssets != null && photoTitles != null && photoCaptions != null) {

                    String photoPath = "Photogallery_1598013924_42d25438f9/gallery_3/" + photoAssets[position];
                    // New pages start with the current caption flag, so they follow any earlier
                    // toggle.
                    item = PhotoViewerFragment.newInstance(photoPath, photoTitles[position], photoCaptions[position], captionsVisible, viewerSettings);
                }
            }

            return item;
        }

        /**
         * Keyed by page position. Weak references keep the cache from holding fragments the pager
         * has discarded.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {

            super.destroyItem(container, position, object);

            // Clear the item from the cache
            WeakReference<Fragment> weakRef = fragmentCache.get(position);
            if (weakRef != null) {
                // The map entry stays, but its get() returns null from now on.
                weakRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {

            Object item = super.instantiateItem(container, position);

            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> weakRef = fragmentCache.get(position);
                if (weakRef != null) {
                    // Any previous reference for the position is cleared before it is replaced.
                    weakRef.clear();
                }
                fragmentCache.put(position, new WeakReference<>(fragment));
            }

            return item;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back under the same key, with a default of true, in onCreate and
            // onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){

        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Called every time the activity becomes visible to the user
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
