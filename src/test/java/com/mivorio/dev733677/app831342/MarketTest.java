/*
 * Checks which link each of the two store entries opens on different kinds of device, reading the
 * next activity start that Robolectric recorded. On Google Play the entries use market links and
 * fall back to web links when only a browser resolves them. On an Amazon device Market264179 uses
 * the Amazon links, and Market267608 shows a toast and opens nothing. A stored other_market_link
 * prefix is put before the details sub-link instead.
 */
package com.mivorio.dev733677.app831342;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/**
 * The store links on Google Play, Amazon and another market.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    private static final String APP = "com.mivorio.dev733677.app831342";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes and removes the next recorded start, so successive calls see successive launches.
     */
    private String opened() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** Only the web can open links, as on a device without a store app. */
    private void onlyWebHandles(String link) {
        // With activity checking on, Robolectric throws ActivityNotFoundException for any intent
        // that nothing resolves, so only the one registered link can start.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
    }

    @Test
    public void googlePlayLinksOpenTheMarketApp() {
        new Market264179().runIntent(app);
        assertEquals("market://details?id=" + APP, opened());
        new Market267608().runIntent(app);
        assertEquals("market://dev?id=733677", opened());
    }

    @Test
    public void withoutMarketAppTheWebLinkOpens() {
        onlyWebHandles("http://play.google.com/store/apps/details?id=" + APP);
        new Market264179().runIntent(app);
        assertEquals("http://play.google.com/store/apps/details?id=" + APP, opened());

        onlyWebHandles("https://play.google.com/store/apps/dev?id=733677");
        new Market267608().runIntent(app);
        assertEquals("https://play.google.com/store/apps/dev?id=733677", opened());
    }

    @Test
    public void amazonDevicesOpenTheAmazonStoreOrSayWhyNot() {
        // ShadowBuild changes Build.MANUFACTURER, which isAmazonDevice compares without regard to
        // case.
        ShadowBuild.setManufacturer("Amazon");
        new Market264179().runIntent(app);
        assertEquals("amzn://apps/" + APP, opened());

        onlyWebHandles("http://www.amazon.com/gp/mas/dl/" + APP);
        new Market264179().runIntent(app);
        assertEquals("http://www.amazon.com/gp/mas/dl/" + APP, opened());

        // Activity checking is still on and only the Amazon web link resolves, so this entry must
        // start nothing and show the unable-to-open message.
        new Market267608().runIntent(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherMarketSetOpensItsLink() {
        // commit writes synchronously, so the next read already sees the prefix.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("other_market_link", "https://market.example/").commit();
        new Market264179().runIntent(app);
        assertEquals("https://market.example/details?id=" + APP, opened());
    }
}
