/*
 * Stand-in for an ad network's SDK: the network is not rebuilt. It serves no ads; a banner is a
 * plain strip labelled with its unit, and initialize reports the SDK ready on the main thread
 * once the caller's current work is done.
 */
package org.standin.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {

    public BannerView(Context context, String unitId) {
        super(context);
        setText("Ad: " + unitId);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xFF, 0xF5, 0x9D));
        setTextColor(Color.BLACK);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public static void initialize(Context context, Runnable onReady) {
        new Handler(Looper.getMainLooper()).post(onReady);
    }
}
