/*
 * Shows the gallery's bundled asset photos in a swipeable ViewPager, one PhotoViewerFragment per
 * entry of a string-array resource, with actions to toggle captions, share a photo and set it as
 * wallpaper. PhotoPagerAdapter builds each page from parallel file, title and caption arrays and
 * keeps weak references to live fragments, so the activity can push its captionsVisible flag to
 * pages that are already loaded. Sharing copies the current asset into app-private storage and
 * sends a content URI from FileProviderWrapper. Setting a wallpaper first asks for external
 * storage write permission, then either streams the asset to WallpaperManager or exports it to the
 * public Pictures folder and opens an attach-data chooser. A receiver registered in onCreate and
 * unregistered in onDestroy reports success when a wallpaper change arrives while wallpaperPending
 * is set.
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

public class Photogallery_1598021539_76ba4a3503_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Bundle key for captionsVisible. onSaveInstanceState writes it, and onCreate and
     * onRestoreInstanceState both read it with a default of true.
     */
    private static final String CAPTION_STATE_KEY = "CaptionState";
    /**
     * Static, so one helper is shared by every instance of this activity.
     */
    private static MivorioActivity.NavigationHelper activityHelper = new MivorioActivity.NavigationHelper();
    /**
     * pagerAdapter and viewPager are created in onCreate, and the menu, page and permission
     * callbacks all assume onCreate has already run.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int startIndex = -1;
    /**
     * Set to 2 in setAsWallpaper and used as the request code on the dialog path;
     * onRequestPermissionsResult only acts on code 2.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Fixed when the activity is constructed. It gates the wallpaper menu item, the context menu
     * entry and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Final, so the instance registered in onCreate is the same one unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared by the receiver or on
     * IOException, so the success toast shows only for wallpaper changes this activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * Instance initializers run in textual order, so captionsEnabled already holds true here and
     * captionsVisible starts as true.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Obtained in onCreate and passed to every fragment that getItem creates.
     */
    private CaptionHelper captionHelper = null;

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps each of the two unpinned detail styles for its pinned counterpart and passes any
        // other style id through unchanged. For example, UnpinnedNoImage becomes PinnedNoImage.
        int ovlResId = super.getDetailOverridesResId();
        if (ovlResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            ovlResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (ovlResId == R.style.DetailOverrides_UnpinnedNoImage)
            ovlResId = R.style.DetailOverrides_PinnedNoImage;
        return ovlResId;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Reads the string array resource again on every call.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1598021539_76ba4a3503_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the toolbar title
        setToolbarTitle(R.string.Photogallery_1598021539_76ba4a3503_activity_title);

        // A non-null bundle means the activity is being recreated, so the saved caption state
        // wins. A missing key falls back to true.
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
        else
            captionsVisible = captionsEnabled;

        captionHelper = CaptionHelper.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // ACTION_WALLPAPER_CHANGED fires for any wallpaper change, including ones from other apps,
        // so the receiver checks wallpaperPending before reporting success.
        registerReceiver(wallpaperReceiver, filter);

        // Create an adapter that when requested, will return a fragment representing an object in
        // the collection.
        //
        // ViewPager and its adapters use support library fragments, so we must use
        // getSupportFragmentManager.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager, attaching the adapter and setting up a listener for when the
        // user swipes between sections.
        viewPager = findViewById(R.id.pager);
        // Converts 16dp to pixels. At a density of 2.0 this gives 32.0, and the int cast below
        // truncates any fraction.
        final float pageMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin((int) pageMargin);
        viewPager.setAdapter(pagerAdapter);
        // From here on, the scroll and selection callbacks below keep each visible fragment's
        // captions in line with captionsVisible.
        viewPager.setOnPageChangeListener(this);

        // -1 marks a missing extra. Passing false to setCurrentItem jumps straight to the page
        // without a smooth scroll.
        if (useIntentIndex) {
            final Bundle bundle = getIntent().getExtras();
            int pageIdx = -1;
            if (bundle != null)
                pageIdx = bundle.getInt("index_position", -1);
            if (pageIdx != -1)
                viewPager.setCurrentItem(pageIdx, false);
        }

        // Start loading the content ad
        final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad repeats this same load into the same layout.
        AdLoader.loadAd(this, contentAdLayout, AdUnits.CONTENT);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that onCreate registered; leaving it registered would leak the
        // activity.
        super.onDestroy();

        // Unregister the receiver
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Start loading the content ad
        final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdUnits.CONTENT);
    }

    /**
     * Returns null when sharing is off, when the index maps to no file, or when any step of the
     * copy or URI creation throws. Callers treat null as nothing to share. On success, the intent
     * carries a content URI to a fresh copy of the asset in getFilesDir().
     */
    private Intent createShareIntent(int index) {
        Intent shareIntent = null;
        if (shareEnabled) {
            // If directly enabled
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String path = getPhotoPath(index);
            if (path != "") {
                // The extension keeps its dot. For a path ending in "p.png" this gives ".png", and
                // the copy is named with the current milliseconds plus that, such as "12345.png".
                String ext = path.substring(path.lastIndexOf("."));
                String filename = "" + System.currentTimeMillis() + ext;
                // Every share writes a new file named by the clock.
                File file = new File(getFilesDir(), filename);
                try {
                    // Both streams are closed on leaving the block, also when a step throws
                    try (InputStream is = getAssets().open(path);
                         FileOutputStream os = new FileOutputStream(file)) {
                        byte[] buffer = new byte[1024];
                        int length;
                        // Copies in chunks of up to 1024 bytes and stops when read returns 0 or
                        // -1.
                        while ((length = is.read(buffer, 0, buffer.length)) > 0) {
                            os.write(buffer, 0, length);
                        }
                    }

                    // The authority is the package name plus ".provider", so a provider with that
                    // authority must be declared for the URI to resolve.
                    final Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // Lets the app that receives the share read the URI without holding storage
                    // permissions of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                } catch (Exception ex) {
                    // Any failure, including IOException or an exception from the URI lookup,
                    // drops the whole intent.
                    shareIntent = null;
                }
            } else {
                // Invalid path
                shareIntent = null;
            }
        }
        return shareIntent;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using. A null share intent leads to a
     * null chooser.
     */
    private Intent createShareChooser(int index) {
        Intent shareChooserIntent = null;
        if (shareEnabled) {
            // If directly enabled
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                // Create the share chooser
                shareChooserIntent =
                        Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return shareChooserIntent;
    }

    /**
     * Builds the asset-relative path "<assetDir>/gallery_1/<entry>" for a valid index. It returns
     * an empty string for an out-of-range index or a blank array entry, and callers test for that
     * empty result.
     */
    private String getPhotoPath(int index) {
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Photogallery_1598021539_76ba4a3503_photo_files);
        String path = "";
        // The bounds are checked before photoFiles[index] is read, so a bad index never throws.
        if ((index >= 0) && (index < photoFiles.length) && !"".equals(photoFiles[index])) {
            String assetDir = "Photogallery_1598021539_76ba4a3503";
            String galleryDir = "gallery_1";
            path = assetDir + "/" + galleryDir + "/" + photoFiles[index];
        }
        return path;
    }

    /**
     * For an index in range, instantiateItem returns the fragment the FragmentManager already
     * holds for that position or creates one through getItem. Either way, the fragment is recorded
     * in fragmentRefs.
     */
    private void updateFragment(int index, boolean visible, boolean animate) {
        if ((index >= 0) && (index < pagerAdapter.getCount())) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
            if (fragment != null)
                fragment.setCaptionsVisible(visible, animate);
        }
    }

    /**
     * i is the left page of the two on screen during a drag. On the last page, i + 1 equals
     * getCount and updateFragment skips it.
     */
    @Override
    public final void onPageScrolled(int i, float f, int offsetPixels) {
        // Show the caption details of the 2 fragments being transitioned
        updateFragment(i, captionsVisible, false);
        updateFragment(i + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageSelected(int i) {
        viewPager.currentPageView = null;

        // Update current item
        updateFragment(i, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // Handle availability of menu options
        if (menu != null) {
            // When captions are off, the caption toggle is removed from the inflated menu rather
            // than just hidden.
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        // Add the share action
        if (shareEnabled) {
            MenuItem shareMenuItem;
            // The share item is added in code with id R.id.share, and onOptionsItemSelected
            // handles that id.
            shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

            // Do our best to put the icon in the action bar
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (shareMenuItem != null) {
                    shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.captions:
                // Toggle the captions for all currently loaded fragments
                captionsVisible = !captionsVisible;
                int currentIndex = viewPager.getCurrentItem();
                updateFragment(currentIndex, captionsVisible, true);
                // Only fragments still reachable through fragmentRefs are touched, so toggling
                // captions never creates fragments for pages the pager has not loaded. The current
                // page was already updated, with animation, just above.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Update the details only if the fragment is already loaded (has not been destroyed)
                    Fragment loaded = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null)
                        loaded = ref.get();
                    // A missing or cleared reference gives null, and casting null is allowed, so
                    // those positions are skipped by the null check below.
                    PhotoViewerFragment fragment = (PhotoViewerFragment) loaded;
                    // If not the current item
                    if (i != currentIndex && fragment != null)
                        fragment.setCaptionsVisible(captionsVisible, false);
                }
                return true;

            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;

            case R.id.share:
                // A null chooser, from sharing being off or a failed copy, is ignored without
                // telling the user.
                Intent shareChooserIntent = createShareChooser(viewPager.getCurrentItem());
                if (shareChooserIntent != null) {
                    startActivity(shareChooserIntent);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * If write permission is already granted, the wallpaper is applied at once. Otherwise the user
     * sees a rationale dialog when Android asks for one, or gets a direct request. Both paths
     * report to onRequestPermissionsResult with code 2.
     */
    private void setAsWallpaper() {
        permissionRequestCode = 2;

        // Request file access permission for the Picture folder
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Get user permission to save the file (dangerous permission)
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show a dialog to ask for permission
                showPermissionDialog(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Only the OK button requests permission. Cancel reaches this same
                                // listener and does nothing.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Photogallery_1598021539_76ba4a3503_Content.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;
                                }
                            }
                        });
            } else {
                // Request permission. Result is reported in onRequestPermissionResult
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // Execute the file save code
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Both buttons share one listener, so the listener must tell them apart by the button
     * argument.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as happens when the request is interrupted, does nothing. Request
        // codes other than 2 go to the base class.
        switch (requestCode) {
            case 2: {
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Permission is granted. Continue
                    applyWallpaper(viewPager.getCurrentItem());
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The wallpaper and share entries are told apart by group ids 1 and 3, and both use item
        // id 0. onContextItemSelected dispatches on the group id.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = viewPager.getCurrentItem();
        if (index != -1) {
            // Group 2 is consumed without any action. Unknown groups are passed to the base class.
            switch (item.getGroupId()) {
                case 1:
                    // Wallpaper
                    if (wallpaperEnabled) {
                        setAsWallpaper();
                    }
                    break;

                case 2:
                    break;

                case 3:
                    // Send
                    if (shareEnabled) {
                        Intent shareChooserIntent = createShareChooser(index);
                        if (shareChooserIntent != null) {
                            startActivity(shareChooserIntent);
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Below Gingerbread, when WallpaperCompat cannot hand an image to another app, the asset is
     * streamed directly into WallpaperManager. Every other case goes through
     * launchSetWallpaperIntent.
     */
    private void applyWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsSetAs()) {
                String path = getPhotoPath(index);

                if (path != "") {
                    try {
                        // Set before setStream so the receiver sees it when the change broadcast
                        // arrives. It is cleared again if opening the asset or setting the stream
                        // throws.
                        wallpaperPending = true;
                        try (InputStream is = getResources().getAssets().open(path)) {
                            WallpaperManager.getInstance(this).setStream(is);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException exception) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                launchSetWallpaperIntent(index);
            }
        }
    }

    /**
     * Exports the asset to public Pictures, resolves a MediaStore content URI for the copy and
     * offers it through an ACTION_ATTACH_DATA chooser. If no activity can handle the chooser, it
     * opens the wallpaper picker if WallpaperCompat allows it, and otherwise streams the asset
     * into WallpaperManager.
     */
    private void launchSetWallpaperIntent(int index) {
        if (wallpaperEnabled) {
            String path = getPhotoPath(index);

            if (path != "") {
                // Copy the asset to a file in public storage
                Uri uri = exportPhotoToPictures(index, wallpaperEnabled);
                // Null means the export failed. An IOException during the copy has already shown a
                // toast.
                if (uri == null) {
                    return;
                }
                Uri contentUri = getMediaUriForFile(this, new File(uri.getPath()));
                if (contentUri != null) {
                    String mimeType = "image/*";
                    Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAs.setDataAndType(contentUri, mimeType);
                    setAs.putExtra("mimeType", mimeType);
                    // Grants both read and write access to whichever app the user picks.
                    setAs.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chosen app in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException anf) {
                        // Tries the fallbacks in order: the wallpaper picker first, then the
                        // direct stream with the same pending flag and error toast as
                        // applyWallpaper.
                        if (WallpaperCompat.canOpenWallpaperPicker()) {
                            WallpaperCompat.openWallpaperPicker(this);
                        } else {
                            try {
                                if (path != "") {
                                    try {
                                        wallpaperPending = true;
                                        try (InputStream is = getResources().getAssets().open(path)) {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException exception) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ignore) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up a MediaStore image row whose DATA column equals the file's absolute path and builds
     * a content URI from its _ID, so id 42 gives EXTERNAL_CONTENT_URI with "/42" appended. With no
     * match, it inserts a new row for an existing file. If the file does not exist either, it
     * returns null.
     */
    private static Uri getMediaUriForFile(Context context, File file) {
        Uri result = null;
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                result = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed on both the found and the insert branches.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    private Uri exportPhotoToPictures(int index, boolean wallpaper) {
        String path = getPhotoPath(index);
        File exportFile = null;
        String imageFileUrl = null;
        Uri uri = null;
        if (path != "") {
            uri = Uri.parse(path);
            if (uri != null) {
                // The last path segment is the asset's file name, for example "p.jpg", which gives
                // the extension ".jpg".
                String displayName = uri.getLastPathSegment();
                String extension = displayName.substring(displayName.lastIndexOf("."));
                String defaultFilePrefix = "image";
                String defaultExtension = ".jpg";
                String imageFilePrefix = displayName;
                // Wallpaper exports take the prefix "wallpaper" and keep the asset's extension, so
                // the first one becomes "wallpaper.jpg".
                if (wallpaper) {
                    defaultFilePrefix = "wallpaper";
                    imageFilePrefix = defaultFilePrefix;
                }
                if ((displayName == null) || "".equals(displayName)) {
                    imageFilePrefix = defaultFilePrefix;
                    extension = defaultExtension;
                }

                // Output folder for in public space
                File publicDirectory = null;
                // Froyo and later use the platform's Pictures directory API, while older versions
                // build the same path by hand. Both place files in the same named subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    publicDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Girly Wallpapers");
                } else {
                    publicDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Girly Wallpapers");
                }
                // Creates the folder and any missing parent folders on the first export.
                if (!publicDirectory.exists())
                    publicDirectory.mkdirs();

                // Build image file URL
                String picsPath = publicDirectory.getAbsolutePath();
                if (picsPath != null) {
                    imageFileUrl = buildUniqueFileUrl(picsPath, imageFilePrefix, extension);
                }

                if (imageFileUrl != null) {
                    uri = Uri.parse(imageFileUrl);
                    if (uri != null) {
                        exportFile = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }

                if (exportFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed. Otherwise it throws an
                        // IOException, which is caught below and gives null.
                        copyAssetToFile(getResources().getAssets().openFd(path), exportFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException exception) {
                        exception.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return null;
                    }
                }
            }
        }
        return uri;
    }

    private static String buildUniqueFileUrl(String picsPath, String imageFilePrefix, String extension) {
        String imageFileName = imageFilePrefix + extension;
        int serialNumber = 0;
        File imageFile = new File(picsPath, imageFileName);
        while (imageFile.exists()) {
            imageFileName = imageFilePrefix + ++serialNumber + extension;
            imageFile = new File(picsPath, imageFileName);
        }
        return "file://" + picsPath + File.separator + imageFileName;
    }

    /**
     * Copies through buffered streams with an 8 KB buffer until read returns -1. Any IOException
     * is logged and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File destinationFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buff = new byte[8192];

            is = new BufferedInputStream(assetFile.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int count = 0;
            while ((count = is.read(buff)) != -1) {
                os.write(buff, 0, count);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            throw exception;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the caption flag is saved. The current page is left to the ViewPager's own saved
        // state.
        if (outState != null)
            outState.putBoolean(CAPTION_STATE_KEY, captionsVisible);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Uses the same key and default as onCreate, so both places restore the same value.
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);

        super.onRestoreInstanceState(savedInstanceState);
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * As an inner class, it reads and clears the activity's wallpaperPending. A matching change
     * broadcast produces one toast and resets the flag, so later changes stay silent.
     */
    @SuppressWarnings("deprecation")
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Page count and content come from the photo files array. The titles and captions arrays are
     * indexed by the same position, so they must be at least as long as the files array.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. Weak references let destroyed fragments be collected, and
         * entries are cleared but never removed.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs =
                new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Reads the resource array on each call, so the count follows the array's length.
            Resources resources = getResources();
            return resources.getStringArray(R.array.Photogallery_1598021539_76ba4a3503_photo_files).length;
        }

        @Override
        public final Fragment getItem(int i) {
            // Returns null if resources are unavailable.
            Fragment fragment = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1598021539_76ba4a3503_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1598021539_76ba4a3503_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1598021539_76ba4a3503_photo_captions);
                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {
                    String assetDir = "Photogallery_1598021539_76ba4a3503";
                    String galleryDir = "gallery_1";
                    String path = assetDir + "/" + galleryDir + "/" + photoFiles[i];
                    // Each new page starts in the current caption state, because captionsVisible
                    // is read when the fragment is created.
                    fragment = PhotoViewerFragment.newInstance(path, photoTitles[i], photoCaptions[i], captionsVisible, captionHelper);
                }
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the weak reference after the base class destroys the page, so the caption
            // loop skips this position.
            super.destroyItem(container, position, object);

            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the existing or restored fragment for this position, or a new
            // one from getItem. Any earlier reference is cleared and replaced, so the map holds at
            // most one per position.
            Object o = super.instantiateItem(container, position);
            if (o != null) {
                PhotoViewerFragment f = (PhotoViewerFragment) o;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(f));
            }

            return o;
        }
    }
}
