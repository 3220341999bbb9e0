package com.mivorio.dev733677.app831342;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * What the device can do: set a wallpaper, and which store opens the app's store links.
 */
public final class DeviceCapabilities {

    /**
     * Setting holding the link prefix of another market, to which a store sub-link is appended.
     * Empty or absent: the device uses Google Play or the Amazon store.
     */
    static final String OTHER_MARKET_LINK = "other_market_link";

    private DeviceCapabilities() {
    }

    /**
     * True when the device cannot set a wallpaper, or the user may not. Reads the application's
     * context, so it works in an activity's field initialisers.
     */
    public static boolean isWallpaperDisabled() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported();
    }

    public static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The app id of a sub-link such as "details?id=com.example.app", or "" when it names none.
     */
    public static String extractAppId(String sublink) {
        if (!sublink.startsWith("details?")) {
            return "";
        }
        String id = Uri.parse("market://" + sublink).getQueryParameter("id");
        return id == null ? "" : id;
    }

    /**
     * Opens the link, or the fallback link when no app handles the first.
     */
    public static void launchMarketLink(Context context, String link, String fallbackLink) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static boolean isOtherMarket() {
        return !otherMarketLink(MivorioApplication.getAppContext()).isEmpty();
    }

    /**
     * The other market's link for a sub-link, or "" when no other market is set.
     */
    public static String getMarketLink(Context context, String sublink) {
        String prefix = otherMarketLink(context);
        return prefix.isEmpty() ? "" : prefix + sublink;
    }

    private static String otherMarketLink(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(OTHER_MARKET_LINK, "");
    }
}
