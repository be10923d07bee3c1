// Stand-in for XBanner's LocalImageInfo (com.stx.xhb.xbanner), not the real library: only the members the app calls.
package com.stx.xhb.xbanner.entity;

import android.support.annotation.DrawableRes;

/**
 * A banner page drawn from a local drawable resource.
 */
public class LocalImageInfo extends SimpleBannerInfo {
    @DrawableRes
    private final int bannerRes;

    public LocalImageInfo(@DrawableRes int bannerRes) {
        this.bannerRes = bannerRes;
    }

    /**
     * The drawable resource id.
     */
    @Override
    public Integer getXBannerUrl() {
        return bannerRes;
    }
}
