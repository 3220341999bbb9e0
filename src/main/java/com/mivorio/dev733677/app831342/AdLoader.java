package com.mivorio.dev733677.app831342;

import android.content.Context;
import android.widget.LinearLayout;

import com.mivorio.dev733677.app831342.ads.AdUnits;

import org.standin.ads.BannerView;

/**
 * Places the banner of an ad unit into a layout, replacing the one loaded before.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Context context, LinearLayout layout, AdUnits unit) {
        if (layout != null) {
            layout.removeAllViews();
            layout.addView(new BannerView(context, unit.name().toLowerCase()));
        }
    }
}
