/*
 * Holds one feed item, an article or a video, as a serializable bean. The fields marked @Expose
 * are the ones a Gson built to honor that annotation reads and writes. The unannotated fields
 * (query, q, useCache, imprTime, isRecorded, grade, label, refreshType, isIsLabel, category) hold
 * client-side state only. The style string, compared against the image constants with case
 * ignored, picks the layout through the isStyle* checks, and ctType together with style marks
 * large-image videos. getTime turns a missing time into zero, so callers can use it without a null
 * check.
 */
package com.tormevex.etool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class News implements Serializable {
    /**
     * Values for ctType; of these, isVideoLargeImage tests only CONTENT_TYPE_VIDEO.
     */
    public static final String CONTENT_TYPE_VIDEO = "video";
    public static final String CONTENT_TYPE_NEWS = "news";

    /**
     * Values for style, matched with case ignored; isStyleLargeImage treats DEFAULT_IMAGE the same
     * as LARGE_IMAGE.
     */
    public static final String MINI_IMAGE = "mini-image";
    public static final String NO_IMAGE = "no-image";
    public static final String LARGE_IMAGE = "large-image";
    public static final String DEFAULT_IMAGE = "default";

    @Expose
    private String title;
    @Expose
    private Long id;
    @Expose
    private String style;
    @Expose
    private String desc;
    @Expose
    private String source;
    @Expose
    private String mainImage;
    @Expose
    private String anotationTitle;
    @Expose
    private String landPage;
    @Expose
    private String iurl;
    @Expose
    private String curl;
    @Expose
    private Integer viewTimes;
    @Expose
    private Long time;
    @Expose
    private String srcHost;
    @Expose
    private String srcUrl;
    @Expose
    private Integer version;
    @Expose
    private String videoUrl;
    @Expose
    private String ctType;
    @Expose
    private String type;
    @Expose
    private String level;

    private String query;

    private String q;

    private boolean useCache;

    public String getCtType() {
        return ctType;
    }

    public void setCtType(String ctType) {
        this.ctType = ctType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getQ() {
        return q;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    private long imprTime;
    private boolean isRecorded;
    private Integer grade;
    private String label;
    private Integer refreshType;
    /**
     * Accessors are getIsLabel and setIsLabel.
     */
    private boolean isIsLabel;
    @Expose
    private List<String> types;
    @Expose
    private List<String> labels;
    /**
     * A primitive, so an item whose JSON lacks duration reads as 0 rather than null.
     */
    @Expose
    private long duration;

    private String category;

    public long getImprTime() {
        return imprTime;
    }

    public void setImprTime(long imprTime) {
        this.imprTime = imprTime;
    }

    public boolean isRecorded() {
        return isRecorded;
    }

    public void setRecorded(boolean isRecorded) {
        this.isRecorded = isRecorded;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(Integer refreshType) {
        this.refreshType = refreshType;
    }

    public boolean getIsLabel() {
        return isIsLabel;
    }

    public void setIsLabel(boolean isIsLabel) {
        this.isIsLabel = isIsLabel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 是否纯文字新闻
     *
     * @return
     */
    public boolean isStyleText() {
        // Calling equalsIgnoreCase on the constant means a null style gives false instead of
        // throwing; the other style checks behave the same way.
        return NO_IMAGE.equalsIgnoreCase(style);
    }

    public boolean isStyleMiniImage() {
        return MINI_IMAGE.equalsIgnoreCase(style);
    }

    public boolean isVideoLargeImage() {
        // Both conditions must hold, with case ignored. For example, ctType "VIDEO" with style
        // "default" gives false here, while isStyleLargeImage gives true for the same item.
        return News.CONTENT_TYPE_VIDEO.equalsIgnoreCase(this.getCtType()) && LARGE_IMAGE.equalsIgnoreCase(style);
    }

    /**
     * 是否大图
     *
     * @return
     */
    public boolean isStyleLargeImage() {
        // Both "large-image" and "default" count as large. A null or unknown style counts as none
        // of text, mini or large.
        return LARGE_IMAGE.equalsIgnoreCase(style) || DEFAULT_IMAGE.equalsIgnoreCase(style);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIurl() {
        return iurl;
    }

    public void setIurl(String iurl) {
        this.iurl = iurl;
    }

    public String getCurl() {
        return curl;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getAnotationTitle() {
        return anotationTitle;
    }

    public void setAnotationTitle(String anotationTitle) {
        this.anotationTitle = anotationTitle;
    }

    public String getLandPage() {
        return landPage;
    }

    public void setLandPage(String landPage) {
        this.landPage = landPage;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getSrcHost() {
        return srcHost;
    }

    public void setSrcHost(String srcHost) {
        this.srcHost = srcHost;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public Integer getViewTimes() {
        return viewTimes;
    }

    public void setViewTimes(Integer viewTimes) {
        this.viewTimes = viewTimes;
    }

    public Long getTime() {
        // The ternary returns 0 when time was never set, so the Long result is never null; an item
        // parsed without a time reads as 0.
        return time == null ? 0 : time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
