/*
 * Shows a swipeable gallery of photos bundled in the app's assets, with one PhotoViewerFragment
 * per page, and lets the user share the current photo or set it as wallpaper. File names, titles
 * and captions come from three parallel string arrays that PhotoPagerAdapter indexes by page
 * position. Sharing copies the asset into private storage and sends it through a content URI.
 * Setting a wallpaper first needs storage write permission; it then saves the asset under
 * Pictures, registers it with the media store and offers an ATTACH_DATA chooser, falling back to
 * the system picker or to WallpaperManager. The captionsVisible flag is applied to every page and
 * survives recreation through the saved-instance bundle.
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

public class Photogallery_1598023478_7a9ff4c366_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so all instances share one helper; in this class it is used only by
     * isParentReachable.
     */
    private static MivorioActivity.NavigationHelper activityHelper = new MivorioActivity.NavigationHelper();

    /**
     * Registered for WALLPAPER_CHANGED in onCreate and unregistered in onDestroy. It shows the
     * success toast only while wallpaperSetPending is true, so wallpaper changes this activity did
     * not start stay silent.
     */
    final class WallpaperSetReceiver
    extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Photogallery_1598023478_7a9ff4c366_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Clearing the flag limits each direct wallpaper set to one toast.
                Photogallery_1598023478_7a9ff4c366_Content.this.wallpaperSetPending = false;
            }
        }
    }

    /**
     * Builds one page per entry in the photo_files array. It also records the fragment it hands
     * out for each position in weak references, so the captions toggle can reach live pages
     * without keeping destroyed pages in memory.
     */
    public final class PhotoPagerAdapter
    extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. A cleared or collected reference returns null from get(), and
         * callers treat that as "no live page".
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
            super.destroyItem(viewGroup, position, object);
            // The map entry stays, but its reference is cleared, so later lookups see the
            // destroyed page as absent.
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final int getCount() {
            // Read from resources on every call. The titles and captions arrays are indexed by the
            // same positions in getItem, so they must be at least this long.
            return Photogallery_1598023478_7a9ff4c366_Content.this.getResources().getStringArray(R.array.Photogallery_1598023478_7a9ff4c366_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position) {
            // super returns the fragment the FragmentManager still holds for this position, or
            // calls getItem to make one. Either way the map is then pointed at the returned
            // instance. The cast assumes getItem only creates PhotoViewerFragment.
            Object item = super.instantiateItem(viewGroup, position);
            if (item != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Photogallery_1598023478_7a9ff4c366_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Photogallery_1598023478_7a9ff4c366_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1598023478_7a9ff4c366_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1598023478_7a9ff4c366_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // The asset path is the gallery folder plus the file name; for example,
                    // files[0] = "a.jpg" gives ".../gallery_6/a.jpg". The current captionsVisible
                    // is passed in, so newly created pages start in the same caption state as the
                    // others.
                    return PhotoViewerFragment.newInstance("Photogallery_1598023478_7a9ff4c366/gallery_6/" + files[position], titles[position], captions[position], Photogallery_1598023478_7a9ff4c366_Content.this.captionsVisible, Photogallery_1598023478_7a9ff4c366_Content.this.captionHelper);
                }
            }
            // Reached only when resources or one of the arrays is null.
            return null;
        }
    }

    Photogallery_1598023478_7a9ff4c366_Content.PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    /**
     * Request code that the rationale dialog passes to requestPermissions. setAsWallpaper sets it
     * to 2, the only code onRequestPermissionsResult handles.
     */
    private int pendingPermissionRequest;
    /**
     * Fixed at construction. It gates the wallpaper menu entries and every wallpaper path below.
     */
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    /**
     * Initial caption state when there is no saved state. When false, onCreateOptionsMenu also
     * removes the captions toggle.
     */
    private boolean captionsDefault;
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * True only between a direct WallpaperManager.setStream call and the toast shown by
     * WallpaperSetReceiver.
     */
    private boolean wallpaperSetPending;
    private boolean captionsVisible;
    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra.
     */
    private boolean restorePosition;
    private CaptionHelper captionHelper;
    int pendingIndex;

    public Photogallery_1598023478_7a9ff4c366_Content() {
        this.pendingIndex = -1;
        this.restorePosition = true;
        // Evaluated once per instance, so a capability change is not seen until the activity is
        // recreated.
        this.wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
        this.shareEnabled = true;
        this.captionsDefault = true;
        this.wallpaperReceiver = new WallpaperSetReceiver();
        this.wallpaperSetPending = false;
        this.captionsVisible = this.captionsDefault;
        this.captionHelper = null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using. It returns null when sharing is off
     * or the intent could not be built, and both callers check for null before starting it.
     */
    private Intent createShareChooser(int index) {
        Intent intent = null;
        if (this.shareEnabled && (intent = this.createShareIntent(index)) != null) {
            intent = Intent.createChooser(intent, this.getString(R.string.share_using));
        }
        return intent;
    }

    /**
     * Copies the asset into the app's private files directory and shares that copy through
     * FileProviderWrapper with the authority "<package>.provider". Any exception while copying or
     * building the URI makes it return null, so no chooser is shown.
     */
    private Intent createShareIntent(int index) {
        if (this.shareEnabled) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            String photoPath = this.getPhotoPath(index);
            if (photoPath != "") {
                // The extension keeps its dot; for example, ".../b.png" gives ".png".
                String extension = photoPath.substring(photoPath.lastIndexOf("."));
                // Each share writes a new file named after the current time in milliseconds plus
                // the extension, such as "<millis>.png", so earlier copies are never overwritten.
                String fileName = System.currentTimeMillis() + extension;
                File file = new File(this.getFilesDir(), fileName);
                try {
                    try (InputStream inputStream = this.getAssets().open(photoPath);
                         FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        byte[] buffer = new byte[1024];
                        // Copies in 1 KB chunks. The loop stops when read returns 0 or -1 (end of
                        // stream).
                        do {
                            int read;
                            if ((read = inputStream.read(buffer, 0, buffer.length)) > 0) {
                                fileOutputStream.write(buffer, 0, read);
                                continue;
                            }
                            break;
                        } while (true);
                    }
                    // try-with-resources has already closed both streams at this point, so the
                    // file is fully written before any receiver can read it through the URI.
                    Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                    // The read grant lets the receiving app read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    return intent;
                }
                catch (Exception exception) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        // Maps each unpinned detail style to its pinned counterpart. Any other style id is
        // returned unchanged.
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    /**
     * Returns the asset path for a page index, or "" when the index is out of range or the entry
     * is empty. For example, -1, or an index equal to the array length, gives "".
     */
    private String getPhotoPath(int index) {
        String[] stringArray = this.getResources().getStringArray(R.array.Photogallery_1598023478_7a9ff4c366_photo_files);
        if (index >= 0 && index < stringArray.length && !"".equals(stringArray[index])) {
            return "Photogallery_1598023478_7a9ff4c366/gallery_6/" + stringArray[index];
        }
        return "";
    }

    /**
     * Looks up the media-store image row whose _data column equals the file's absolute path and
     * returns its content URI. If no row matches and the file exists, it inserts a new row with
     * that path and returns the insert result. It returns null when the file is missing. The
     * cursor is closed on both paths.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            // For example, an _id of 42 gives EXTERNAL_CONTENT_URI followed by "/42".
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    private Uri saveImageToPictures(int index, boolean forWallpaper) {
        String photoPath = this.getPhotoPath(index);
        File file = null;
        if (photoPath != "") {
            Uri uri = Uri.parse(photoPath);
            if (uri != null) {
                String name = uri.getLastPathSegment();
                String extension = name.substring(name.lastIndexOf("."));
                // For wallpaper, the base name becomes "wallpaper" and the asset's extension is
                // kept, so repeated saves produce wallpaper.jpg, wallpaper1.jpg and so on instead
                // of overwriting.
                if (forWallpaper) {
                    if (name != null && !"".equals(name)) {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    extension = ".jpg";
                }
                // On API 8 and later the platform supplies the public Pictures directory. Earlier
                // versions build the same path by hand under the external storage root.
                File directory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Girly Wallpapers") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Girly Wallpapers");
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = Photogallery_1598023478_7a9ff4c366_Content.uniqueFilePath(absolutePath, name, extension);
                }
                Uri fileUri;
                if (absolutePath != null) {
                    fileUri = Uri.parse(absolutePath);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (file != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // APK. A compressed asset throws here and takes the catch path, so null is
                        // returned.
                        Photogallery_1598023478_7a9ff4c366_Content.copyStream(this.getResources().getAssets().openFd(photoPath), file);
                        // The scan broadcast makes the new file visible to gallery apps. It is
                        // sent only after the copy has succeeded.
                        this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                    }
                    catch (IOException iOException) {
                        iOException.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return null;
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Entry point for both wallpaper actions. It needs WRITE_EXTERNAL_STORAGE because
     * saveImageToPictures writes to shared storage. If the permission is held, it applies the
     * current page at once. Otherwise it requests the permission with code 2, first showing a
     * rationale dialog when the platform advises one, and onRequestPermissionsResult continues the
     * flow.
     */
    private void setAsWallpaper() {
        this.pendingPermissionRequest = 2;
        // Any result other than PERMISSION_GRANTED means storage writes are not allowed yet.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                this.showPermissionRationale(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener(){

                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        // Any button but the positive one leaves the permission unrequested.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1598023478_7a9ff4c366_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Photogallery_1598023478_7a9ff4c366_Content.this.pendingPermissionRequest);
                        }
                    }
                });
                // From here the dialog decides; no request is made until the user presses OK.
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            return;
        }
        // Uses whichever page is current at this moment, not the page that was current when the
        // menu opened.
        this.applyWallpaperFromAssets(this.viewPager.getCurrentItem());
    }

    /**
     * Saves the photo to Pictures, gets a media-store content URI for it and offers an ATTACH_DATA
     * chooser so another app sets the wallpaper. If no activity can handle the chooser, it opens
     * the system wallpaper picker when available. Otherwise it streams the asset straight into
     * WallpaperManager. Nothing happens if the save or the media-store lookup returns null.
     */
    private void setWallpaperViaIntent(int index) {
        if (this.wallpaperEnabled) {
            String photoPath = this.getPhotoPath(index);
            if (photoPath != "") {
                // wallpaperEnabled is always true inside this block, so the copy is saved under
                // the "wallpaper" base name.
                Uri savedUri = this.saveImageToPictures(index, this.wallpaperEnabled);
                if (savedUri == null) {
                    return;
                }
                Uri mediaUri = Photogallery_1598023478_7a9ff4c366_Content.getMediaStoreUri(this, new File(savedUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the chosen app both read and write permission on the URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                    // The chooser is started in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getActivityTitleForAnalytics();
                    try {
                        this.startActivity(chooser);
                        return;
                    }
                    catch (ActivityNotFoundException activityNotFoundException) {
                        if (WallpaperCompat.canOpenWallpaperPicker()) {
                            WallpaperCompat.openWallpaperPicker(this);
                            return;
                        }
                        try {
                            if (photoPath != "") {
                                try {
                                    // Set before setStream so the WALLPAPER_CHANGED broadcast that
                                    // follows is recognised as this activity's own. It is reset on
                                    // failure so a later unrelated change shows no toast.
                                    this.wallpaperSetPending = true;
                                    try (InputStream inputStream = this.getResources().getAssets().open(photoPath)) {
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                    }
                                    this.getActivityTitleForAnalytics();
                                    return;
                                }
                                catch (IOException iOException) {
                                    this.wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        }
                        catch (NullPointerException nullPointerException) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * OK and Cancel share one listener, which tells them apart by its which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * During a swipe, both the page at position and the one coming in to its right get the current
     * caption state, so pages created mid-scroll match the others. updateFragment ignores position
     * + 1 when it is past the last page.
     */
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        this.updateFragment(position, this.captionsVisible, false);
        this.updateFragment(position + 1, this.captionsVisible, false);
    }

    /**
     * Copies the descriptor's contents to the file through buffered streams with an 8 KB buffer.
     * It closes the streams in finally and prints, then rethrows, any IOException, so
     * saveImageToPictures can report the failure.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            throw iOException;
        }
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (IOException iOException) {
                iOException.printStackTrace();
                throw iOException;
            }
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Photogallery_1598023478_7a9ff4c366_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent class names come from the activity_000_classes resource array.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return Photogallery_1598023478_7a9ff4c366_Content.activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public final void onPageSelected(int position) {
        // Resets the pager's cached page view before the newly selected page is updated.
        this.viewPager.currentPageView = null;
        this.updateFragment(position, this.captionsVisible, false);
    }

    /**
     * Uses instantiateItem as a lookup: it returns the fragment already held for the position, or
     * creates one. That way the caption state reaches even a page that is not yet on screen.
     * Positions outside 0..count-1 are ignored.
     */
    private void updateFragment(int position, boolean showCaption, boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.viewPager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionsVisible(showCaption, animate);
            }
        }
    }

    // Returns a file:// path in the directory whose name does not exist yet (name, name1, name2, ...)
    private static String uniqueFilePath(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        // The counter becomes 1 at the first clash, so the plain name is always tried first and a
        // "0" suffix never appears.
        while (file.exists()) {
            counter++;
            fileName = baseName + counter + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setToolbarTitle(R.string.Photogallery_1598023478_7a9ff4c366_activity_title);
        if (bundle != null) {
            // Saved state takes priority over the default, so recreation keeps the user's caption
            // toggle. A missing key reads as true.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsDefault;
        }
        this.captionHelper = CaptionHelper.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Unregistered in onDestroy, so the receiver lives exactly as long as this activity.
        this.registerReceiver(this.wallpaperReceiver, intentFilter);
        // The adapter must exist before setAdapter below and before any updateFragment call, which
        // reads its count.
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.viewPager = this.findViewById(R.id.pager);
        // Pages are 16 dp apart, e.g. 32 px on a density-2.0 screen.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        if (this.restorePosition) {
            int position = -1;
            // The bundle variable is reused for the intent extras; the saved state was already
            // read above.
            bundle = this.getIntent().getExtras();
            if (bundle != null) {
                position = bundle.getInt("index_position", -1);
            }
            // -1 means the extra is absent, so the pager stays on its first page. Otherwise it
            // jumps there without animation.
            if (position != -1) {
                this.viewPager.setCurrentItem(position, false);
            }
        }
        // The ad is requested here and again from onDelayedAdLoad.
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdUnits.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdUnits.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.viewPager.getCurrentItem();
        if (currentItem != -1) {
            Intent chooser;
            // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
            // Group 2 is consumed without any action.
            switch (menuItem.getGroupId()) {
                default: {
                    return super.onContextItemSelected(menuItem);
                }
                case 3: {
                    if (this.shareEnabled && (chooser = this.createShareChooser(currentItem)) != null) {
                        this.startActivity(chooser);
                    }
                    return true;
                }
                case 2: {
                    return true;
                }
                // Group 1 leaves the switch and runs the wallpaper code below.
                case 1:
            }
            if (this.wallpaperEnabled) {
                this.setAsWallpaper();
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Items for disabled features are removed from the inflated menu.
        if (menu != null) {
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        MenuItem shareItem;
        // Share is added in code rather than from the menu resource, and always shown in the
        // toolbar.
        if (this.shareEnabled && (shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share)) != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // R.id.captions falls out of the switch into the caption toggle below.
        switch (menuItem.getItemId()) {
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
            case R.id.set_as_wallpaper: {
                this.setAsWallpaper();
                return true;
            }
            case R.id.share: {
                Intent chooser = this.createShareChooser(this.viewPager.getCurrentItem());
                if (chooser != null) {
                    this.startActivity(chooser);
                }
                return true;
            }
            case R.id.captions: 
        }
        // The current page animates its change. Other live pages, found through the adapter's weak
        // references, update without animation. Pages created later pick up the new state because
        // getItem passes captionsVisible.
        this.captionsVisible = !this.captionsVisible;
        int currentItem = this.viewPager.getCurrentItem();
        this.updateFragment(currentItem, this.captionsVisible, true);
        int index = 0;
        while (index < this.pagerAdapter.getCount()) {
            Fragment fragment = null;
            // Positions whose fragment was destroyed or collected yield null and are skipped.
            WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(index);
            if (reference != null) {
                fragment = reference.get();
            }
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
            if (index != currentItem && photoViewerFragment != null) {
                photoViewerFragment.setCaptionsVisible(this.captionsVisible, false);
            }
            index++;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the wallpaper request sent by setAsWallpaper, is handled here. Every other
        // code goes to super.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // A denial, or a cancelled request with empty results, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.applyWallpaperFromAssets(this.viewPager.getCurrentItem());
        }
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Uses the same "CaptionState" key that onCreate and onRestoreInstanceState read.
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Read before super is called, with the same key and default as onCreate.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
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
     * Runs only when wallpaper is enabled. On Gingerbread and later, or when WallpaperCompat
     * reports set-as support, it hands off to the intent-based path. Otherwise it streams the
     * asset directly into WallpaperManager, marking the set as pending so the receiver can confirm
     * it, and shows a failure toast on IOException.
     */
    private void applyWallpaperFromAssets(int index) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.supportsSetAs()) {
                this.setWallpaperViaIntent(index);
                return;
            }
            String photoPath = this.getPhotoPath(index);
            if (photoPath != "") {
                try {
                    this.wallpaperSetPending = true;
                    try (InputStream inputStream = this.getResources().getAssets().open(photoPath)) {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    }
                    this.getActivityTitleForAnalytics();
                    return;
                }
                catch (IOException iOException) {
                    this.wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
