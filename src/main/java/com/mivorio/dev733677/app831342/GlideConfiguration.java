package com.mivorio.dev733677.app831342;

import com.bumptech.glide.GlideBuilder;

/**
 * Configures Glide to decode images as ARGB_8888.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    @Override
    public final void a(GlideBuilder builder) {
        // PREFER_ARGB_8888 keeps alpha and full colour depth, using more memory per pixel.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
