// Stand-in for XBanner's SimpleBannerInfo (com.stx.xhb.xbanner), not the real library: only the members the app calls.
package com.stx.xhb.xbanner.entity;

/**
 * One banner page's model. The XBannerAdapter reads {@link #getXBannerUrl()} to draw the page.
 */
public abstract class SimpleBannerInfo {

    /**
     * What the page shows: e.g. an image URL, or a drawable resource id.
     */
    public abstract Object getXBannerUrl();
}
