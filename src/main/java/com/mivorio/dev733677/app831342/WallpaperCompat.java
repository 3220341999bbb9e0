package com.mivorio.dev733677.app831342;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Which ways of setting a wallpaper the device offers besides WallpaperManager.
 */
public final class WallpaperCompat {

    private WallpaperCompat() {
    }

    /**
     * True when an app takes a photo through "set as" (ACTION_ATTACH_DATA).
     */
    public static boolean supportsSetAs() {
        return handled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when the system wallpaper picker can be opened.
     */
    public static boolean canOpenWallpaperPicker() {
        return handled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openWallpaperPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean handled(Intent intent) {
        Context context = MivorioApplication.getAppContext();
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
