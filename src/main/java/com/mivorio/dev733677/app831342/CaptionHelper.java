/*
 * Reads the caption colours and the fade duration from resources once, when built, and hands them
 * to the photo pages: style paints a page's caption panel and both of its texts, and the duration
 * times the fade when captions are shown or hidden.
 */
package com.mivorio.dev733677.app831342;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

/**
 * Caption settings of the photo pages: colours and the duration of the show and hide animation.
 */
public class CaptionHelper {

    private final int textColor;
    private final int backgroundColor;
    private final int animationDuration;

    private CaptionHelper(Context context) {
        textColor = ContextCompat.getColor(context, R.color.caption_text);
        backgroundColor = ContextCompat.getColor(context, R.color.caption_background);
        animationDuration = context.getResources().getInteger(R.integer.caption_animation_duration);
    }

    /**
     * Builds a new helper on every call, so each call reads the resources again and nothing is
     * shared between callers.
     */
    public static CaptionHelper getInstance(Context context) {
        return new CaptionHelper(context);
    }

    public void style(View panel, TextView title, TextView caption) {
        panel.setBackgroundColor(backgroundColor);
        title.setTextColor(textColor);
        caption.setTextColor(textColor);
    }

    public int getAnimationDuration() {
        return animationDuration;
    }
}
