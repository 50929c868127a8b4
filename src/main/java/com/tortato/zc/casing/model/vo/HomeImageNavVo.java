/*
 * Holds one home-screen carousel slide: a title, an image reference and a link target, all plain
 * strings with no checks.
 */
package com.tortato.zc.casing.model.vo;

/**
 * 首页轮播图. url already holds a "?": the home screen appends "&usercode=...".
 */
public class HomeImageNavVo {
    private String title;
    private String image;
    /**
     * Must keep its query part, because the caller adds parameters with '&' and not '?'.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
