/*
 * Mutable record of one video's metadata, every field a String: id, title, description, release
 * text, image, parent id and name, view and duration text, per-resolution links, origin,
 * advertising values and adaptive. The short constructor fills a summary subset and the long one
 * fills most fields. Anything neither constructor assigns stays null until its setter is called.
 */
package com.vn.dratenia.app_nhandan.model;

public class VideoInfo {
    private String video_id;
    private String video_title;
    private String video_description;
    /**
     * Declared together but independent; both constructors set all three.
     */
    private String video_released, video_image, video_parent;
    /**
     * Only video_480 is set by a constructor, the long one; video_720 and video_1080 are filled
     * solely through their setters and are null otherwise.
     */
    private String video_480, video_720, video_1080;
    /**
     * Views and duration are held as text, so callers must parse them before any arithmetic;
     * video_duration is assigned by neither constructor.
     */
    private String video_views,video_duration,video_parent_name;
    private String video_origin;
    /**
     * These advertising fields and adaptive below are set only by the long constructor or their
     * own setters.
     */
    private String link_ads;
    private String video_ads;
    private String ads_skip;
    private String adaptive;

    public String getAdaptive() {
        return adaptive;
    }

    public void setAdaptive(String adaptive) {
        this.adaptive = adaptive;
    }

    public String getAds_skip() {
        return ads_skip;
    }

    public void setAds_skip(String ads_skip) {
        this.ads_skip = ads_skip;
    }

    public String getVideo_parent_name() {
        return video_parent_name;
    }

    public void setVideo_parent_name(String video_parent_name) {
        this.video_parent_name = video_parent_name;
    }

    public String getVideo_origin() {
        return video_origin;
    }

    public void setVideo_origin(String video_origin) {
        this.video_origin = video_origin;
    }

    public String getLink_ads() {
        return link_ads;
    }

    public void setLink_ads(String link_ads) {
        this.link_ads = link_ads;
    }

    public String getVideo_ads() {
        return video_ads;
    }

    public void setVideo_ads(String video_ads) {
        this.video_ads = video_ads;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getVideo_description() {
        return video_description;
    }

    public void setVideo_description(String video_description) {
        this.video_description = video_description;
    }

    public String getVideo_released() {
        return video_released;
    }

    public void setVideo_released(String video_released) {
        this.video_released = video_released;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getVideo_views() {
        return video_views;
    }

    public void setVideo_views(String video_views) {
        this.video_views = video_views;
    }

    /**
     * Returns null after the short constructor, which does not assign this link.
     */
    public String getVideo_480() {
        return video_480;
    }

    public void setVideo_480(String video_480) {
        this.video_480 = video_480;
    }

    public String getVideo_720() {
        return video_720;
    }

    public void setVideo_720(String video_720) {
        this.video_720 = video_720;
    }

    public String getVideo_1080() {
        return video_1080;
    }

    public void setVideo_1080(String video_1080) {
        this.video_1080 = video_1080;
    }

    public String getVideo_parent() {
        return video_parent;
    }

    public void setVideo_parent(String video_parent) {
        this.video_parent = video_parent;
    }

    /**
     * Null unless setVideo_duration was called, since neither constructor assigns it.
     */
    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }
    /**
     * Builds the summary form with seven fields, leaving description, all resolution links,
     * duration, origin, the ad fields and adaptive as null.
     */
    public VideoInfo(String video_id, String video_title, String video_released, String video_image, String video_parent, String video_views, String video_parent_name) {
        super();
        this.video_id = video_id;
        this.video_title = video_title;
        this.video_released = video_released;
        this.video_image = video_image;
        this.video_parent = video_parent;
        this.video_views = video_views;
        this.video_parent_name = video_parent_name;

    }

    /**
     * Takes fourteen Strings in this exact positional order, so swapping two arguments still
     * compiles; video_720, video_1080 and video_duration are not parameters and remain null.
     */
    public VideoInfo(String video_id, String video_title, String video_description, String video_released, String video_image, String video_parent, String video_480, String video_views, String video_parent_name, String video_origin, String link_ads, String video_ads, String ads_skip, String adaptive) {
        this.video_id = video_id;
        this.video_title = video_title;
        this.video_description = video_description;
        this.video_released = video_released;
        this.video_image = video_image;
        this.video_parent = video_parent;
        this.video_480 = video_480;
        this.video_views = video_views;
        this.video_parent_name = video_parent_name;
        this.video_origin = video_origin;
        this.link_ads = link_ads;
        this.video_ads = video_ads;
        this.ads_skip = ads_skip;
        this.adaptive = adaptive;

    }
}
