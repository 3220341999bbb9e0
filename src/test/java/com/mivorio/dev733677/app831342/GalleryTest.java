/*
 * Runs the same three checks on each of the seven gallery screens, finding each screen by a class
 * name built from the id parameter. The first check opens at an index and verifies the title, the
 * theme background, the page texts, the decoded photo and a swipe. The second toggles captions
 * through the menu across live pages, a page created after the toggle and a recreated activity.
 * The third pauses the main looper to see the banner placed at create, and then sees it placed
 * again once the looper runs. Expected texts come from each gallery's own string arrays.
 */
package com.mivorio.dev733677.app831342;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import org.standin.ads.BannerView;

/**
 * Browsing, captions and the ad banner of each gallery screen.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * The {0} pattern names each run after its gallery id, so a failure report shows which gallery
     * failed.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Arrays.asList(new Object[][]{
                {"1598018781_134502d959"}, {"1598021539_76ba4a3503"}, {"1598013389_ddbbfc0344"},
                {"1598013924_42d25438f9"}, {"1598020936_80be1a815c"}, {"1598022178_54a49a8c10"},
                {"1598023478_7a9ff4c366"}});
    }

    private final String id;

    public GalleryTest(String id) {
        this.id = id;
    }

    static Class<? extends AppCompatActivity> galleryClass(String id) throws ClassNotFoundException {
        // asSubclass fails early with a ClassCastException if the named class is not an
        // AppCompatActivity.
        return Class.forName("com.mivorio.dev733677.app831342.Photogallery_" + id + "_Content").asSubclass(AppCompatActivity.class);
    }

    /**
     * A negative index leaves out the index_position extra, so the screen uses its own starting
     * page; setup then drives the activity through create, start, resume and visible.
     */
    static ActivityController<? extends AppCompatActivity> open(String id, int index) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), galleryClass(id));
        if (index >= 0) {
            intent.putExtra("index_position", index);
        }
        return Robolectric.buildActivity(galleryClass(id), intent).setup();
    }

    private String[] array(String name) {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        // Looks the array up by name, for example Photogallery_<id>_photo_titles, because each
        // gallery has its own resource ids.
        return res.getStringArray(res.getIdentifier("Photogallery_" + id + "_" + name, "array", RuntimeEnvironment.getApplication().getPackageName()));
    }

    /**
     * Finds a page by its fragment's path argument, so position 0 matches a path ending in
     * photo_1.jpg. Fragments that have no view or no title view are skipped, and null comes back
     * when no page matches.
     */
    static View page(AppCompatActivity activity, int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            TextView title = view == null ? null : (TextView) view.findViewById(R.id.photo_title);
            if (title != null && fragment.getArguments().getString("path").endsWith("photo_" + (position + 1) + ".jpg")) {
                return view;
            }
        }
        return null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtIndexShowsPhotoTitleCaptionAndSwipes() throws Exception {
        AppCompatActivity activity = open(id, 2).get();
        PhotoViewPager pager = activity.findViewById(R.id.pager);
        int titleId = activity.getResources().getIdentifier("Photogallery_" + id + "_activity_title", "string", activity.getPackageName());
        assertEquals(activity.getString(titleId), activity.getSupportActionBar().getTitle().toString());
        // The index_position extra of 2 must make the third photo the current page.
        assertEquals(2, pager.getCurrentItem());
        android.util.TypedValue background = new android.util.TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(R.color.photo_background, background.resourceId);
        // currentPageView is set in the pager's scroll callback, so this line also checks that the
        // pager found the page lying on screen.
        assertEquals(array("photo_titles")[2], text(pager.currentPageView, R.id.photo_title));
        assertEquals(array("photo_captions")[2], text(pager.currentPageView, R.id.photo_caption));

        ImageView photo = pager.currentPageView.findViewById(R.id.photo);
        // Glide decodes off the main thread, so the loop waits up to 200 rounds of 20 ms, about 4
        // seconds in all, idling the main looper so the result can be delivered.
        for (int i = 0; i < 200 && photo.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Bitmap bitmap = ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
        // Native graphics mode gives a really decoded bitmap, so its pixel config can be checked.
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        // Only the first gallery saves a screenshot, which keeps it to one image per run.
        if (id.startsWith("1598018781")) {
            System.out.println("Screenshot of a gallery: " + StartTest.screenshot(activity, "gallery.png"));
        }

        // Moving without a smooth scroll and then idling the looper lets the pager settle on page
        // 1 and find currentPageView again.
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals(array("photo_titles")[1], text(pager.currentPageView, R.id.photo_title));
    }

    @Test
    public void captionsToggleOnLivePagesNewPagesAndAfterRecreation() throws Exception {
        ActivityController<? extends AppCompatActivity> controller = open(id, -1);
        AppCompatActivity activity = controller.get();
        PhotoViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, page(activity, 0).findViewById(R.id.caption_panel).getVisibility());

        // The menu toggle must hide the current page's panel with a fade, and the neighbouring
        // live page's panel without one.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        View current = page(activity, 0).findViewById(R.id.caption_panel);
        View other = page(activity, 1).findViewById(R.id.caption_panel);
        assertEquals(View.GONE, current.getVisibility());
        assertNotNull(current.getAnimation());
        assertEquals(View.GONE, other.getVisibility());
        assertNull(other.getAnimation());

        // Page 2 is checked after moving to it, so a page made after the toggle must also start
        // with its panel hidden.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page(activity, 2).findViewById(R.id.caption_panel).getVisibility());

        // recreate builds a new activity instance, so the reference is fetched again; the hidden
        // state must survive through saved state, and a second toggle must show the panel again.
        controller.recreate();
        activity = controller.get();
        assertEquals(View.GONE, page(activity, 2).findViewById(R.id.caption_panel).getVisibility());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(activity, 2).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void contentBannerIsPlacedAgainOnceTheAdNetworkIsReady() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), galleryClass(id));
        ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(galleryClass(id), intent);
        // Pausing the main looper keeps posted work from running during create, so the first
        // banner is still in place when it is inspected.
        shadowOf(android.os.Looper.getMainLooper()).pause();
        controller.create();
        LinearLayout ads = controller.get().findViewById(R.id.contentAdLayout);
        View first = ads.getChildAt(0);
        assertTrue(first instanceof BannerView);
        // The expected text holds content, the lower-cased name of AdUnits.CONTENT.
        assertEquals("Ad: content", ((BannerView) first).getText().toString());

        ShadowLooper.idleMainLooper();
        // After the looper runs, the layout still holds exactly one banner, but a new one, because
        // the layout is cleared before a banner is added.
        assertEquals(1, ads.getChildCount());
        assertNotSame(first, ads.getChildAt(0));
    }
}
