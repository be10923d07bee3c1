/*
 * Model of one home banner entry. XBanner reads its image through getXBannerUrl, and the other
 * getters tell a tap handler whether to open articleContent and under which title.
 */
package com.dallafen.sprout.ui.home.bean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/**
 * One entry of the home banner (api/bannerc/getBannerList). isContent == 1 means a tap opens the
 * article HTML in articleContent under title.
 */
public class BannerBean extends SimpleBannerInfo {

    private String title;
    /**
     * Image path or URL; GlideManager resolves a relative path.
     */
    private String imageUrl;
    /**
     * An int, so a missing field reads as 0, which is not the value 1 that opens the article.
     */
    private int isContent;
    private String articleContent;

    public String getTitle() {
        return title;
    }

    public int getIsContent() {
        return isContent;
    }

    public String getArticleContent() {
        return articleContent;
    }

    /**
     * XBanner asks every item for its image; here it is the banner's image URL.
     */
    @Override
    public String getXBannerUrl() {
        return imageUrl;
    }
}
