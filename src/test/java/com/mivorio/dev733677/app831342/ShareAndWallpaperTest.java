/*
 * Runs once per gallery id that GalleryTest.galleries lists and, for that gallery, drives sharing
 * and set-as-wallpaper from both the options menu and the photo's long-press context menu. Each
 * test opens a photo through GalleryTest.open, acts on a menu entry, then checks what the activity
 * started, broadcast or wrote. Shared files come back through the app's own content provider,
 * exported wallpapers land under the public Pictures folder, and media URIs come from the
 * LegacyMediaStore provider that setUp registers before every test. Expected bytes are read
 * straight from the gallery's assets, so a passing share or export means an exact copy.
 */
package com.mivorio.dev733677.app831342;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Sharing a photo and setting it as wallpaper on each gallery screen.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ShareAndWallpaperTest {

    /**
     * The "{0}" pattern names each run after its gallery id, so a failure shows which gallery
     * broke.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return GalleryTest.galleries();
    }

    /**
     * The gallery id of this run, as GalleryTest.galleries gives it and as it appears in asset
     * folder names.
     */
    private final String id;
    private final Application app = RuntimeEnvironment.getApplication();

    public ShareAndWallpaperTest(String id) {
        this.id = id;
    }

    @Before
    public void setUp() {
        // One app process keeps one files folder; each test here has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Copies the whole stream into memory and closes it. The loop stops when read returns -1 at
     * end of stream.
     */
    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private byte[] asset(int photo) throws Exception {
        // The gallery's number is its position in the galleries list, so the asset path follows
        // the same order as the parameters.
        int gallery = GalleryTest.galleries().stream().map(p -> p[0]).collect(Collectors.toList()).indexOf(id);
        // Photo indexes are zero-based but asset files start at 1. For example, photo 1 in the
        // gallery at position 0 with id X reads Photogallery_X/gallery_0/photo_2.jpg.
        return read(app.getAssets().open("Photogallery_" + id + "/gallery_" + gallery + "/photo_" + (photo + 1) + ".jpg"));
    }

    /** The context menu of the photo on screen, built as a long press builds it. */
    private static Menu contextMenu(AppCompatActivity activity) {
        View photo = ((PhotoViewPager) activity.findViewById(R.id.pager)).currentPageView.findViewById(R.id.photo);
        // Fails early if the photo has lost its long-press menu, since createContextMenu would
        // otherwise leave the builder empty.
        assertTrue(photo.isLongClickable());
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        photo.createContextMenu(menu);
        return menu;
    }

    /**
     * Finds an entry by comparing its title with the string resource, because context entries are
     * checked by title rather than by id. It returns null when no entry matches, which the
     * wallpaper-disabled test relies on.
     */
    private static MenuItem item(Menu menu, int titleId, AppCompatActivity activity) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(activity.getString(titleId))) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /**
     * A share must be a chooser wrapping ACTION_SEND. Its stream must be a content URI from the
     * app's "<package>.provider" authority, and reading it back must give the asset's exact bytes.
     */
    private void assertSharesPhoto(Intent chooser, int photo) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        assertArrayEquals(asset(photo), read(app.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void shareFromMenuAndContextMenuOffersTheCopiedPhoto() throws Exception {
        AppCompatActivity activity = GalleryTest.open(id, 1).get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        assertSharesPhoto(shadowOf(activity).getNextStartedActivity(), 1);

        // The same photo is shared a second time through the context menu, so both entries must
        // yield an equal chooser.
        assertTrue(activity.onContextItemSelected(item(contextMenu(activity), R.string.photo_context_menu_share, activity)));
        assertSharesPhoto(shadowOf(activity).getNextStartedActivity(), 1);
    }

    @Test
    public void shareFromMenuStartsNothingWhenThePhotoCannotBeCopied() throws Exception {
        AppCompatActivity activity = GalleryTest.open(id, 1).get();
        // A plain file stands where the files folder was, so the copy to share cannot be written.
        File files = activity.getFilesDir();
        // File.delete only removes an empty directory, so this also asserts that opening the
        // gallery wrote nothing into the files folder.
        assertTrue(files.delete() && files.createNewFile());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private File exported(String name) {
        // Exports are expected in the "Cute Girly Wallpapers" folder under the public Pictures
        // directory.
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cute Girly Wallpapers"), name);
    }

    @Test
    public void setAsWallpaperExportsUniquelyScansAndOffersMediaUri() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppCompatActivity activity = GalleryTest.open(id, 2).get();

        assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
        assertArrayEquals(asset(2), read(new FileInputStream(exported("wallpaper.jpg"))));
        // The first broadcast must be the media scan of the exported file, so the gallery app can
        // index it.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(exported("wallpaper.jpg").getPath(), scan.getData().getPath());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The set-as intent carries a media store URI rather than a file path.
        assertTrue(setAs.getDataString().startsWith("content://media/external/images/media/"));

        assertTrue(activity.onContextItemSelected(item(contextMenu(activity), R.string.photo_context_menu_wallpaper, activity)));
        // A second export of the same photo must not overwrite the first. The name taken by
        // "wallpaper.jpg" makes the next export "wallpaper1.jpg".
        assertTrue(exported("wallpaper1.jpg").exists());
    }

    @Test
    public void withoutSetAsAppOpensPickerElseSetsWallpaperDirectly() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, an intent that no activity resolves cannot be started. In
        // that case this first click must set the system wallpaper bitmap itself.
        shadowOf(app).checkActivities(true);
        AppCompatActivity activity = GalleryTest.open(id, 0).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The success toast follows the WALLPAPER_CHANGED broadcast, so the test sends that
        // broadcast and idles the main looper before checking the toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.wallpaper";
        picker.activityInfo.name = "Picker";
        // Once a picker resolves ACTION_SET_WALLPAPER, the next click must start that intent
        // instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void permissionRationaleRequestAndDenial() throws Exception {
        // Forces the rationale path, so the first click shows an AlertDialog before any permission
        // request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        AppCompatActivity activity = GalleryTest.open(id, 0).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing the negative button must request nothing.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button requests the permission with request code 2, which the result calls
        // below reuse.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        // A denial must neither export the file nor start a chooser. Only the later grant writes
        // wallpaper.jpg.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(exported("wallpaper.jpg").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(exported("wallpaper.jpg").exists());
    }

    @Test
    public void wallpaperEntriesAreGoneWhereWallpaperIsDisabled() throws Exception {
        // With wallpaper unsupported, both wallpaper entries must disappear while captions and
        // share remain.
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        AppCompatActivity activity = GalleryTest.open(id, 0).get();
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.captions));
        Menu menu = contextMenu(activity);
        assertNull(item(menu, R.string.photo_context_menu_wallpaper, activity));
        assertNotNull(item(menu, R.string.photo_context_menu_share, activity));
    }
}
