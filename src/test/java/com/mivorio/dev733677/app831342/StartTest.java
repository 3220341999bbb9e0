/*
 * Boots the app's screens under Robolectric with native graphics and checks navigation from the
 * launcher list. The launcher activity is found the way a device finds it, by querying the
 * manifest for MAIN/LAUNCHER in this package. tapRow clicks a list row and hands back the intent
 * that the launcher started. From that intent, the tests check the first gallery's title and Up
 * navigation and the two store links, and one test saves a screenshot of the start screen.
 */
package com.mivorio.dev733677.app831342;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the device starts the screen that the manifest marks as the
 * launcher and a PNG of it is written under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsGalleriesAndStoreLinks() throws Exception {
        // Limiting the query to this package keeps other launchers out, and the first match is
        // taken as the start screen.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // setup runs the activity through create, start and resume, so its views are laid out
        // before the screenshot is drawn.
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup().get();

        RecyclerView list = activity.findViewById(R.id.list);
        // Nine rows, the last two of which (positions 7 and 8) are store links.
        assertEquals(9, list.getAdapter().getItemCount());
        System.out.println("Screenshot of the start screen: " + screenshot(activity, "start.png"));
    }

    private static Intent tapRow(Activity launcher, int position) {
        RecyclerView list = launcher.findViewById(R.id.list);
        // The view holder exists only for rows that are laid out, so the positions tapped must be
        // on screen after setup.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void firstRowOpensFirstGalleryAndUpReturnsToLauncher() {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent open = tapRow(launcher, 0);
        assertEquals(Photogallery_1598018781_134502d959_Content.class.getName(), open.getComponent().getClassName());

        Photogallery_1598018781_134502d959_Content gallery = Robolectric.buildActivity(Photogallery_1598018781_134502d959_Content.class, open).setup().get();
        assertEquals("Pastel Hearts", gallery.getSupportActionBar().getTitle().toString());
        assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        // Up must both start MainActivity and finish the gallery, rather than leave it on the back
        // stack.
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void storeRowsRunTheirStoreLinks() {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("market://details?id=com.mivorio.dev733677.app831342", tapRow(launcher, 7).getDataString());
        assertEquals("market://dev?id=733677", tapRow(launcher, 8).getDataString());
    }

    /** Draws the activity's window into target/name and returns the file's path. */
    static String screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which stays zero, and would make
        // createBitmap fail, unless the activity was set up first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative "target" folder is resolved against the working directory and must already
        // exist, or FileOutputStream throws.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
