package com.mivorio.dev733677.app831342.ads;

/**
 * The ad units the screens place.
 */
public enum AdUnits {
    CONTENT
}
